// Stand-in for the push service's JPushInterface: keeps the push on/off state in preferences;
// the intent names are those its notification-opened broadcast carries.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static SharedPreferences prefs(Context c) {
        return c.getSharedPreferences("jpush_state", Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean debug) { }

    public static void init(Context context) { }

    public static boolean isPushStopped(Context context) { return prefs(context).getBoolean("stopped", false); }

    public static void stopPush(Context context) { prefs(context).edit().putBoolean("stopped", true).apply(); }

    public static void resumePush(Context context) { prefs(context).edit().putBoolean("stopped", false).apply(); }
}
