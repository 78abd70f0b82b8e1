// Stand-in for LRecyclerViewAdapter: wraps an adapter and shows header views above its rows.
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEADER_TYPE = Integer.MIN_VALUE;
    private final RecyclerView.Adapter inner;
    private final List<View> headers = new ArrayList<>();

    public LRecyclerViewAdapter(RecyclerView.Adapter inner) {
        this.inner = inner;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() { notifyDataSetChanged(); }
            @Override public void onItemRangeChanged(int start, int n) { notifyDataSetChanged(); }
            @Override public void onItemRangeInserted(int start, int n) { notifyDataSetChanged(); }
            @Override public void onItemRangeRemoved(int start, int n) { notifyDataSetChanged(); }
        });
    }

    /**
     * Only header rows are kept here; the library's LRecyclerViewAdapter also takes footer views
     * through addFooterView, which this stub lacks.
     */
    public void addHeaderView(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public int getHeaderViewsCount() { return headers.size(); }

    @Override
    public int getItemViewType(int position) {
        return position < headers.size() ? HEADER_TYPE + position : inner.getItemViewType(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int h = viewType - HEADER_TYPE;
        if (h >= 0 && h < headers.size()) return new RecyclerView.ViewHolder(headers.get(h)) { };
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position >= headers.size()) inner.onBindViewHolder(holder, position - headers.size());
    }

    @Override
    public int getItemCount() { return headers.size() + inner.getItemCount(); }
}
