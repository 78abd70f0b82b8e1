/*
 * ListView adapter for remen_item rows from ItemsBean entries, with the same convertView reuse,
 * URL-tag check and data-saving switch as the news list adapter. It shows the date as a
 * fixed-length prefix of the time string rather than a relative age.
 */
package com.quaneza.uooyoo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaneza.uooyoo.R;
import com.quaneza.uooyoo.bean.ItemsBean;
import com.quaneza.uooyoo.globle.ImageLoaderOptions;
import com.quaneza.uooyoo.utils.spUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class remenRecyclerAdapter extends BaseAdapter {


    public Context mContext;
    public LayoutInflater mLayoutInflater;
    public List<ItemsBean> titleList;
    private String isfinished;
    private String theurl;

    public remenRecyclerAdapter(Context mContext, List<ItemsBean> titleList) {
        this.mContext = mContext;
        this.titleList = titleList;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return titleList.size();
    }

    @Override
    public Object getItem(int i) {
        // Always null; rows are read from titleList directly.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View myview;
        remenViewHolder holder;
        if (view == null) {
            myview = View.inflate(mContext, R.layout.remen_item, null);
            holder = new remenViewHolder();
            holder.imageView = myview.findViewById(R.id.iv_remen_pic);
            holder.tv_title = myview.findViewById(R.id.tv_remen_title);
            holder.tv_time = myview.findViewById(R.id.tv_remen_shijian);
            holder.tv_dianzan = myview.findViewById(R.id.tv_remen_dianzan);
            holder.tv_remen_fenlei = myview.findViewById(R.id.tv_remen_fenlei);
            myview.setTag(holder);
        } else {
            myview = view;
            holder = (remenViewHolder) myview.getTag();
        }

        theurl = "http://www.site.example" + titleList.get(position).pic;
        // Display is skipped when the recycled image view's tag already holds this URL.
        if (!theurl.equals(holder.imageView.getTag())) {
            // With "isshengliuliang" set, the article URL is not passed to the loader, so no
            // article image is fetched.
            if (!spUtil.getBoolean(mContext, "isshengliuliang", false)) {//省流量模式下不加载图片

                ImageLoader.getInstance().displayImage(theurl, holder.imageView, ImageLoaderOptions.fadein_options);

            } else {

                ImageLoader.getInstance().displayImage("", holder.imageView, ImageLoaderOptions.fadein_options);
            }
        }

        holder.tv_title.setText(titleList.get(position).title);
        holder.tv_dianzan.setText(titleList.get(position).hits + "个赞");
        // Keeps the first nine characters of time; a time string shorter than nine characters
        // throws StringIndexOutOfBoundsException.
        holder.tv_time.setText(titleList.get(position).time.substring(0, 9));
        holder.tv_remen_fenlei.setText(titleList.get(position).catalogname);
        // The tag is recorded in both modes, so the image is refreshed only when the row's URL
        // changes.
        holder.imageView.setTag(theurl);

        return myview;
    }
}
