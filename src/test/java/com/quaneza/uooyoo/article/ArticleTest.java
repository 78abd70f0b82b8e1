/*
 * Tests NewsDetalActivity, ImageActivity and the push-notification open against the site's pages.
 * open() builds the article and fires the WebViewClient's page-started and page-finished
 * callbacks, which the shadow WebView does not call by itself, and hits() reads the count from the
 * served page. On the opened article the tests check history (yueduDao), liking, commenting,
 * sharing, local favourites (uooYooDao) and the JavaScript bridge, whose methods are called by
 * reflection. The bridge test shows that the address reported as started decides whether those
 * calls open anything.
 */
package com.quaneza.uooyoo.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.Snackbar;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaneza.uooyoo.R;
import com.quaneza.uooyoo.Run;
import com.quaneza.uooyoo.activity.HomeActivity;
import com.quaneza.uooyoo.activity.ImageActivity;
import com.quaneza.uooyoo.activity.NewsDetalActivity;
import com.quaneza.uooyoo.activity.News_pinglun_activity;
import com.quaneza.uooyoo.activity.theTopicOfMore_Activity;
import com.quaneza.uooyoo.dbdao.uooYooDao;
import com.quaneza.uooyoo.dbdao.yueduDao;
import com.quaneza.uooyoo.utils.SnackbarUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.jpush.android.api.JPushInterface;

/** Job 6 (logged out), 11 and 19: the article page, its image viewer and the push open. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
    /** The extras a list row puts (shouyeFragment.onItemClick), here for the site's article id. */
    static Intent article(int id) {
        return new Intent(RuntimeEnvironment.getApplication(), NewsDetalActivity.class).putExtra("newsID", id)
                .putExtra("newsTitle", "冬季健身运动前热身很重要").putExtra("newsCatalogname", "健身")
                .putExtra("newsTime", "2016-11-11 09:13:00").putExtra("newsimageurl", "/uploadfile/2016/11/1001_s.jpg")
                .putExtra("newshits", "5385");
    }

    /** Opens the article and lets the WebView report the page, as it would once loaded. */
    static NewsDetalActivity open(Intent intent) {
        NewsDetalActivity a = Robolectric.buildActivity(NewsDetalActivity.class, intent).setup().get();
        WebView web = a.findViewById(R.id.news_webview);
        // The address the activity loaded is reused so that both callbacks report the same page.
        String url = shadowOf(web).getLastLoadedUrl();
        // Page-started comes first, because the bridge's behaviour depends on the address reported
        // as started.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        return a;
    }

    /** The article's hits as the site's page shows them. */
    static int hits(int id) throws Exception {
        try (InputStream in = new URL("http://m.healthsite.example/api/a/" + id + ".html").openStream()) {
            // The first run of digits that ends right before a closing paragraph tag is taken as
            // the count.
            Matcher m = Pattern.compile("(\\d+)</p>").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            m.find();
            return Integer.parseInt(m.group(1));
        }
    }

    static int bg(Activity a, int id) {
        // Compares the resource id the background was created from, so the test does not depend on
        // drawable instances.
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void articleLoadsIsReadLikedOnceCommentedAndShared() throws Exception {
        NewsDetalActivity a = open(article(1));
        assertEquals("http://m.healthsite.example/api/a/1.html", shadowOf((WebView) a.findViewById(R.id.news_webview)).getLastLoadedUrl());
        // Opening the page records it in history under the title from the extras.
        assertEquals("冬季健身运动前热身很重要", new yueduDao(a).find("1").title);

        int hits = hits(1);
        // The first tap shows the +1 view and the like_zan background. A second tap must not count
        // again.
        a.findViewById(R.id.ib_thedianzan_news).performClick();
        Run.until(() -> a.findViewById(R.id.tv_dianzan_1).getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.like_zan, bg(a, R.id.ib_thedianzan_news));
        a.findViewById(R.id.ib_thedianzan_news).performClick();
        // The real sleep gives a second request, if one were sent, time to reach the site. Then
        // hits + 1 proves that exactly one like was counted.
        Thread.sleep(300);
        Run.pass(100);
        assertEquals(hits + 1, hits(1));

        // The empty comment is rejected with a snackbar, which is read through SnackbarUtil's
        // static field.
        a.findViewById(R.id.et_mypinglun).performClick();
        a.findViewById(R.id.pinglun_fabiao).performClick();
        Run.pass(100);
        Snackbar bar = SnackbarUtil.mSnackbar;
        assertEquals("内容不能为空", ((TextView) bar.getView().findViewById(R.id.snackbar_text)).getText().toString());
        ((EditText) a.findViewById(R.id.pinglun_content)).setText("热身&拉伸 100%有用");
        a.findViewById(R.id.pinglun_fabiao).performClick();
        Run.until(() -> "评论需要审核才能显示哦~!".equals(ShadowToast.getTextOfLatestToast()));

        a.findViewById(R.id.bt_pinglun_news).performClick();
        Intent comments = shadowOf(a).getNextStartedActivity();
        assertEquals(News_pinglun_activity.class.getName(), comments.getComponent().getClassName());
        // A comment sent while logged out appears under the anonymous user name.
        assertTrue(CommentsTest.rows(Robolectric.buildActivity(News_pinglun_activity.class, comments).setup().get())
                .stream().anyMatch(r -> "热身&拉伸 100%有用".equals(r.Content) && "匿名网友".equals(r.User)));

        a.findViewById(R.id.newsdetal_more).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The share is a chooser that wraps a text intent. The text joins the title, the bracketed
        // site name and the article's address.
        assertEquals("冬季健身运动前热身很重要 [康源资讯网]http://www.healthsite.example/api/a/1.html",
                share.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anEmptyAddressAnswerSharesTheArticlesLink() {
        Run.fault(200, "t=geturl", () -> {
            NewsDetalActivity a = open(article(1));
            String[] text = {null};
            // Until the answer is in, the share text ends in "null".
            Run.until(() -> {
                a.findViewById(R.id.newsdetal_more).performClick();
                text[0] = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT);
                return !text[0].endsWith("null");
            });
            // With the address answer emptied by Run.fault, the share uses the address the WebView
            // loaded, not the one seen in the share test above.
            assertEquals("冬季健身运动前热身很重要 [康源资讯网]http://m.healthsite.example/api/a/1.html", text[0]);
        });
    }

    @Test
    public void unknownArticleShowsTheReloadPanel() {
        // An id the site does not have brings up the reload panel.
        NewsDetalActivity a = open(article(99999));
        Run.until(() -> a.findViewById(R.id.ll_news_loadagin).getVisibility() == View.VISIBLE);
    }

    @Test
    public void favouriteTogglesTheLocalTable() {
        NewsDetalActivity a = open(article(2));
        uooYooDao favourites = new uooYooDao(a);
        a.findViewById(R.id.ib_shoucang_news).performClick();
        // Without a login the star writes the local table, and the toast is already there without
        // a wait.
        assertEquals("本地收藏+1", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.shoucang_change, bg(a, R.id.ib_shoucang_news));
        assertNotNull(favourites.find("2"));
        a.findViewById(R.id.ib_shoucang_news).performClick();
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.shoucang, bg(a, R.id.ib_shoucang_news));
        assertNull(favourites.find("2"));
    }

    static void call(Object js, String name, Object... args) throws Exception {
        // Every public method with that name is invoked with the same arguments. setAccessible
        // lets the call reach methods of a class that is not public.
        for (Method m : js.getClass().getMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                m.invoke(js, args);
            }
        }
    }

    static void callAll(Object js) throws Exception {
        // Calls image, article and topic in that order. The intents are read back newest first, so
        // they come back as topic, article and image.
        call(js, "showToast", "http://www.healthsite.example/uploadfile/2016/11/1001_s.jpg", "");
        // The image address passed here includes a host, but the started article receives only its
        // path.
        call(js, "showArticle", 3, "标题", "健身", "2016-11-10 09:00:00", "http://m.site.example/uploadfile/2016/11/1003_s.jpg", "120");
        call(js, "showTopic", 2);
    }

    @Test
    public void bridgeOpensPagesOnlyFromTheSitesOwnPage() throws Exception {
        NewsDetalActivity a = open(article(1));
        WebView web = a.findViewById(R.id.news_webview);
        Object js = shadowOf(web).getJavascriptInterface("Android");
        // The host only begins with the site's name, so none of the three calls may start a
        // screen.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://healthsite.example.other.example/a.html", null);
        callAll(js);
        assertNull(shadowOf(a).getNextStartedActivity());

        shadowOf(web).getWebViewClient().onPageStarted(web, "http://m.healthsite.example/api/a/1.html", null);
        callAll(js);
        Intent topic = shadowOf(a).getNextStartedActivity();
        assertEquals(theTopicOfMore_Activity.class.getName(), topic.getComponent().getClassName());
        assertEquals(2, topic.getIntExtra("TopicID", 0));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(3, next.getIntExtra("newsID", 0));
        assertEquals("/uploadfile/2016/11/1003_s.jpg", next.getStringExtra("newsimageurl"));
        Intent image = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("http://www.healthsite.example/uploadfile/2016/11/1001_s.jpg", image.getStringExtra("image"));
    }

    @Test
    public void imageViewerShowsItsImageAndATapClosesIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class)
                .putExtra("image", "http://www.healthsite.example/uploadfile/2016/11/1001_s.jpg");
        ImageActivity a = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
        ImageView image = a.findViewById(R.id.iv_image_detales);
        Run.until(() -> image.getDrawable() != null);
        long t = SystemClock.uptimeMillis();
        // Down and then up 50 ms later at the same point make a tap, and a tap closes the viewer.
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void pushOpenShowsTheArticleAndBackGoesHome() {
        Application app = RuntimeEnvironment.getApplication();
        // The category is the app's package and the extra is JSON with string values. The newsID
        // "15" must arrive as the int 15.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"newsID\":\"15\",\"newsTitle\":\"早餐吃什么\",\"newsCatalogname\":\"膳食\","
                        + "\"newsTime\":\"2016-11-01 08:00:00\",\"newsimageurl\":\"/a.jpg\",\"newshits\":\"9\"}"));
        // Lets the receiver handle the broadcast before the started intent is read.
        Run.pass(10);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsDetalActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(15, opened.getIntExtra("newsID", 0));
        assertEquals("早餐吃什么", opened.getStringExtra("newsTitle"));
        NewsDetalActivity a = Robolectric.buildActivity(NewsDetalActivity.class, opened).setup().get();
        assertEquals("http://m.healthsite.example/api/a/15.html", shadowOf((WebView) a.findViewById(R.id.news_webview)).getLastLoadedUrl());
        // Back from an article opened by a push starts HomeActivity.
        a.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
