package com.quaneza.uooyoo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helper: runs the main looper while the app's site calls answer on it. */
public final class Run {
    private Run() {
    }

    /** Runs the main looper until cond holds; fails after 10 s. */
    public static void until(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the action while the site answers requests whose address holds part with status and no body. */
    public static void fault(int status, String part, Runnable action) {
        System.setProperty("site.fault", status + " " + part);
        try {
            action.run();
        } finally {
            System.clearProperty("site.fault");
        }
    }

    /** Runs the main looper's clock forward, as time passing on the device. */
    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
