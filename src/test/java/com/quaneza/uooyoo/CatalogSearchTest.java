package com.quaneza.uooyoo;

import static com.quaneza.uooyoo.ChannelListTest.loadToTheEnd;
import static com.quaneza.uooyoo.ChannelListTest.loaded;
import static com.quaneza.uooyoo.ChannelListTest.rows;
import static com.quaneza.uooyoo.ChannelListTest.scrollToEnd;
import static com.quaneza.uooyoo.ChannelListTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quaneza.uooyoo.activity.NewsDetalActivity;
import com.quaneza.uooyoo.activity.Search_activity;
import com.quaneza.uooyoo.activity.Topic_activity;
import com.quaneza.uooyoo.bean.ItemsBean;
import com.quaneza.uooyoo.utils.spUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;

import zrc.widget.ZrcListView;

/** Job 4 (Topic_activity, a sub-catalog's page) and job 5 (Search_activity). */
@RunWith(RobolectricTestRunner.class)
public class CatalogSearchTest {
    private static void noRepeats(List<ItemsBean> rows) {
        HashSet<Integer> ids = new HashSet<>();
        for (ItemsBean item : rows) assertTrue(item.title, ids.add(item.ID));
    }

    @Test
    public void catalogPageListsRefreshesLoadsMoreAndOpens() {
        // As yundongFragment's first tile puts them: catalog 7, 健身 (8 articles, 6 a page).
        Intent intent = catalog(7, "健身");
        Topic_activity topic;
        // It starts on a random page: open it, as a new user with no cache, until it starts on page 1.
        do {
            spUtil.putString(RuntimeEnvironment.getApplication(), "thetopic_cache7", "");
            topic = Robolectric.buildActivity(Topic_activity.class, intent).setup().get();
        } while (loaded(topic.findViewById(R.id.topic_zListView)).size() != 6);
        ZrcListView list = topic.findViewById(R.id.topic_zListView);
        assertEquals("健身", ((TextView) topic.findViewById(R.id.tv_fenleiName)).getText().toString());
        for (ItemsBean item : rows(list)) assertEquals("健身", item.catalogname);
        // Loading more until page 2 stands repeats no article.
        Run.until(() -> {
            scrollToEnd(list);
            return rows(list).size() >= 8;
        });
        noRepeats(rows(list));
        loadToTheEnd(list);
        list.setSelection(0);
        Run.pass(20);
        list.refresh();
        Run.until(() -> rows(list).size() == 6);
        scrollToEnd(list);
        Run.until(() -> rows(list).size() == 8);
        noRepeats(rows(list));
        for (ItemsBean item : rows(list)) assertEquals("健身", item.catalogname);

        ItemsBean item = rows(list).get(3);
        tap(list, 3);
        Intent open = shadowOf(topic).getNextStartedActivity();
        assertEquals(NewsDetalActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(item.ID, open.getIntExtra("newsID", 0));
        assertEquals(item.title, open.getStringExtra("newsTitle"));
    }

    private static Intent catalog(int id, String name) {
        return new Intent(RuntimeEnvironment.getApplication(), Topic_activity.class)
                .putExtra("ThecatalogName", id).putExtra("showTitleName", name);
    }

    @Test
    public void catalogPageShowsOnlyItsCatalogAfterAnotherAndAfterAPause() {
        ActivityController<Topic_activity> c = Robolectric.buildActivity(Topic_activity.class, catalog(7, "健身")).setup();
        loaded(c.get().findViewById(R.id.topic_zListView));
        c.pause().resume();
        assertEquals(View.GONE, c.get().findViewById(R.id.ll_circleTopic_huanch).getVisibility());
        // The next catalog's answer fails: it shows none of the last catalog's list.
        Run.fault(500, "cl=8", () -> {
            Topic_activity other = Robolectric.buildActivity(Topic_activity.class, catalog(8, "户外")).setup().get();
            TextView message = other.findViewById(R.id.tv_circleTopic_huanchong);
            Run.until(() -> "获取数据失败~!".equals(message.getText().toString()));
            assertTrue(rows(other.findViewById(R.id.topic_zListView)).isEmpty());
        });
        Run.fault(200, "cl=9", () -> {
            TextView message = Robolectric.buildActivity(Topic_activity.class, catalog(9, "武术")).setup().get()
                    .findViewById(R.id.tv_circleTopic_huanchong);
            Run.until(() -> "服务器数据解析出错~!".equals(message.getText().toString()));
        });
    }

    private Search_activity search;

    private void search(String key) {
        if (search == null) {
            // As homeFragment's search bar starts it.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Search_activity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            search = Robolectric.buildActivity(Search_activity.class, intent).setup().get();
        }
        ((EditText) search.findViewById(R.id.et_search_sousuo)).setText(key);
        search.findViewById(R.id.bt_search_sousuo).performClick();
    }

    @Test
    public void searchFindsAChineseKeywordPageByPage() {
        search("健康");
        ListView list = search.findViewById(R.id.zListView);
        Run.until(() -> rows(list).size() == 10);
        scrollToEnd(list);
        Run.until(() -> rows(list).size() == 16);
        noRepeats(rows(list));
        for (ItemsBean item : rows(list)) assertTrue(item.title, item.title.contains("健康"));
        ShadowToast.reset();
        scrollToEnd(list);
        Run.until(() -> "没有更多数据了~!".equals(ShadowToast.getTextOfLatestToast()));

        ItemsBean item = rows(list).get(12);
        tap(list, 12);
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(NewsDetalActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(item.ID, open.getIntExtra("newsID", 0));
    }

    @Test
    public void searchSaysEmptyKeywordAndNoMatch() {
        search("  ");
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        search("火星探险");
        TextView message = search.findViewById(R.id.tv_nocontent);
        Run.until(() -> "您搜索的文章不存在~!".equals(message.getText().toString()));
    }
}
