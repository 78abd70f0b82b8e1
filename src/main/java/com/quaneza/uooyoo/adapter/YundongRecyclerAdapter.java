/*
 * RecyclerView adapter that pairs two parallel arrays by index: catalognames gives the label and
 * the item count, and imageurls gives relative image paths. Each row inflates recycleview_item
 * into a YundongRecyclerHolder. Binding loads the host-prefixed image through ImageLoader and sets
 * the label. Click and long-click callbacks are attached only when a listener was set.
 */
package com.quaneza.uooyoo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaneza.uooyoo.R;
import com.quaneza.uooyoo.globle.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

//绑定适配器
public class YundongRecyclerAdapter extends RecyclerView.Adapter<YundongRecyclerHolder> {
    private String isfinished;
    public Context mContext;
    public LayoutInflater mLayoutInflater;
    private String[] catalognames;
    private String[] imageurls;
    /**
     * Read at bind time, so rows bound before setOnItemClickListener get no click handlers until
     * they are bound again.
     */
    public OnItemClickListener mOnItemClickListener;


    public static interface OnItemClickListener {
        public void onItemClick(View view, int position);

        public void onItemLongClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * imageurls must have at least catalognames.length entries, because getItemCount uses
     * catalognames and onBindViewHolder indexes both arrays with the same position.
     */
    public YundongRecyclerAdapter(Context mContext, String[] catalognames, String[] imageurls) {
        this.mContext = mContext;
        this.catalognames = catalognames;
        this.imageurls = imageurls;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public YundongRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        YundongRecyclerHolder mViewHolder = null;
        View mView;
        mView = mLayoutInflater.inflate(R.layout.recycleview_item, parent, false);
        mViewHolder = new YundongRecyclerHolder(mView);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(final YundongRecyclerHolder holder, final int position) {

        // Null means no handlers are attached at all. The listener is not cleared on rebind, so a
        // holder keeps any handlers set earlier.
        if (mOnItemClickListener != null) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured when this row was bound, not re-read at
                    // click time.
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickListener.onItemLongClick(holder.itemView, position);
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }

        ImageLoader.getInstance().displayImage("http://www.site.example" + imageurls[position], holder.iv_item_image, ImageLoaderOptions.fadein_options);
        holder.tv_the_fenlei_title.setText(catalognames[position]);

    }

    @Override
    public int getItemCount() {
        return catalognames.length;
    }
}
