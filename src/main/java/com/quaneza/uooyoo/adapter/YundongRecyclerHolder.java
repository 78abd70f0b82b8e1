/*
 * RecyclerView holder that looks up a row's RoundImage and category title once at creation, so
 * YundongRecyclerAdapter can fill them on each bind without calling findViewById again.
 */
package com.quaneza.uooyoo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quaneza.uooyoo.R;
import com.quaneza.uooyoo.ui.RoundImage;

public class YundongRecyclerHolder extends RecyclerView.ViewHolder {
    public RoundImage iv_item_image;
    public TextView tv_the_fenlei_title;

    public YundongRecyclerHolder(View itemView) {
        super(itemView);
        iv_item_image = itemView.findViewById(R.id.iv_item_image);
        tv_the_fenlei_title = itemView.findViewById(R.id.tv_the_fenlei_title);

    }
}
