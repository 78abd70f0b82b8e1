/*
 * Shows a Snackbar whose duration comes from a code: 0 is short, 1 is long, 2 is indefinite. It
 * adds a "关闭" action that dismisses it. The Snackbar just built is kept in the static field that
 * the action listener reads.
 */
package com.quaneza.uooyoo.utils;

import android.support.design.widget.Snackbar;
import android.view.View;

public class SnackbarUtil {
    public static Snackbar mSnackbar;

    /**
     * @param view   传入一个view
     * @param msg    想要显示的信息
     * @param length 时间长短，0：短；1：长；2：无限长
     */
    public static void show(View view, String msg, int length) {

        if (length == 0) {
            mSnackbar = Snackbar.make( view, msg, Snackbar.LENGTH_SHORT );
        } else if (length == 1) {
            mSnackbar = Snackbar.make( view, msg, Snackbar.LENGTH_LONG );
        } else if (length == 2) {
            mSnackbar = Snackbar.make( view, msg, Snackbar.LENGTH_INDEFINITE );
        }
        // The action is attached after show() and still appears on the visible bar. The listener
        // dismisses whatever Snackbar mSnackbar holds at click time.
        mSnackbar.show();
        //点击“关闭”时隐藏Snackbar
        mSnackbar.setAction( "关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSnackbar.dismiss();
            }
        } );
    }
}
