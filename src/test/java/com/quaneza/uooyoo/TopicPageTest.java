/*
 * Covers theTopicOfMore_Activity, which loads a topic page into web_moretopics and exposes an
 * object named Android to its script, and topicImagesActivity. The helpers build the activity with
 * a TopicID extra, fire onPageFinished through the shadow WebView's client, call bridge methods by
 * name through reflection and pop the next started activity. Tests check the loading and reload
 * panels, the Intent each bridge call starts, and the page HomeActivity shows on resume after
 * showGloble or showIndex. They also check that back leaves full-screen video first, and that the
 * image pager keeps its position label.
 */
package com.quaneza.uooyoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.quaneza.uooyoo.activity.HomeActivity;
import com.quaneza.uooyoo.activity.NewsDetalActivity;
import com.quaneza.uooyoo.activity.Search_activity;
import com.quaneza.uooyoo.activity.theTopicOfMore_Activity;
import com.quaneza.uooyoo.activity.topicImagesActivity;
import com.quaneza.uooyoo.adapter.TopicsPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/** Jobs 9 and 10: the topic page, its JS bridge and the topic images. */
@RunWith(RobolectricTestRunner.class)
public class TopicPageTest {
    static theTopicOfMore_Activity topic(int id) {
        return Robolectric.buildActivity(theTopicOfMore_Activity.class,
                new Intent().putExtra("TopicID", id)).setup().get();
    }

    static WebView web(theTopicOfMore_Activity a) {
        return a.findViewById(R.id.web_moretopics);
    }

    // Calls the bridge object "Android" as the page's script would.
    static void page(theTopicOfMore_Activity a, String name, Object... args) throws Exception {
        Object bridge = shadowOf(web(a)).getJavascriptInterface("Android");
        // getMethods lists public methods only, and every overload with that name is called with
        // the same args; one that can't take them throws IllegalArgumentException.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                m.invoke(bridge, args);
            }
        }
    }

    // The page finishes loading, as the WebView would report it.
    static void finished(theTopicOfMore_Activity a) {
        // Passes the last URL given to loadUrl, as the real WebView reports the finished page's
        // URL.
        shadowOf(web(a)).getWebViewClient().onPageFinished(web(a), shadowOf(web(a)).getLastLoadedUrl());
    }

    static String next(theTopicOfMore_Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void topicPageLoadsAndItsBridgeOpensSearchImagesArticleAndTopics() throws Exception {
        theTopicOfMore_Activity a = topic(101);
        assertEquals("http://m.site.example/api/z/101/", shadowOf(web(a)).getLastLoadedUrl());
        finished(a);
        // Runs the looper for a full second of wall time so delayed hides of the loading panel
        // have run.
        long end = System.currentTimeMillis() + 1000;
        Run.until(() -> System.currentTimeMillis() > end);
        assertEquals(View.GONE, a.findViewById(R.id.ll_jutitopics_huanch).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_moretopics_loadagin).getVisibility());
        page(a, "showSearch");
        assertEquals(Search_activity.class.getName(), next(a));
        // Index 2 and the '|'-joined list of three paths come through unchanged as the clickIndex
        // and image extras.
        page(a, "showImages", 2, "/img2016/zt/1_1.jpg|/img2016/a.jpg|/img2016/b.jpg");
        Intent images = shadowOf(a).getNextStartedActivity();
        assertEquals(topicImagesActivity.class.getName(), images.getComponent().getClassName());
        assertEquals(2, images.getIntExtra("clickIndex", 0));
        assertEquals("/img2016/zt/1_1.jpg|/img2016/a.jpg|/img2016/b.jpg", images.getStringExtra("image"));
        // The image arrives as a full URL, but newsimageurl must hold only its path, with scheme
        // and host removed.
        page(a, "showArticle", 5, "标题", "运动", "2016-11-27", "http://m.site.example/img2016/5.jpg", "12");
        Intent article = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsDetalActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(5, article.getIntExtra("newsID", 0));
        assertEquals("/img2016/5.jpg", article.getStringExtra("newsimageurl"));
        // showGloble finishes the topic page and starts HomeActivity, which, built from that
        // Intent, must show page 1.
        page(a, "showGloble");
        assertTrue(a.isFinishing());
        Intent back = shadowOf(a).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, back).setup().get();
        assertEquals(1, home.noScroll_viewpager.getCurrentItem());
    }

    @Test
    public void unknownTopicShowsReloadPanelAndReloadLoadsAgain() {
        // A topic the site can't serve: after the page finishes, the reload panel appears with the
        // server-failure toast.
        theTopicOfMore_Activity a = topic(999);
        finished(a);
        View reload = a.findViewById(R.id.ll_moretopics_loadagin);
        Run.until(() -> reload.getVisibility() == View.VISIBLE);
        assertEquals("请求服务器失败,请稍后再试~!", ShadowToast.getTextOfLatestToast());
        // A blank load first, so the URL checked below can only come from the reload click.
        web(a).loadUrl("about:blank");
        a.findViewById(R.id.iv_moretopics_loadagin).performClick();
        assertEquals(View.GONE, reload.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_jutitopics_huanch).getVisibility());
        assertEquals("http://m.site.example/api/z/999/", shadowOf(web(a)).getLastLoadedUrl());
    }

    @Test
    public void homeShowsZhuantiAfterShowGlobleAndShouyeAfterShowIndex() throws Exception {
        // Home is paused while the topic page calls the bridge and resumed after, so the page is
        // chosen on resume; the final pause and resume with no call must keep page 0, so a request
        // is not applied twice.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        ViewPager pager = c.get().noScroll_viewpager;
        c.pause();
        page(topic(101), "showGloble");
        c.resume();
        assertEquals(1, pager.getCurrentItem());
        // The selected bottom tab has its first child enabled: ll_home_thezhuanti on,
        // ll_home_theshouye off.
        assertTrue(((ViewGroup) c.get().findViewById(R.id.ll_home_thezhuanti)).getChildAt(0).isEnabled());
        assertFalse(((ViewGroup) c.get().findViewById(R.id.ll_home_theshouye)).getChildAt(0).isEnabled());
        c.pause();
        page(topic(101), "showIndex");
        c.resume();
        assertEquals(0, pager.getCurrentItem());
        c.pause().resume();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void backLeavesFullScreenVideoFirst() {
        theTopicOfMore_Activity a = topic(101);
        WebChromeClient chrome = shadowOf(web(a)).getWebChromeClient();
        boolean[] hidden = {false};
        // The callback records whether the activity hid the custom view; the first back press must
        // call it and keep the activity, the second finishes it.
        chrome.onShowCustomView(new View(a), () -> hidden[0] = true);
        assertEquals(View.VISIBLE, a.findViewById(R.id.video_fullView).getVisibility());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(hidden[0]);
        assertFalse(a.isFinishing());
        assertEquals(View.VISIBLE, web(a).getVisibility());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void topicImagesStartAtClickedImageFollowPagesAndCloseOnTap() {
        Intent intent = new Intent().putExtra("image", "/img2016/zt/1_1.jpg|/img2016/a.jpg|/img2016/b.jpg").putExtra("clickIndex", 2);
        topicImagesActivity a = Robolectric.buildActivity(topicImagesActivity.class, intent).setup().get();
        ViewPager pager = a.findViewById(R.id.vp_topicImages);
        TextView label = a.findViewById(R.id.tv_topicimages);
        // clickIndex counts from 1: 2 opens pager item 1 and the label reads "2/3".
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", label.getText().toString());
        pager.setCurrentItem(2);
        assertEquals("3/3", label.getText().toString());
        pager.setCurrentItem(0);
        assertEquals("1/3", label.getText().toString());
        // A DOWN and then an UP at the same point, 10 ms apart, count as a tap that finishes the
        // activity, while the DOWN alone does not.
        View image = ((TopicsPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.iv_image_detales);
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertFalse(a.isFinishing());
        image.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(a.isFinishing());
    }
}
