/*
 * Drives HomeActivity under Robolectric and checks the channel lists held by homeFragment's inner
 * pager, plus the more page. Each test gets a fresh HomeActivity from start and finds pages
 * through tabs and tab. It waits on the site's answers with Run.until and Run.pass, and reads rows
 * straight out of each adapter's public titleList field by reflection. The scroll helpers move the
 * ListView's selection to its last row to trigger load more, and detect the end by the latest
 * toast text, so steps that watch for a toast reset ShadowToast first. Started activities are
 * popped one Intent per call through next.
 */
package com.quaneza.uooyoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaneza.uooyoo.activity.HomeActivity;
import com.quaneza.uooyoo.activity.NewsDetalActivity;
import com.quaneza.uooyoo.activity.Topic_activity;
import com.quaneza.uooyoo.activity.moreThemActivity;
import com.quaneza.uooyoo.adapter.YundongRecyclerAdapter_newslist;
import com.quaneza.uooyoo.adapter.remenRecyclerAdapter;
import com.quaneza.uooyoo.adapter.topicsRecyclerAdapter;
import com.quaneza.uooyoo.adapter.zrcListviewAdaper;
import com.quaneza.uooyoo.bean.ItemsBean;
import com.quaneza.uooyoo.bean.moreTopicItem;
import com.quaneza.uooyoo.fragment.paihangFragment;
import com.quaneza.uooyoo.fragment.renqunFragment;
import com.quaneza.uooyoo.fragment.shouyeFragment;
import com.quaneza.uooyoo.fragment.theHomeFragment.homeFragment;
import com.quaneza.uooyoo.fragment.yundongFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Job 3 (homeFragment's eight channel lists) and job 21 (the more page), from HomeActivity. */
@RunWith(RobolectricTestRunner.class)
public class ChannelListTest {
    /**
     * A new HomeActivity for every test, taken by setup through create, start, resume and visible,
     * so only what the app keeps on disk can reach from one test to the next.
     */
    private HomeActivity home;

    @Before
    public void start() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Collects the pages of homeFragment's inner ViewPager in adapter order, so index 0 is the
     * first tab; each page is cast to shouyeFragment, so a page of another type fails with
     * ClassCastException.
     */
    private List<shouyeFragment> tabs(HomeActivity activity) {
        List<shouyeFragment> tabs = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof homeFragment) {
                ViewPager pager = f.getView().findViewById(R.id.id_viewpager);
                for (int i = 0; i < pager.getAdapter().getCount(); i++) {
                    tabs.add((shouyeFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(i));
                }
            }
        }
        return tabs;
    }

    /**
     * Matches the exact class only: tab(shouyeFragment.class) returns the plain page and never a
     * subclass such as yundongFragment, whose bound T extends shouyeFragment makes it one. Throws
     * AssertionError naming the class when no page matches.
     */
    private <T extends shouyeFragment> T tab(Class<T> type) {
        for (shouyeFragment f : tabs(home)) if (f.getClass() == type) return type.cast(f);
        throw new AssertionError(type);
    }

    /** The rows a list adapter shows (every list adapter of the app keeps them in titleList). */
    @SuppressWarnings("unchecked")
    static List<ItemsBean> rows(ListView list) {
        ListAdapter a = list.getAdapter();
        // A ListView with header views wraps its adapter in HeaderViewListAdapter; unwrapping
        // reaches the adapter that owns titleList.
        if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        // No adapter yet counts as no rows, so loaded keeps polling instead of failing.
        if (a == null) return new ArrayList<>();
        try {
            // getField sees public fields only, so an adapter without a public titleList fails the
            // test with the reflection exception as cause. The adapter's own list is returned, not
            // a copy.
            return (List<ItemsBean>) a.getClass().getField("titleList").get(a);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static List<ItemsBean> loaded(ListView list) {
        // Polls until the first rows arrive or Run.until's 10 s limit ends the test.
        Run.until(() -> !rows(list).isEmpty());
        return rows(list);
    }

    /** Scrolls away and back to the list's end, as a finger would, so load more starts once. */
    static void scrollToEnd(ListView list) {
        // Jumping to the top first makes the later jump to the last row a new move to the end; the
        // 20 ms of looper time after each jump lets layout and scroll callbacks run.
        list.setSelection(0);
        Run.pass(20);
        list.setSelection(list.getCount() - 1);
        Run.pass(20);
    }

    /** Loads more, a page a scroll, until the list says there is no more. */
    static void loadToTheEnd(ListView list) {
        // Cleared first so a toast left from an earlier step can't end the loop on its first
        // round. Each round scrolls to the end again, so every page up to the last is asked for.
        ShadowToast.reset();
        Run.until(() -> {
            scrollToEnd(list);
            return "没有更多数据了~!".equals(ShadowToast.getTextOfLatestToast());
        });
    }

    static void tap(ListView list, int position) {
        list.setSelection(position);
        Run.pass(20);
        // getChildAt takes an index among the visible children, so the first visible position is
        // subtracted: position 3 with first visible 1 taps child 2.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
    }

    private Intent next() {
        // Pops the oldest recorded start on home, so each call consumes one Intent and returns
        // null when none is left.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void eachTabShowsItsListFromTheSite() {
        List<shouyeFragment> tabs = tabs(home);
        // Index 0 and 1 are the plain tabs and indexes 2 to 7 are cast to yundongFragment below,
        // so the cast fails if the tab order changes.
        assertEquals(8, tabs.size());
        assertEquals(8, loaded(tabs.get(0).listView).size());
        List<ItemsBean> top = loaded(tabs.get(1).listView);
        // Starts at 1 to compare each row with the one before it; hits are parsed as integers, so
        // 100 after 99 counts as larger, unlike a string comparison.
        for (int i = 1; i < top.size(); i++) {
            assertTrue(Integer.parseInt(top.get(i - 1).hits) >= Integer.parseInt(top.get(i).hits));
        }
        for (shouyeFragment f : tabs.subList(2, 8)) {
            List<String> catalogs = Arrays.asList(((yundongFragment) f).catalognames);
            // Each row's catalogname must be in its own page's catalognames; the title is the
            // failure message.
            for (ItemsBean item : loaded(f.listView)) assertTrue(item.title, catalogs.contains(item.catalogname));
            TextView card = f.getView().findViewById(R.id.tv_yundonghead_title);
            assertFalse(card.getText().toString().isEmpty());
        }
    }

    @Test
    public void bannerShowsRecommendedItemsAndOpensOne() {
        shouyeFragment f = tab(shouyeFragment.class);
        // The banner needs all six recommended items before its pager is checked.
        Run.until(() -> f.lunboitems.size() == 6);
        ViewGroup banner = f.getView().findViewById(R.id.id_banner);
        // The banner's first child is its ViewPager and its second the caption TextView.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        assertEquals(6, pager.getAdapter().getCount());
        // No smooth scroll, so page 1 becomes current at once and the caption can update within 20
        // ms.
        pager.setCurrentItem(1, false);
        Run.pass(20);
        ItemsBean item = f.lunboitems.get(1);
        assertFalse(item.pic.isEmpty());
        assertEquals(item.title, ((TextView) banner.getChildAt(1)).getText().toString());
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Clicks the child whose left edge equals the scroll offset, which is the page in
            // view; other cached pages sit at other offsets.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) pager.getChildAt(i).performClick();
        }
        Intent open = next();
        assertEquals(NewsDetalActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(item.ID, open.getIntExtra("newsID", 0));
        assertEquals(item.title, open.getStringExtra("newsTitle"));
    }

    @Test
    public void channelCardOpensItsArticleAndTilesOpenTheirCatalog() {
        yundongFragment f = tab(yundongFragment.class);
        List<ItemsBean> rows = loaded(f.listView);
        TextView card = f.getView().findViewById(R.id.tv_yundonghead_title);
        // The head card opens an article titled as the card, with a positive ID that matches no
        // list row.
        f.getView().findViewById(R.id.ll_yundonghead_wenzhang).performClick();
        Intent open = next();
        assertEquals(NewsDetalActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(card.getText().toString(), open.getStringExtra("newsTitle"));
        assertTrue(open.getIntExtra("newsID", 0) > 0);
        for (ItemsBean item : rows) assertTrue(item.ID != open.getIntExtra("newsID", 0));

        RecyclerView tiles = f.getView().findViewById(R.id.id_recyclerview_horizontal);
        // Position 1 is the second tile; its holder is null if the tile was not laid out, which
        // fails with NullPointerException.
        tiles.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent catalog = next();
        assertEquals(Topic_activity.class.getName(), catalog.getComponent().getClassName());
        assertEquals(8, catalog.getIntExtra("ThecatalogName", 0));
        assertEquals("户外", catalog.getStringExtra("showTitleName"));
    }

    @Test
    public void cachedListShowsOnTheNextStart() {
        List<String> titles = new ArrayList<>();
        for (ItemsBean item : loaded(tab(shouyeFragment.class).listView)) titles.add(item.title);
        // The network is turned off only after the first run has loaded, so the second
        // HomeActivity can show only what the first stored; the titles must match in order and the
        // no-network toast must appear.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        List<String> shown = new ArrayList<>();
        for (ItemsBean item : loaded(tabs(again).get(0).listView)) shown.add(item.title);
        assertEquals(titles, shown);
        assertEquals("当前无网络连接,请稍后再试~!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dataSaverSwitchStopsListImages() {
        shouyeFragment f = tab(shouyeFragment.class);
        loaded(f.listView);
        // getView with a null convertView builds a new row each time, so each row's image binding
        // is made anew.
        ListAdapter rows = ((HeaderViewListAdapter) f.listView.getAdapter()).getWrappedAdapter();
        ImageView before = rows.getView(0, null, f.listView).findViewById(R.id.iv_pic);
        // A row built before the ll_wode_shengliuliang tap has an image load queued for its
        // ImageView, and one built after it has none.
        assertNotNull(ImageLoader.getInstance().getLoadingUriForView(before));
        home.findViewById(R.id.ll_wode_shengliuliang).performClick();
        ImageView after = rows.getView(0, null, f.listView).findViewById(R.id.iv_pic);
        assertNull(ImageLoader.getInstance().getLoadingUriForView(after));
    }

    @Test
    public void refreshAndLoadMorePastTheLastPage() {
        yundongFragment f = tab(yundongFragment.class);
        List<ItemsBean> rows = loaded(f.listView);
        // The first page gives 7 rows and the next adds 4 for 11; a further scroll gets only the
        // no-more toast and the count stays at 11.
        assertEquals(7, rows.size());
        scrollToEnd(f.listView);
        Run.until(() -> rows(f.listView).size() == 11);
        ShadowToast.reset();
        scrollToEnd(f.listView);
        Run.until(() -> "没有更多数据了~!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, rows(f.listView).size());
        // From the top, refresh must drop back to the first page's 7 rows, and load more must then
        // reach 11 again, so the second page is fetched anew after a refresh.
        f.listView.setSelection(0);
        Run.pass(20);
        f.listView.refresh();
        Run.until(() -> rows(f.listView).size() == 7);
        scrollToEnd(f.listView);
        Run.until(() -> rows(f.listView).size() == 11);
    }

    @Test
    public void loadMoreRunsToTheEndWithoutRepeats() {
        shouyeFragment f = tab(shouyeFragment.class);
        loaded(f.listView);
        // The next page the site serves repeats the one shown, as when new articles push it down.
        f.page = 0;
        // With page reset to 0, the next request returns rows already shown; the list must still
        // end with 41 distinct IDs, so repeats are dropped, not appended.
        loadToTheEnd(f.listView);
        HashSet<Integer> ids = new HashSet<>();
        // HashSet.add returns false on a repeat ID, failing with that row's title.
        for (ItemsBean item : rows(f.listView)) assertTrue(item.title, ids.add(item.ID));
        assertEquals(41, ids.size());
    }

    @Test
    public void loadMoreAfterNoNetworkOrAFailedPageMissesNoPage() {
        shouyeFragment f = tab(shouyeFragment.class);
        loaded(f.listView);
        ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A scroll with no network gets only the no-network toast; then a 500 on the request
        // holding page=2&psize=8 gets the server-failure toast. Loading to the end must still
        // total 41 rows, so neither failure skipped a page.
        shadowOf(network).setDefaultNetworkActive(false);
        ShadowToast.reset();
        scrollToEnd(f.listView);
        Run.until(() -> "当前无网络连接,请稍后再试~!".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(network).setDefaultNetworkActive(true);
        // The fault holds only while the lambda runs and is cleared even if it fails.
        Run.fault(500, "page=2&psize=8", () -> {
            ShadowToast.reset();
            scrollToEnd(f.listView);
            Run.until(() -> "请求服务器失败,请稍后再试~!".equals(ShadowToast.getTextOfLatestToast()));
        });
        loadToTheEnd(f.listView);
        assertEquals(41, rows(f.listView).size());
    }

    /**
     * Joins every TextView's text under v depth first, each followed by a space; views that are
     * neither TextView nor ViewGroup add nothing. A row with a title view and a time view gives
     * "title time ".
     */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        String all = "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) all += texts(((ViewGroup) v).getChildAt(i));
        return all;
    }

    @Test
    public void aRecycledRowShowsItsOwnItemWhenThePictureIsTheSame() {
        // Two items that share the same empty picture and time, differing only by title.
        List<ItemsBean> items = new ArrayList<>();
        List<moreTopicItem> topics = new ArrayList<>();
        for (String title : new String[]{"第一篇", "第二篇"}) {
            ItemsBean item = new ItemsBean();
            item.title = title;
            item.time = "2016-11-11 09:13:00";
            item.image = item.pic = "";
            items.add(item);
            moreTopicItem topic = new moreTopicItem();
            topic.title = title;
            topic.img = "";
            topics.add(topic);
        }
        for (BaseAdapter adapter : new BaseAdapter[]{new zrcListviewAdaper(home, items), new remenRecyclerAdapter(home, items),
                new YundongRecyclerAdapter_newslist(home, items), new topicsRecyclerAdapter(home, topics)}) {
            // Row 0's view is passed back as convertView for row 1, as ListView recycling does;
            // each of the four adapters must then show only the second title.
            String shown = texts(adapter.getView(1, adapter.getView(0, null, null), null));
            assertTrue(shown, shown.contains("第二篇") && !shown.contains("第一篇"));
        }
    }

    @Test
    public void itemTapSkipsTheHeaderRow() {
        for (shouyeFragment f : Arrays.asList(tab(shouyeFragment.class), tab(renqunFragment.class), tab(paihangFragment.class))) {
            // paihangFragment's list has no header row, the other two have one, so their data row
            // 2 sits at list position 3.
            int header = f instanceof paihangFragment ? 0 : 1;
            ItemsBean item = loaded(f.listView).get(2);
            tap(f.listView, 2 + header);
            Intent open = next();
            assertEquals(NewsDetalActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(item.ID, open.getIntExtra("newsID", 0));
            assertEquals(item.title, open.getStringExtra("newsTitle"));
        }
    }

    @Test
    public void moreButtonOpensTheMorePage() {
        home.findViewById(R.id.iv_moreitem).performClick();
        Intent open = next();
        assertEquals(moreThemActivity.class.getName(), open.getComponent().getClassName());
        moreThemActivity more = Robolectric.buildActivity(moreThemActivity.class, open).setup().get();
        RecyclerView list = more.findViewById(R.id.rl_moreitem_recyler);
        String[] items = home.getResources().getStringArray(R.array.more_items);
        // One more than the string array: position 0 is a header holding lr_mydingyue, then one
        // text row per array entry.
        assertEquals(items.length + 1, list.getAdapter().getItemCount());
        assertNotNull(list.getChildAt(0).findViewById(R.id.lr_mydingyue));
        // Only laid-out children are checked, child i against items[i - 1].
        for (int i = 1; i < list.getChildCount(); i++) {
            assertEquals(items[i - 1], ((TextView) list.getChildAt(i)).getText().toString());
        }
        // At least four children must be laid out, so the loop checked three or more entries.
        assertTrue(list.getChildCount() > 3);
    }
}
