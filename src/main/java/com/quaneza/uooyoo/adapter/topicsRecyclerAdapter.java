/*
 * ListView adapter for moreTopicItem entries that shows an image, a title and a description text
 * per row. It inflates moretopics_item only when no convertView is given and keeps a topicsHolder
 * as the row tag. The image uses fadeinOnly_options, and like the other list adapters it skips
 * reloading when the view's tag already matches the URL.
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
import com.quaneza.uooyoo.bean.moreTopicItem;
import com.quaneza.uooyoo.globle.ImageLoaderOptions;
import com.quaneza.uooyoo.utils.spUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class topicsRecyclerAdapter extends BaseAdapter {


    public Context mContext;
    public LayoutInflater mLayoutInflater;
    public List<moreTopicItem> titleList;
    private String theurl;

    public topicsRecyclerAdapter(Context mContext, List<moreTopicItem> titleList) {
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
        // Always null; rows come straight from titleList.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View myview;
        topicsHolder holder;
        if (view == null) {
            myview = View.inflate(mContext, R.layout.moretopics_item, null);
            holder = new topicsHolder();
            holder.iv_moretopic_pic = myview.findViewById(R.id.iv_moretopic_pic);
            holder.moreTopic_title = myview.findViewById(R.id.moreTopic_title);
            holder.tv_moretpic_desc = myview.findViewById(R.id.tv_moretpic_desc);
            myview.setTag(holder);
        } else {
            myview = view;
            holder = (topicsHolder) myview.getTag();
        }

        // The img path is appended to the fixed host, and the tag check skips reloading an
        // unchanged image.
        theurl = "http://www.site.example" + titleList.get(position).img;
        if (!theurl.equals(holder.iv_moretopic_pic.getTag())) {
            // With the "isshengliuliang" flag set, the topic URL is not passed to the loader.
            if (!spUtil.getBoolean(mContext, "isshengliuliang", false)) {//省流量模式下不加载图片

                ImageLoader.getInstance().displayImage(theurl, holder.iv_moretopic_pic, ImageLoaderOptions.fadeinOnly_options);

            } else {
                ImageLoader.getInstance().displayImage("", holder.iv_moretopic_pic, ImageLoaderOptions.fadeinOnly_options);
            }
        }

        holder.moreTopic_title.setText(titleList.get(position).title);
        holder.tv_moretpic_desc.setText(titleList.get(position).text);

        // The tag is set in both modes, so a later pass with the same URL does not reload the
        // image.
        holder.iv_moretopic_pic.setTag(theurl);

        return myview;
    }
}
