// Stand-in for the Fresco helper library's Phoenix: hands start-up and image loads on to Fresco.
package com.facebook.fresco.helper;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

public class Phoenix {
    private final SimpleDraweeView view;

    private Phoenix(SimpleDraweeView view) { this.view = view; }

    public static void init(Context context) { Fresco.initialize(context); }

    public static Phoenix with(SimpleDraweeView view) { return new Phoenix(view); }

    public void load(String url) { view.setImageURI(Uri.parse(url)); }
}
