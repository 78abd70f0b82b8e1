/*
 * Caches a moretopics_item row's image, title and description for topicsRecyclerAdapter.
 */
package com.quaneza.uooyoo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class topicsHolder {
    public ImageView iv_moretopic_pic;
    public TextView moreTopic_title;
    public TextView tv_moretpic_desc;
}
