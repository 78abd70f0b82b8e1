/*
 * Checks HomeActivity's bottom bar and leaving the app with two presses of back, under
 * Robolectric. start() seeds reading history through yueduDao and sizes a junk file in the cache
 * dir before the activity starts. back() clears the toast log, presses back and returns the latest
 * toast. leave() does the same while a SecurityManager turns System.exit into an exception.
 * Leaving clears both the history and the file with 31 rows and 15 MB, keeps both with 30 rows and
 * 14 MB, and a second back after more than three seconds only asks again.
 */
package com.quaneza.uooyoo.home;

import static org.junit.Assert.*;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.quaneza.uooyoo.R;
import com.quaneza.uooyoo.activity.HomeActivity;
import com.quaneza.uooyoo.dbdao.yueduDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.security.Permission;

/** Job 2: HomeActivity's bottom bar and leaving with two backs. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * 15 × 1024 × 1024 = 15,728,640 bytes; the keep test uses one MB less, 14,680,064.
     */
    private static final long MB15 = 15 * 1024 * 1024;
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void barSwitchesTabsAndShowsTheSelectedOne() {
        HomeActivity h = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = h.findViewById(R.id.noScroll_viewpager);
        int[] tabs = {R.id.ll_home_theshouye, R.id.ll_home_thezhuanti, R.id.ll_home_wode};
        // The order 0, 2, 1, 0 visits every tab and comes back to the first. A tab is clicked only
        // when it isn't already current.
        for (int t : new int[]{0, 2, 1, 0}) {
            if (t != pager.getCurrentItem()) h.findViewById(tabs[t]).performClick();
            assertEquals(t, pager.getCurrentItem());
            for (int i = 0; i < 3; i++) {
                ViewGroup tab = h.findViewById(tabs[i]);
                // The first two children of each tab are enabled exactly when that tab is the
                // selected one.
                assertEquals(i == t, tab.getChildAt(0).isEnabled());
                assertEquals(i == t, tab.getChildAt(1).isEnabled());
            }
        }
    }

    @Test
    public void secondBackLeavesClearingHistoryOverThirtyAndCachesOf15MB() throws Exception {
        HomeActivity h = start(31, MB15);
        assertEquals("再按一次离开优优", back(h));
        assertFalse(h.isFinishing());
        // The second back shows no toast; it exits instead.
        assertNull(leave(h));
        assertTrue(h.isFinishing());
        assertEquals(0, new yueduDao(app).findAll().size());
        assertFalse(new File(app.getCacheDir(), "junk").exists());
    }

    @Test
    public void thirtyRecordsAndCachesUnder15MBStay() throws Exception {
        HomeActivity h = start(30, MB15 - 1024 * 1024);
        back(h);
        leave(h);
        assertEquals(30, new yueduDao(app).findAll().size());
        assertTrue(new File(app.getCacheDir(), "junk").exists());
    }

    @Test
    public void aBackMoreThanThreeSecondsAfterTheFirstAsksAgain() throws Exception {
        HomeActivity h = start(0, 0);
        back(h);
        // 3100 ms is just past the three-second window, so this back counts as a first press
        // again.
        Thread.sleep(3100);
        assertEquals("再按一次离开优优", back(h));
        assertFalse(h.isFinishing());
    }

    /** Home started over `records` reading-history rows and a cache file of `size` bytes. */
    private HomeActivity start(int records, long size) throws Exception {
        yueduDao dao = new yueduDao(app);
        // Ids and titles run from "1"/"t1" up to records, so each row is distinct.
        for (int i = 1; i <= records; i++) dao.add("膳食", "" + i, "/p.jpg", "t" + i, "0", "2024-01-01 10:00:00yd");
        try (RandomAccessFile f = new RandomAccessFile(new File(app.getCacheDir(), "junk"), "rw")) {
            // setLength makes the file exactly size bytes without writing them; size 0 still
            // leaves an empty file in place.
            f.setLength(size);
        }
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static String back(HomeActivity h) {
        // Resetting first means a back that shows no toast returns null, not an earlier toast.
        ShadowToast.reset();
        h.onBackPressed();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Presses back with System.exit trapped (it would end the test JVM); returns any toast. */
    @SuppressWarnings("removal")
    private static String leave(HomeActivity h) {
        // The current manager is kept so the finally block can put it back.
        SecurityManager none = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Every other permission check passes, so installing this manager blocks only exit.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The status goes into the message so the catch can check that the app exited with
                // 0.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            back(h);
            // Reaching this line means back returned without calling System.exit.
            fail("did not leave");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored even when an assertion fails, so exit is not left blocked after the test.
            System.setSecurityManager(none);
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
