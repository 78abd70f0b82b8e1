// Stand-in for LRecyclerView: a plain RecyclerView (header rows come from LRecyclerViewAdapter).
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class LRecyclerView extends RecyclerView {
    public LRecyclerView(Context context) { super(context); }
    public LRecyclerView(Context context, AttributeSet attrs) { super(context, attrs); }
    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
}
