/*
 * Drives an article's comments page under Robolectric. comments() opens the article, clicks its
 * comment button and builds the page from the intent that click started. adapter(), rows() and
 * row() then read the list through its adapter, waiting with Run.until for the site's answer. The
 * tests cover listing, voting, replying by tapping a row, posting a direct comment, how replies
 * are laid out, and recovery when Run.fault makes requests fail. Results are always checked on a
 * freshly opened page, so the tests depend on the site keeping posts and votes between openings.
 */
package com.quaneza.uooyoo.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaneza.uooyoo.R;
import com.quaneza.uooyoo.Run;
import com.quaneza.uooyoo.activity.NewsDetalActivity;
import com.quaneza.uooyoo.activity.News_pinglun_activity;
import com.quaneza.uooyoo.bean.pinglunItem;
import com.quaneza.uooyoo.utils.SnackbarUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Job 7: the comments page of an article. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {
    /** The comments page as the article's comment button opens it. */
    static News_pinglun_activity comments(int id) {
        NewsDetalActivity article = ArticleTest.open(ArticleTest.article(id));
        article.findViewById(R.id.bt_pinglun_news).performClick();
        // The page is built from the exact intent the article started, so it gets whatever extras
        // the button put there; setup() runs it through create, start and resume.
        return Robolectric.buildActivity(News_pinglun_activity.class, shadowOf(article).getNextStartedActivity()).setup().get();
    }

    /**
     * Waits for the page to set an adapter, since loading finishes after setup. The list wraps it
     * in a HeaderViewListAdapter, so the inner adapter is unwrapped to index rows from 0 without
     * the header.
     */
    static Adapter adapter(News_pinglun_activity a) {
        ListView list = a.findViewById(R.id.lv_pinglun);
        Run.until(() -> list.getAdapter() != null);
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The rows the list shows, once the site has answered. */
    static List<pinglunItem> rows(News_pinglun_activity a) {
        Adapter adapter = adapter(a);
        List<pinglunItem> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) rows.add((pinglunItem) adapter.getItem(i));
        return rows;
    }

    /**
     * Returns the first row whose Content matches exactly, and fails the test instead of returning
     * -1 when there is none.
     */
    static int find(List<pinglunItem> rows, String content) {
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).Content.equals(content)) return i;
        throw new AssertionError("no row " + content);
    }

    /**
     * Each call inflates a fresh view for position i with no recycled view, so clicks on it reach
     * the listeners the adapter binds for that position.
     */
    static View row(News_pinglun_activity a, int i) {
        return adapter(a).getView(i, null, a.findViewById(R.id.lv_pinglun));
    }

    @Test
    public void commentsAreListedVotedAndAnswered() {
        News_pinglun_activity a = comments(1);
        int i = find(rows(a), "热身确实很重要，受教了");
        assertEquals("跑步爱好者", ((TextView) row(a, i).findViewById(R.id.tv_pinglunUser)).getText().toString());
        // Good is a count held as a string, so it is parsed to predict the value after one upvote.
        int good = Integer.parseInt(rows(a).get(i).Good);
        row(a, i).findViewById(R.id.ll_gfrgrg).performClick();
        // rows(a) is re-read on every poll, so the check sees the adapter's current item rather
        // than the one read before the click.
        Run.until(() -> rows(a).get(i).Good.equals("" + (good + 1)));

        ListView list = a.findViewById(R.id.lv_pinglun);
        // The position is i + 1 because performItemClick counts the list's header ahead of the
        // adapter's rows; tapping a row starts a reply to that comment.
        list.performItemClick(row(a, i), i + 1, 0);
        ((EditText) a.findViewById(R.id.et_the_content)).setText("说得对");
        a.findViewById(R.id.bt_the_fabiao).performClick();
        // Waiting for the page to finish makes sure the post was answered before the latest toast
        // is read.
        Run.until(a::isFinishing);
        assertEquals("评论通过审核后才能显示哦~!", ShadowToast.getTextOfLatestToast());

        // A second page posts a direct comment through pinglun_mypinglun instead of replying to a
        // row.
        News_pinglun_activity b = comments(1);
        b.findViewById(R.id.pinglun_mypinglun).performClick();
        ((EditText) b.findViewById(R.id.et_the_content)).setText("冬天跑步戴手套");
        b.findViewById(R.id.bt_the_fabiao).performClick();
        Run.until(b::isFinishing);

        List<pinglunItem> rows = rows(comments(1));
        int j = find(rows, "热身确实很重要，受教了");
        // A reply is stored as "reply =>回复: user:original" and must appear at or after the comment
        // it answers.
        assertTrue(rows.subList(j, rows.size()).stream().anyMatch(r -> r.Content.equals("说得对 =>回复: 跑步爱好者:热身确实很重要，受教了")));
        find(rows, "冬天跑步戴手套");
    }

    @Test
    public void repliesFollowTheirCommentHighlightedWithoutVotes() {
        News_pinglun_activity a = comments(2);
        List<pinglunItem> rows = rows(a);
        int i = find(rows, "新手收藏了");
        String reply = "循序渐进，别急 =>回复: 小白:新手收藏了";
        // The reply must sit directly below the comment it answers, so it is read at i + 1.
        assertEquals(reply, rows.get(i + 1).Content);
        assertEquals("教练老王", rows.get(i + 1).User);
        View view = row(a, i + 1);
        Spanned text = (Spanned) ((TextView) view.findViewById(R.id.tv_pinglun_content)).getText();
        // With this reply, "=>回复" starts at index 8 and the text is 22 characters long, so the
        // first colour span must cover 8 to 22, the quoted part, in plun_huifu.
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals(reply.indexOf("=>回复"), text.getSpanStart(span));
        assertEquals(reply.length(), text.getSpanEnd(span));
        assertEquals(a.getResources().getColor(R.color.plun_huifu), span.getForegroundColor());
        // Reply rows hide both the like icon and the dislike count.
        assertEquals(View.GONE, view.findViewById(R.id.ll_gfrgrg).findViewById(R.id.iv_pinglun_like).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.tv_userpinglun_dislike).getVisibility());
    }

    @Test
    public void eachCommentTakesOneUpAndOneDownVote() throws Exception {
        News_pinglun_activity a = comments(15);
        int i = find(rows(a), "燕麦加鸡蛋是我的标配");
        pinglunItem before = rows(a).get(i);
        int good = Integer.parseInt(before.Good), bad = Integer.parseInt(before.Bad);
        // Two quick upvotes must add only one to Good.
        row(a, i).findViewById(R.id.ll_gfrgrg).performClick();
        row(a, i).findViewById(R.id.ll_gfrgrg).performClick();
        Run.until(() -> rows(a).get(i).Good.equals("" + (good + 1)));
        // Down, up again, down again: only one downvote counts, and the second upvote is refused
        // again (Good stays at good + 1).
        row(a, i).findViewById(R.id.ll_ddwdwwd).performClick();
        row(a, i).findViewById(R.id.ll_gfrgrg).performClick();
        row(a, i).findViewById(R.id.ll_ddwdwwd).performClick();
        Run.until(() -> rows(a).get(i).Bad.equals("" + (bad + 1)));
        // The pause gives any late vote request time to reach the site before the fresh page reads
        // the counts, so an extra vote would show up in the assertions.
        Thread.sleep(300);
        // Index i from the first page is reused here, so the rows must come back in the same order
        // on a new load.
        pinglunItem after = rows(comments(15)).get(i);
        assertEquals("" + (good + 1), after.Good);
        assertEquals("" + (bad + 1), after.Bad);
    }

    @Test
    public void siteFailuresLeaveTheListAndTheDirectComment() {
        // While list requests matching t=commentlist fail, the page must show its ll_zanwu_shafa
        // empty view.
        Run.fault(200, "t=commentlist", () -> {
            News_pinglun_activity empty = comments(4);
            Run.until(() -> empty.findViewById(R.id.ll_zanwu_shafa).getVisibility() == View.VISIBLE);
        });
        News_pinglun_activity a = comments(4);
        a.findViewById(R.id.pinglun_mypinglun).performClick();
        ((EditText) a.findViewById(R.id.et_the_content)).setText("再发一次的评论");
        // mSnackbar is cleared first, so the wait below passes only on a snackbar shown for this
        // failed post.
        SnackbarUtil.mSnackbar = null;
        // While posts matching Action=1 fail, the page shows a snackbar and stays open. The retry
        // below does not retype the text, so the typed comment must survive the failure.
        Run.fault(500, "Action=1", () -> {
            a.findViewById(R.id.bt_the_fabiao).performClick();
            Run.until(() -> SnackbarUtil.mSnackbar != null);
        });
        a.findViewById(R.id.bt_the_fabiao).performClick();
        Run.until(a::isFinishing);
        find(rows(comments(4)), "再发一次的评论");
    }
}
