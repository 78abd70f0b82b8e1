/*
 * Drives the favourites and reading-history screens under Robolectric. Tests add items in one of
 * two ways: through the article page's star button, which gives site favourites once an account is
 * registered or logged in, or straight into the uooYooDao and yueduDao tables, which gives local
 * ones. They then open shoucangActivity or yuedu_history_activity and check the rows, the paging
 * and the clearing. The helpers share one pattern: build the activity, wait until its list has an
 * adapter or its placeholder text changes, then read the rows from the zrcListviewAdaper's
 * titleList. Session state lives in spUtil flags and App.cookieStore, which some tests set
 * directly.
 */
package com.quaneza.uooyoo.accounts;

import static com.quaneza.uooyoo.accounts.Acc.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaneza.uooyoo.R;
import com.quaneza.uooyoo.Run;
import com.quaneza.uooyoo.activity.NewsDetalActivity;
import com.quaneza.uooyoo.activity.loginActivity;
import com.quaneza.uooyoo.activity.shoucangActivity;
import com.quaneza.uooyoo.activity.yuedu_history_activity;
import com.quaneza.uooyoo.adapter.zrcListviewAdaper;
import com.quaneza.uooyoo.bean.ItemsBean;
import com.quaneza.uooyoo.dbdao.uooYooDao;
import com.quaneza.uooyoo.dbdao.yueduDao;
import com.quaneza.uooyoo.globle.App;
import com.quaneza.uooyoo.utils.spUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Jobs 6 (logged in), 17 and 18: favourites and reading history, local and on the site. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    /**
     * Application context used for the preference flags and for loading the star drawable that
     * starred() compares against.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private static ListView list(Activity a) {
        return a.findViewById(R.id.shoucang_zListView);
    }

    private static List<ItemsBean> items(Activity a) {
        return ((zrcListviewAdaper) list(a).getAdapter()).titleList;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the list as the My page does and waits for its first answer. */
    private static Activity open(Class<? extends Activity> c) {
        Activity a = Robolectric.buildActivity(c).setup().get();
        // Two exits end the wait. Either an adapter appears because rows arrived, or the
        // placeholder leaves its loading text after an empty or refused answer. Without the second
        // exit, an empty list would never end the wait.
        Run.until(() -> list(a).getAdapter() != null || !text(a, R.id.tv_shoucang_text).equals("数据加载中..."));
        return a;
    }

    /** Scrolls to the list's end, as the user would, and waits for at least least rows. */
    private static int more(Activity a, int least) {
        // Selecting the last row stands in for the user scrolling to the end. The passes before
        // and after the wait let the next page start loading and then settle, so the returned
        // count can be above least.
        list(a).setSelection(list(a).getCount() - 1);
        Run.pass(100);
        Run.until(() -> list(a).getCount() >= least);
        Run.pass(100);
        return list(a).getCount();
    }

    private static String clear(Activity a) {
        a.findViewById(R.id.tv_qingkong_shoucang).performClick();
        // Clearing always confirms with the negative button of the dialog the clear link opens,
        // and the result is the toast that press ends with.
        return toast(() -> press(NEG));
    }

    /** An article, with the extras that the lists give it. */
    private static NewsDetalActivity article(int id) {
        return Robolectric.buildActivity(NewsDetalActivity.class, new Intent().putExtra("newsID", id).putExtra("newsTitle", "文章")
                .putExtra("newsCatalogname", "健身").putExtra("newsTime", "2016-11-11 09:13:00")
                .putExtra("newsimageurl", "/a.jpg").putExtra("newshits", "1")).setup().get();
    }

    private boolean starred(NewsDetalActivity n) {
        // getBackground gives a new Drawable each time, so the drawables themselves can't be
        // compared. Two drawables from the same resource share one ConstantState, so equality here
        // means the starred image is shown.
        return n.findViewById(R.id.ib_shoucang_news).getBackground().getConstantState()
                == app.getDrawable(R.drawable.shoucang_change).getConstantState();
    }

    private static void addLocal(int count, boolean history) {
        for (int i = 1; i <= count; i++) {
            // Ids run from 1 to count as strings, so tests can predict which row holds which id.
            if (history) new yueduDao(App.context).add("健身", "" + i, "/a.jpg", "文章" + i, "1", "2016-11-11 09:13:00yd");
            else new uooYooDao(App.context).add("健身", "" + i, "/a.jpg", "文章" + i, "1", "2016-11-11 09:13:00sc");
        }
    }

    @Test
    public void articleShowsAddsAndRemovesTheSiteFavouriteAndAddsTheReading() {
        register();
        NewsDetalActivity n = article(7);
        // Lets the page's own check of the site favourite finish, so the unstarred state is read
        // after it and not before.
        Run.pass(500);
        assertFalse(starred(n));
        assertEquals("网络收藏+1", tap(n, R.id.ib_shoucang_news));
        WebView web = n.findViewById(R.id.news_webview);
        // The page is reported as finished before history is opened, where article 7 must be the
        // first row.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://m.healthsite.example/api/a/7.html");
        // A second page for the same article must find the site favourite by itself, so the test
        // waits for the star rather than for a fixed time.
        NewsDetalActivity again = article(7);
        Run.until(() -> starred(again));
        assertEquals("已取消收藏", tap(again, R.id.ib_shoucang_news));
        assertFalse(starred(again));
        Activity history = open(yuedu_history_activity.class);
        assertEquals(7, items(history).get(0).ID);
        assertEquals("删除成功!", clear(history));
        assertEquals("暂无阅读记录~!", text(open(yuedu_history_activity.class), R.id.tv_shoucang_text));
    }

    @Test
    public void siteFavouritesAreListedOpenedRemovedOnReturnAndCleared() {
        register();
        for (int id : new int[]{3, 4}) assertEquals("网络收藏+1", tap(article(id), R.id.ib_shoucang_news));
        ActivityController<shoucangActivity> c = Robolectric.buildActivity(shoucangActivity.class).setup();
        shoucangActivity s = c.get();
        Run.until(() -> list(s).getAdapter() != null);
        assertEquals("网络收藏", text(s, R.id.tv_shoucang_title));
        assertEquals(2, list(s).getCount());
        // The ids are read from the list rather than assumed, because the site decides the order.
        int first = items(s).get(0).ID, second = items(s).get(1).ID;
        shadowOf(list(s)).performItemClick(0);
        Intent open = shadowOf(s).getNextStartedActivity();
        assertEquals(first, open.getIntExtra("newsID", 0));
        // Pausing and stopping, then restarting later, matches leaving for the article and coming
        // back. On return the list must reload so that the unstarred row is gone.
        c.pause().stop();
        assertEquals("已取消收藏", tap(Robolectric.buildActivity(NewsDetalActivity.class, open).setup().get(), R.id.ib_shoucang_news));
        c.restart().start().resume();
        assertEquals(1, list(s).getCount());
        assertEquals(second, items(s).get(0).ID);
        assertEquals("删除成功!", clear(s));
        // A successful clear also finishes the screen, and a new list then shows the empty-list
        // text.
        assertTrue(s.isFinishing());
        assertEquals("暂无收藏列表,快去添加吧~!", text(open(shoucangActivity.class), R.id.tv_shoucang_text));
    }

    @Test
    public void siteFavouritesComePageByPage() {
        login();
        Activity s = open(shoucangActivity.class);
        // The first site page holds 10 rows, so more(s, 11) only returns once a second page has
        // arrived.
        assertEquals(10, list(s).getCount());
        assertTrue(more(s, 11) > 10);
    }

    @Test
    public void siteClearWithoutSessionSendsBackToLogin() {
        // The logged-in flag is set but there are no cookies, so the site refuses the clear. The
        // screen must then drop the flag and start loginActivity.
        spUtil.putBoolean(app, "isdenglu", true);
        App.cookieStore = null;
        shoucangActivity s = Robolectric.buildActivity(shoucangActivity.class).setup().get();
        assertEquals("删除失败,请尝试重新登录!", clear(s));
        // The default is true, so this passes only if false was actually stored.
        assertFalse(spUtil.getBoolean(app, "isdenglu", true));
        assertEquals(loginActivity.class.getName(), started(s));
    }

    @Test
    public void localFavouritesComeTenAtATime() {
        // With 25 rows the list shows 10 first, then 20, then all 25, and a further scroll adds
        // nothing.
        addLocal(25, false);
        Activity s = open(shoucangActivity.class);
        assertEquals("本地收藏", text(s, R.id.tv_shoucang_title));
        assertEquals(10, list(s).getCount());
        assertEquals(20, more(s, 20));
        assertEquals(25, more(s, 25));
        assertEquals(25, more(s, 25));
    }

    @Test
    public void localFavouriteUnstarredFromItsPageIsGoneOnReturnAndClearAllEmptiesTheTable() {
        addLocal(3, false);
        ActivityController<shoucangActivity> c = Robolectric.buildActivity(shoucangActivity.class).setup();
        shoucangActivity s = c.get();
        // Row 1 carries id 2, so the local list keeps the order in which rows were added.
        shadowOf(list(s)).performItemClick(1);
        Intent open = shadowOf(s).getNextStartedActivity();
        assertEquals(2, open.getIntExtra("newsID", 0));
        c.pause().stop();
        assertEquals("已取消收藏", tap(Robolectric.buildActivity(NewsDetalActivity.class, open).setup().get(), R.id.ib_shoucang_news));
        c.restart().start().resume();
        assertEquals(2, list(s).getCount());
        // After id 2 is unstarred, ids 1 and 3 remain, and 3 moves up to position 1.
        assertEquals(3, items(s).get(1).ID);
        s.findViewById(R.id.tv_qingkong_shoucang).performClick();
        press(NEG);
        assertTrue(s.isFinishing());
        // Here the table itself is checked instead of the toast, to show that the clear empties
        // the storage and not just the view.
        assertTrue(new uooYooDao(app).findAll().isEmpty());
        assertEquals("暂无收藏列表,快去添加吧~!", text(open(shoucangActivity.class), R.id.tv_shoucang_text));
    }

    @Test
    public void localReadingHistoryIsListedAndCleared() {
        // Before any rows exist the history shows its empty text. With 12 rows only the first 10
        // are listed.
        assertEquals("暂无阅读记录~!", text(open(yuedu_history_activity.class), R.id.tv_shoucang_text));
        addLocal(12, true);
        Activity h = open(yuedu_history_activity.class);
        assertEquals("最近阅读", text(h, R.id.tv_shoucang_title));
        assertEquals(10, list(h).getCount());
        h.findViewById(R.id.tv_qingkong_shoucang).performClick();
        press(NEG);
        assertTrue(new yueduDao(app).findAll().isEmpty());
    }
}
