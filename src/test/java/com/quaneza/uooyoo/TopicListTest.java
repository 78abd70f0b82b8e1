/*
 * Checks the six topic lists shown by HomeActivity's second page and by moreTopic_Activity. Both
 * hosts use vp_moreTopics, whose six pages each hold a ZrcListView zrc_moreTopics backed by
 * topicsRecyclerAdapter. loaded polls until every list has eight items, read straight from
 * titleList. The tests then tap a row, fault one page request through Run.fault and move the
 * selection to trigger load more, reading results from toasts and the started-activity queue.
 */
package com.quaneza.uooyoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quaneza.uooyoo.activity.HomeActivity;
import com.quaneza.uooyoo.activity.Search_activity;
import com.quaneza.uooyoo.activity.moreTopic_Activity;
import com.quaneza.uooyoo.activity.theTopicOfMore_Activity;
import com.quaneza.uooyoo.adapter.topicsRecyclerAdapter;
import com.quaneza.uooyoo.bean.moreTopicItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import zrc.widget.ZrcListView;

/** Job 8: the six topic lists of the 专题 tab and moreTopic_Activity. */
@RunWith(RobolectricTestRunner.class)
public class TopicListTest {
    static ZrcListView list(ViewPager pager, int i) {
        // The page's view is used directly, so a page without a view yet fails with
        // NullPointerException.
        Fragment f = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        return f.getView().findViewById(R.id.zrc_moreTopics);
    }

    static List<moreTopicItem> items(ZrcListView list) {
        // No adapter yet counts as an empty list, so loaded keeps polling.
        return list.getAdapter() == null ? List.of() : ((topicsRecyclerAdapter) list.getAdapter()).titleList;
    }

    static ViewPager loaded(FragmentActivity activity, View root) {
        ViewPager pager = root.findViewById(R.id.vp_moreTopics);
        Run.until(() -> {
            // The wait ends only when all six lists hold exactly eight items, the first page's
            // size.
            for (int i = 0; i < 6; i++) if (items(list(pager, i)).size() != 8) return false;
            return true;
        });
        return pager;
    }

    @Test
    public void zhuantiTabShowsSixTopicListsAndOpensTopicAndSearch() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        home.findViewById(R.id.ll_home_thezhuanti).performClick();
        assertEquals(1, home.noScroll_viewpager.getCurrentItem());
        // Fragment 1 of the manager is taken as the page at pager index 1.
        View tab = home.getSupportFragmentManager().getFragments().get(1).getView();
        ViewPager pager = loaded(home, tab);
        String[] titles = home.getResources().getStringArray(R.array.topics_titles);
        for (int i = 0; i < 6; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
            // Each list's first title starts with its own page title plus 专题, so every list
            // matches its tab.
            assertTrue(items(list(pager, i)).get(0).title.startsWith(titles[i] + "专题"));
        }
        ZrcListView first = list(pager, 0);
        moreTopicItem item = items(first).get(2);
        // No header row, so child 2, position 2 and item 2 coincide.
        first.performItemClick(first.getChildAt(2), 2, 0);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(theTopicOfMore_Activity.class.getName(), open.getComponent().getClassName());
        assertEquals(item.ID, open.getIntExtra("TopicID", -1));
        tab.findViewById(R.id.rl_shouye_thesearch).performClick();
        assertEquals(Search_activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    // Nothing in the app starts moreTopic_Activity; job 8 names it as the lists' other host.
    @Test
    public void loadMoreAddsEachPageOnceThenSaysNoMore() {
        moreTopic_Activity activity = Robolectric.buildActivity(moreTopic_Activity.class).setup().get();
        ViewPager pager = loaded(activity, activity.getWindow().getDecorView());
        ZrcListView list = list(pager, 1);
        // A page that fails once comes on the next try.
        Run.fault(500, "id=2&psize=8&page=2", () -> {
            // Selecting row 7, the last of eight, asks for page 2 of id 2, which fails and gives
            // the maintenance toast.
            list.setSelection(7);
            Run.until(() -> "服务器维护中,请稍后再试~!".equals(ShadowToast.getTextOfLatestToast()));
        });
        // Back to the top and down again retries the same page, which must add exactly one item, 9
        // in all.
        list.setSelection(0);
        Run.pass(20);
        list.setSelection(7);
        Run.until(() -> items(list).size() == 9);
        ShadowToast.reset();
        // Row 8 is now last; the next request brings nothing and gives the no-more toast.
        list.setSelection(8);
        Run.until(() -> "没有更多数据了~!".equals(ShadowToast.getTextOfLatestToast()));
        // Half a second more lets any further queued load land before counting.
        Run.pass(500);
        List<Integer> ids = items(list).stream().map(z -> z.ID).distinct().collect(Collectors.toList());
        assertEquals(9, ids.size());
        assertEquals(9, items(list).size());
        // Integer division: every ID from 200 to 299 gives 2, matching the id=2 request of list
        // index 1.
        assertTrue(ids.stream().allMatch(id -> id / 100 == 2));
    }
}
