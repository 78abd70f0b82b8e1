/*
 * Scroll listener bound to one PullableRecyclerView that calls onScrollUp with the last visible
 * item position. It fires only when access$000 yields a non-null object and the last visible item
 * is not the adapter's final item. The position must also move past the stored one or fall back by
 * at least the current child count.
 */
package com.jingchen.pulltorefresh;

import android.support.v7.widget.RecyclerView;

public class PullableRecyclerView$1 extends RecyclerView.OnScrollListener {
  public final PullableRecyclerView pullableRecyclerView;

  public PullableRecyclerView$1(PullableRecyclerView pullableRecyclerView) {
    this.pullableRecyclerView = pullableRecyclerView;
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    if(PullableRecyclerView.access$000(this.pullableRecyclerView) != null) {
      if(this.pullableRecyclerView.getAdapter().getItemCount() - 1 != this.pullableRecyclerView.getLastVisibleItemPosition()) {
        // Example with stored 12 and child count 5: last visible 13 fires (12<13), 8 does not
        // (12-8=4<5), 7 fires (12-7=5>=5), so small backward moves are ignored.
        if(PullableRecyclerView.access$100(this.pullableRecyclerView) < this.pullableRecyclerView.getLastVisibleItemPosition() || PullableRecyclerView.access$100(this.pullableRecyclerView) - this.pullableRecyclerView.getLastVisibleItemPosition() >= this.pullableRecyclerView.getChildCount()) {
          // The position is stored before the call, so onScrollUp receives the updated value.
          PullableRecyclerView.access$102(this.pullableRecyclerView, this.pullableRecyclerView.getLastVisibleItemPosition());
          PullableRecyclerView.access$000(this.pullableRecyclerView).onScrollUp(PullableRecyclerView.access$100(this.pullableRecyclerView));
        }

      }
    }
  }
}
