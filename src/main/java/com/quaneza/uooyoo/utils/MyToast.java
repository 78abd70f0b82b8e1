package com.quaneza.uooyoo.utils;

import android.content.Context;
import android.widget.Toast;

// One Toast reused for every message, so a new message replaces the one on screen.
public class MyToast {
    private static Toast toast;

    public static void showToast(Context context, String text, int duration) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), text, duration);
        } else {
            toast.setText(text);
            toast.setDuration(duration);
        }
        toast.show();
    }
}
