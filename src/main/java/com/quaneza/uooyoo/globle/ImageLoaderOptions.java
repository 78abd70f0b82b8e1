package com.quaneza.uooyoo.globle;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

// Display options for Universal Image Loader.
public class ImageLoaderOptions {
    // List pictures: cleared before loading, cached in memory and on disk, faded in.
    public static DisplayImageOptions fadein_options = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(true)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new FadeInBitmapDisplayer(500))
            .build();

    // Large pictures: cached and faded in, keeping full colour.
    public static DisplayImageOptions fadeinOnly_options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new FadeInBitmapDisplayer(500))
            .build();
}
