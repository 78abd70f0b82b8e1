// Stand-in for the ZrcListView widget: a ListView with pull-to-refresh (a downward pull of 60dp
// from the top, or refresh()) and load-more (called once each time the list's end comes into view).
package zrc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class ZrcListView extends ListView {
    public interface OnStartListener {
        void onStart();
    }

    public interface OnItemClickListener {
        void onItemClick(ZrcListView parent, View view, int position, long id);
    }

    private SimpleHeader header;
    private SimpleFooter footer;
    private OnStartListener refreshListener, loadMoreListener;
    private boolean refreshing, loadMoreOn, loading, wasAtEnd;
    private int endCount, topInAnim, bottomInAnim; // item animations are kept, not played
    private float downY = -1;

    public ZrcListView(Context context) { super(context); }
    public ZrcListView(Context context, AttributeSet attrs) { super(context, attrs); }
    public ZrcListView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    /**
     * Unlike the library's widget, the header and footer are only stored: neither is added to the
     * list or drawn, and the header only gets its text set when a refresh ends with a message.
     */
    public void setHeadable(SimpleHeader header) { this.header = header; }
    public void setFootable(SimpleFooter footer) { this.footer = footer; }
    public void setOnRefreshStartListener(OnStartListener l) { refreshListener = l; }
    public void setOnLoadMoreStartListener(OnStartListener l) { loadMoreListener = l; }
    public void setItemAnimForTopIn(int anim) { topInAnim = anim; }
    public void setItemAnimForBottomIn(int anim) { bottomInAnim = anim; }

    public void setOnItemClickListener(OnItemClickListener l) {
        super.setOnItemClickListener(l == null ? null
                : (AdapterView.OnItemClickListener) (p, v, pos, id) -> l.onItemClick(this, v, pos, id));
    }

    public void refresh() {
        if (refreshing || refreshListener == null) return;
        refreshing = true;
        refreshListener.onStart();
    }

    public void setRefreshSuccess() { refreshing = false; }
    public void setRefreshSuccess(String msg) { refreshDone(msg); }
    public void setRefreshFail(String msg) { refreshDone(msg); }

    private void refreshDone(String msg) {
        refreshing = false;
        if (header != null) header.setText(msg);
    }

    public void startLoadMore() { loadMoreOn = true; }
    public void setLoadMoreSuccess() { loading = false; }
    public void stopLoadMore() { loadMoreOn = false; loading = false; }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean atTop = getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: case MotionEvent.ACTION_MOVE:
                if (downY < 0 && atTop) downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (header != null && downY >= 0 && atTop && ev.getY() - downY > 60 * getResources().getDisplayMetrics().density) refresh();
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
        }
        return super.dispatchTouchEvent(ev);
    }

    // ListView calls this after every layout and scroll step.
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int count = getCount();
        boolean atEnd = getAdapter() != null && count > getHeaderViewsCount() + getFooterViewsCount()
                && getLastVisiblePosition() == count - 1;
        boolean fire = atEnd && (!wasAtEnd || count != endCount) && loadMoreOn && !loading && loadMoreListener != null;
        wasAtEnd = atEnd;
        endCount = count;
        if (fire) {
            loading = true;
            post(() -> loadMoreListener.onStart());
        }
    }
}
