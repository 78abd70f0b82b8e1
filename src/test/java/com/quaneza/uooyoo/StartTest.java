/*
 * Checks the launch path: after 1500 ms of looper time SplashActivity must have started
 * HomeActivity. That HomeActivity, built from the splash's Intent, must have three pages in
 * noScroll_viewpager, and a click on ll_home_wode must move the pager to index 2.
 */
package com.quaneza.uooyoo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.quaneza.uooyoo.activity.HomeActivity;
import com.quaneza.uooyoo.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashHandsOverToHomeWithThreeTabs() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // If the splash waits longer than this, next is null and the test fails at getComponent.
        Run.pass(1500);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        ViewPager pager = home.findViewById(R.id.noScroll_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        home.findViewById(R.id.ll_home_wode).performClick();
        assertEquals(2, pager.getCurrentItem());
    }
}
