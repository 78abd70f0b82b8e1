/*
 * Launches the app as the device launcher would and prints the home screen to standard output.
 * start resolves the package's launch intent and builds that activity, then runs 1600 ms of looper
 * time so the splash's delayed start fires. It builds whichever activity the splash started, from
 * the splash's own Intent, and runs the looper in 100 steps of 100 ms with 30 ms real sleeps
 * between, so network answers can land. print then walks the window's view tree depth first.
 */
package com.quaneza.uooyoo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.quaneza.uooyoo.adapter.zrcListviewAdaper;
import com.quaneza.uooyoo.bean.ItemsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The app's host here: launches the manifest's launcher activity, lets the splash pass into
 * HomeActivity and prints what the home screen shows. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.quaneza.uooyoo");
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        // Covers a splash delay of up to 1600 ms; a longer one leaves no started activity, and
        // next is null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // 10 s of looper time and about 3 s of wall time in all.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        System.out.println("Screen: " + home.getClass().getSimpleName());
        print(home.getWindow().getDecorView());
    }

    /**
     * Set by the first ListView met in the walk and never reset, so later lists are skipped.
     */
    private static boolean listShown;

    private static void print(View view) {
        // A TabLayout prints its tab titles on one line and its children are not walked; a
        // ListView prints rows only when its adapter, unwrapped from a header wrapper, is a
        // zrcListviewAdaper.
        if (view instanceof TabLayout) {
            TabLayout tabs = (TabLayout) view;
            StringBuilder titles = new StringBuilder("Tabs:");
            for (int i = 0; i < tabs.getTabCount(); i++) titles.append(' ').append(tabs.getTabAt(i).getText());
            System.out.println(titles);
        } else if (view instanceof ListView && !listShown) {
            listShown = true;
            ListAdapter adapter = ((ListView) view).getAdapter();
            if (adapter instanceof HeaderViewListAdapter) adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            System.out.println("First list:");
            if (adapter instanceof zrcListviewAdaper) {
                for (ItemsBean item : ((zrcListviewAdaper) adapter).titleList) System.out.println("  " + item.title);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
