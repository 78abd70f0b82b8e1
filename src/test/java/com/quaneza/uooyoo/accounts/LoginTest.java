/*
 * Checks logging in, registering and the silent login that the splash screen makes at start,
 * against the app's server. Results are read from toasts, from the spUtil preferences and from
 * App.cookieStore, and Acc's helpers type into fields and return the toast a tap ends with.
 * Several tests null App.cookieStore or write the isdenglu flag first, so a later non-null or
 * false value proves that the code under test changed it.
 */
package com.quaneza.uooyoo.accounts;

import static com.quaneza.uooyoo.accounts.Acc.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.quaneza.uooyoo.R;
import com.quaneza.uooyoo.Run;
import com.quaneza.uooyoo.activity.HomeActivity;
import com.quaneza.uooyoo.activity.SplashActivity;
import com.quaneza.uooyoo.activity.loginActivity;
import com.quaneza.uooyoo.activity.zhuce_activity;
import com.quaneza.uooyoo.globle.App;
import com.quaneza.uooyoo.utils.spUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 13, 14 and 1: logging in, registering, and the silent login at the start. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void logsInWithTheDataUser() {
        // Clearing the cookie store first means assertNotNull can only pass if the login stored a
        // new one.
        App.cookieStore = null;
        login();
        assertEquals("健康达人", spUtil.getString(app, "theName", ""));
        assertFalse(spUtil.getString(app, "thelastTime", "").isEmpty());
        assertTrue(spUtil.getBoolean(app, "isdenglu", false));
        assertNotNull(App.cookieStore);
    }

    @Test
    public void refusesEmptyFieldsWrongPasswordAndLockedAccount() {
        assertEquals("账号或密码不能为空~！", login(USER, ""));
        // Each refusal has its own message. The locked case uses another number with the correct
        // password, so only the account state differs.
        assertEquals("用户名或密码错误！", login(USER, "654321"));
        assertEquals("账户被锁定，请联系管理员！", login("13900139000", PASS));
        // The default is false, and none of the refused logins may set the flag.
        assertFalse(spUtil.getBoolean(app, "isdenglu", false));
    }

    @Test
    public void anEmptyProfileAnswerAfterTheLoginIsReported() {
        // Inside Run.fault for the s=info request, a correct login must end with the retry message
        // instead of the logged-in one.
        Run.fault(200, "s=info", () -> assertEquals("登录失败,请重试！", login(USER, PASS)));
    }

    @Test
    public void forgotPasswordShowsItsDialog() {
        loginActivity a = Robolectric.buildActivity(loginActivity.class).setup().get();
        a.findViewById(R.id.tv_wangji_mima).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void registersThroughTheSmsStepAndIsLoggedIn() {
        loginActivity a = Robolectric.buildActivity(loginActivity.class).setup().get();
        a.findViewById(R.id.tv_zhuce_zhanghao).performClick();
        String phone = freshPhone();
        // The first text field in the register dialog takes the number. OK then hands it on in the
        // intent that starts zhuce_activity, and the account line shows it.
        dialogField().setText(phone);
        press(OK);
        Intent next = shadowOf(a).getNextStartedActivity();
        zhuce_activity z = Robolectric.buildActivity(zhuce_activity.class, next).setup().get();
        assertEquals("账号: " + phone, ((TextView) z.findViewById(R.id.tv_shoujihao)).getText().toString());
        type(z, R.id.et_zhuce_mima, "abcdef");
        type(z, R.id.et_yanzheng_mima, "abcdef");
        assertEquals("注册成功,已登录!", tap(z, R.id.bt_zhuce));
        // A successful registration closes the screen, sets the flag and stores the number as
        // username.
        assertTrue(z.isFinishing());
        assertTrue(spUtil.getBoolean(app, "isdenglu", false));
        assertEquals(phone, spUtil.getString(app, "username", ""));
        assertFalse(spUtil.getString(app, "theName", "").isEmpty());
    }

    @Test
    public void registerChecksThePasswordsAndTakenNumbers() {
        zhuce_activity z = Robolectric.buildActivity(zhuce_activity.class, new Intent().putExtra("shoujihao", USER)).setup().get();
        // This is 33 characters, one over the 32 that the length message names. The 5-character
        // case sits one under its lower limit of 6.
        String long33 = "a23456789012345678901234567890123";
        // The cases run in order on one screen. The last one passes every local check, so the
        // answer about a number already taken comes from the server, where USER exists.
        String[][] cases = {{"", "", "密码不能为空~！"}, {"abcdef", "abcdeg", "两次输入密码不一致！"},
                {"abcde", "abcde", "密码不得小于6位或大于32位！"}, {long33, long33, "密码不得小于6位或大于32位！"},
                {"abcdef", "abcdef", "该手机号已被注册！"}};
        for (String[] c : cases) {
            type(z, R.id.et_zhuce_mima, c[0]);
            type(z, R.id.et_yanzheng_mima, c[1]);
            assertEquals(c[2], tap(z, R.id.bt_zhuce));
        }
        // No case, including the server refusal, may close the screen.
        assertFalse(z.isFinishing());
    }

    @Test
    public void registerAsksBeforeClosingOrGoingBack() {
        zhuce_activity z = Robolectric.buildActivity(zhuce_activity.class, new Intent().putExtra("shoujihao", freshPhone())).setup().get();
        // Back and the close button both ask first. In this dialog OK keeps the screen open, while
        // NEG after the close button finishes it.
        z.onBackPressed();
        press(OK);
        assertFalse(z.isFinishing());
        z.findViewById(R.id.iv_zhuce_close).performClick();
        press(NEG);
        assertTrue(z.isFinishing());
    }

    /**
     * Writes the three values that the splash screen reads to log in again on its own.
     */
    private void flagged(String pass) {
        spUtil.putBoolean(app, "isdenglu", true);
        spUtil.putString(app, "username", USER);
        spUtil.putString(app, "userpassword", pass);
    }

    @Test
    public void splashLogsInAgainBeforeHome() {
        App.cookieStore = null;
        flagged(PASS);
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash first waits for fresh cookies, then for a further pass before it starts
        // HomeActivity.
        Run.until(() -> App.cookieStore != null);
        Run.pass(1500);
        assertEquals(HomeActivity.class.getName(), started(s));
        assertTrue(spUtil.getBoolean(app, "isdenglu", false));
    }

    @Test
    public void splashClearsTheFlagWhenTheLoginIsRefused() {
        flagged("wrong1");
        // A wrong stored password makes the splash show its failure toast. The default true means
        // only a stored false passes the check after it.
        assertEquals("登录失败", toast(() -> Robolectric.buildActivity(SplashActivity.class).setup()));
        assertFalse(spUtil.getBoolean(app, "isdenglu", true));
    }
}
