/*
 * Binds a list of ItemsBean articles to list rows, reusing row views through a ViewHolder kept in
 * each row's tag. For each row it loads the picture through ImageLoader, fills in the title and
 * catalog name, and turns a time string into a relative label in minutes, hours or days. The mode
 * set with setTheMode chooses which time field is read and whether a row shows as saved, as read,
 * or as a plain article with its like count.
 */
package com.quaneza.uooyoo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaneza.uooyoo.R;
import com.quaneza.uooyoo.bean.ItemsBean;
import com.quaneza.uooyoo.globle.ImageLoaderOptions;
import com.quaneza.uooyoo.utils.Mytime;
import com.quaneza.uooyoo.utils.spUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class zrcListviewAdaper extends BaseAdapter {


    /**
     * Read on each getView call. Values other than 1 and 2 fall back to the suffix checks on the
     * time string.
     */
    private int mode = 0; //0无控制地点赞时间 1收藏 2阅读
    private final int SHOUCANG = 1;
    private final int YUEDU = 2;

    public Context mContext;
            public List<ItemsBean> titleList;
            /**
             * Rebuilt for each row in getView, so it only holds the URL of the row bound most
             * recently.
             */
            private String theurl;
    public zrcListviewAdaper(Context context, List<ItemsBean> titleList) {

        this.mContext = context;
        this.titleList = titleList;

    }
    /**
     * Does not redraw anything itself; rows already on screen keep their labels until they are
     * bound again.
     */
    public void setTheMode (int themode) {

        this.mode = themode;

    }


    @Override
    public int getCount() {
        // The adapter keeps the constructor's list reference rather than a copy, so a null list
        // throws here.
        return titleList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View myview;
        ViewHolder holder;
        // A null convertView means there is no row to reuse, so a new one is inflated and its
        // child views are looked up once and cached in the holder.
        if (convertView == null) {
            myview = View.inflate(mContext, R.layout.shouye_zhuanti,null);
            holder = new ViewHolder();
            holder.imageView = myview.findViewById(R.id.iv_pic);
            holder.tv_title = myview.findViewById(R.id.tv_title);
            holder.tv_time = myview.findViewById(R.id.tv_time);
            holder.tv_dianzan = myview.findViewById(R.id.tv_dianzan);
            holder.tv_catalogname = myview.findViewById(R.id.tv_catalogname);
            holder.ll_dianzan = myview.findViewById(R.id.ll_dianzan);
            myview.setTag(holder);
        } else {
            myview = convertView;
            holder = (ViewHolder) myview.getTag();
        }

        theurl =  "http://www.portal.example" +  titleList.get(position).image;
        // The image view's tag holds the URL last bound to it. When that matches, only the image
        // load is skipped; the text is bound for every row.
        if (!theurl.equals(holder.imageView.getTag())) {
            // When the stored flag is true, an empty URI is passed in place of the article's URL.
            if (! spUtil.getBoolean(mContext, "isshengliuliang", false)) {
                ImageLoader.getInstance().displayImage(theurl, holder.imageView, ImageLoaderOptions.fadein_options);
            } else {
                ImageLoader.getInstance().displayImage("", holder.imageView, ImageLoaderOptions.fadein_options);
            }
        }
        holder.tv_title.setText(titleList.get(position).title);
        holder.tv_catalogname.setText(titleList.get(position).catalogname);
        String thetime = titleList.get(position).time;
        // SHOUCANG and YUEDU show sTime in place of the article's time.
        if (mode == SHOUCANG || mode == YUEDU) {
            thetime = titleList.get(position).sTime;
        }
        // The thresholds below read this value as minutes. 0.5 gives the just-now text, 45 gives
        // 45 minutes, 150 gives (int)(150/60) = 2 hours and 3000 gives (int)(3000/1440) = 2 days.
        // A negative value also falls into the first case.
        float mimits = Mytime.getTwoDaysMimits(Mytime.getStringToday(), thetime);
        // thetime must be non-null and at least two characters long, or substring throws. The
        // "sc" check runs first, so SHOUCANG or an "sc" suffix wins over "yd". Both labelled
        // branches hide the like row.
        if (thetime.substring(thetime.length() - 2).equals("sc") || mode == SHOUCANG) {
            holder.ll_dianzan.setVisibility(View.GONE);
            if (mimits < 1) {
                holder.tv_time.setText("刚刚收藏");
            } else if (mimits < 60) {
                holder.tv_time.setText((int) (mimits / 1) + "分钟前收藏");
            } else if (mimits < 60 * 24 && mimits >= 60) {
                holder.tv_time.setText((int) (mimits / 60) + "小时前收藏");
            } else if (mimits >= 60 * 24) {
                holder.tv_time.setText((int) (mimits / (60 * 24)) + "天前收藏");
            }
        } else if (thetime.substring(thetime.length() - 2).equals("yd") || mode == YUEDU) {
            holder.ll_dianzan.setVisibility(View.GONE);
            if (mimits < 1) {
                holder.tv_time.setText("刚刚阅读");
            } else if (mimits < 60) {
                holder.tv_time.setText((int) (mimits / 1) + "分钟前阅读");
            } else if (mimits < 60 * 24 && mimits >= 60) {
                holder.tv_time.setText((int) (mimits / 60) + "小时前阅读");
            } else if (mimits >= 60 * 24) {
                holder.tv_time.setText((int) (mimits / (60 * 24)) + "天前阅读");
            }

        } else {
            // Visibility is set in every branch because a reused row may still be GONE from a
            // saved or read item bound earlier.
            holder.ll_dianzan.setVisibility(View.VISIBLE);
            holder.tv_dianzan.setText(titleList.get(position).hits + "个赞");
            if (mimits < 1) {
                holder.tv_time.setText("刚刚");
            } else if (mimits < 60) {
                holder.tv_time.setText((int) (mimits / 1) + "分钟前");
            } else if (mimits < 60 * 24 && mimits >= 60) {
                holder.tv_time.setText((int) (mimits / 60) + "小时前");
            } else if (mimits >= 60 * 24) {
                holder.tv_time.setText((int) (mimits / (60 * 24)) + "天前");
            }
        }
        // The tag is set after binding, so the next call with the same URL on this view skips the
        // image load.
        holder.imageView.setTag(theurl);
        return myview;
    }
}
