/*
 * Static shortcuts that resolve resources through App.context, which must already be set before
 * any of them is called.
 */
package com.quaneza.uooyoo.utils;

import android.graphics.drawable.Drawable;

import com.quaneza.uooyoo.globle.App;

public class CommonUtil {
    public static Drawable getDrawable(int id) {
       return App.context.getResources().getDrawable(id);
    }
    public static String getString(int id) {
        return App.context.getResources().getString(id);
    }
    public static String[] getStringArray(int id) {
        return App.context.getResources().getStringArray(id);
    }
    public static int getColor(int id) {
        return App.context.getResources().getColor(id);
    }
    /**
     * Returns whole pixels, rounded the way getDimensionPixelSize rounds.
     */
    public static int getDimens(int id) {
        return App.context.getResources().getDimensionPixelSize(id);
    }

}
