package com.quaneza.uooyoo.globle;

import android.app.Application;
import android.content.Context;

import com.facebook.fresco.helper.Phoenix;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.apache.http.client.CookieStore;

import cn.jpush.android.api.JPushInterface;

// The application: a global context, the logged-in session's cookies, image loaders and push.
public class App extends Application {
    public static Context context;
    // Session cookies of the last login; null when logged out.
    public static CookieStore cookieStore;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(ImageLoaderOptions.fadein_options)
                .build());
        Phoenix.init(this);
        JPushInterface.init(this);
    }
}
