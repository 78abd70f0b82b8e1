/*
 * Binds banner items to views by index. Each item's image is loaded through Phoenix from SERVER
 * plus the item's relative pic path, and its title fills the caption. The index must be valid for
 * mDatas.
 */
package com.quaneza.uooyoo.ui.myBanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.helper.Phoenix;
import com.quaneza.uooyoo.bean.ItemsBean;
import com.quaneza.uooyoo.globle.Httpcontacts;

import java.util.List;

/**
 * this is my bannerAdapter
 */

public class BannerAdapter {

	//datas
    public List<ItemsBean> mDatas;
    bannerListenner bListenner;
    public Context mcontext;

    public List<ItemsBean> getDatas() {
        return mDatas;
    }

    /**
     * The list is kept by reference, and getDatas returns that same list.
     */
    public BannerAdapter(Context mcontext, List<ItemsBean> mDatas) {
        this.mDatas = mDatas;
        this.mcontext = mcontext;
    }

    public interface  bannerListenner{
        void gettheimgUrl(Bitmap bmp);
    }

    public void setbannerListnner( bannerListenner bListenner ){
        this.bListenner = bListenner;
    }

    public void setImageViewSource(SimpleDraweeView imageView, int i) {
        String theurl = Httpcontacts.SERVER+mDatas.get(i).pic;
        Phoenix.with(imageView).load(theurl);
    }

    public void selectTips(TextView tv, int i) {
        tv.setText(mDatas.get(i).title);
    }
}
