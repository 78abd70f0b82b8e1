// Stand-in for xUtils 2 BitmapUtils: hands each display on to Universal Image Loader.
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BitmapUtils {
    private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

    /**
     * Context ignored here; xUtils' BitmapUtils uses it for its disk cache.
     */
    public BitmapUtils(Context context) {
    }

    public void configDefaultLoadingImage(int resId) {
        options = new DisplayImageOptions.Builder().cloneFrom(options).showImageOnLoading(resId).build();
    }

    public void display(ImageView view, String url) {
        ImageLoader.getInstance().displayImage(url, view, options);
    }
}
