package com.quaneza.uooyoo.accounts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.quaneza.uooyoo.R;
import com.quaneza.uooyoo.Run;
import com.quaneza.uooyoo.activity.loginActivity;
import com.quaneza.uooyoo.activity.zhuce_activity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Test helper: types, taps and waits on the account screens as a user would. */
final class Acc {
    static final String USER = "13800138000", PASS = "123456";
    static final int OK = DialogInterface.BUTTON_POSITIVE, NEG = DialogInterface.BUTTON_NEGATIVE;
    private static int next;

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Runs the action and returns the message that it ends with. */
    static String toast(Runnable action) {
        ShadowToast.reset();
        action.run();
        Run.until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static String tap(Activity a, int id) {
        return toast(() -> a.findViewById(id).performClick());
    }

    /** The class name of the activity that a started last, or null. */
    static String started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** Clicks a button of the latest dialog (of either AlertDialog). */
    static void press(int which) {
        Object d = ShadowDialog.getLatestDialog();
        if (d instanceof AlertDialog) ((AlertDialog) d).getButton(which).performClick();
        else ((android.support.v7.app.AlertDialog) d).getButton(which).performClick();
        Run.until(() -> true);
    }

    static EditText dialogField() {
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static EditText find(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = find(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    /** Logs in through loginActivity; returns its message. */
    static String login(String name, String pass) {
        loginActivity a = Robolectric.buildActivity(loginActivity.class).setup().get();
        type(a, R.id.et_denglu_zhanghao, name);
        type(a, R.id.et_denglu_mima, pass);
        return tap(a, R.id.bt_denglu);
    }

    static void login() {
        assertEquals("已登录！", login(USER, PASS));
    }

    /** A phone number that no test has registered in this JVM. */
    static String freshPhone() {
        return "137" + String.format("%08d", (System.nanoTime() / 1000 + next++) % 100000000);
    }

    /** Registers a new user through zhuce_activity, as the SMS step hands it over; logged in after. */
    static String register() {
        String phone = freshPhone();
        zhuce_activity z = Robolectric.buildActivity(zhuce_activity.class, new Intent().putExtra("shoujihao", phone)).setup().get();
        type(z, R.id.et_zhuce_mima, PASS);
        type(z, R.id.et_yanzheng_mima, PASS);
        assertEquals("注册成功,已登录!", tap(z, R.id.bt_zhuce));
        return phone;
    }
}
