/*
 * runInThread starts a new thread for each call; runUIThread posts to a handler built on the
 * class-loading thread.
 */
package com.quaneza.uooyoo.utils;

import android.os.Handler;

public class ThreadUtils {
    public static Handler handler = new Handler();

    public static void runInThread(Runnable runnable) {
        new Thread( runnable ).start();
    }
    public static void runUIThread(Runnable r){
        handler.post( r );

    }
}
