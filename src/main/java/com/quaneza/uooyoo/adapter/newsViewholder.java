package com.quaneza.uooyoo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

// Row views of RefreshAdapter.
class newsViewholder {
    public ImageView imageView;
    public TextView tv_title;
    public TextView tv_time;
    public TextView tv_dianzan;
    public TextView tv_catalogname;
}
