/*
 * Tests the personInfos screen (account, ID change, logout) and changeMima_activity (password
 * change) against the server. Some tests register a fresh account, so the ID or password change
 * does not touch the shared USER. Others use sessionGone, whose final server call must be refused
 * and must send the user to login with the flag cleared. Messages are read from toasts through
 * Acc.
 */
package com.quaneza.uooyoo.accounts;

import static com.quaneza.uooyoo.accounts.Acc.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TextView;

import com.quaneza.uooyoo.R;
import com.quaneza.uooyoo.Run;
import com.quaneza.uooyoo.activity.changeMima_activity;
import com.quaneza.uooyoo.activity.loginActivity;
import com.quaneza.uooyoo.activity.personInfos;
import com.quaneza.uooyoo.dbdao.uooYooDao;
import com.quaneza.uooyoo.globle.App;
import com.quaneza.uooyoo.utils.spUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 15 and 16: the profile (ID, log out) and the password change. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private static String text(personInfos p, int id) {
        return ((TextView) p.findViewById(id)).getText().toString();
    }

    /**
     * Opens the ID dialog, types into its first text field and returns the toast that OK ends
     * with.
     */
    private static String setId(personInfos p, String id) {
        p.findViewById(R.id.ll_person_nike).performClick();
        dialogField().setText(id);
        return toast(() -> press(OK));
    }

    /** A logged-in flag whose session the site no longer knows. */
    private void sessionGone() {
        spUtil.putBoolean(app, "isdenglu", true);
        spUtil.putString(app, "userpassword", PASS);
        // PASS is stored as the password so that the local old-password check passes, and only the
        // server call can fail.
        App.cookieStore = null;
    }

    @Test
    public void showsTheAccountAndSetsANewId() {
        String phone = register();
        personInfos p = Robolectric.buildActivity(personInfos.class).setup().get();
        assertEquals("账号 : " + phone, text(p, R.id.tv_person_username));
        assertEquals("ID : " + spUtil.getString(app, "theName", ""), text(p, R.id.tv_person_nike));
        // Only a four-digit year at the start is checked, since the time changes on every run.
        assertTrue(text(p, R.id.tv_person_logintime).matches("最后登录时间 : \\d{4}-.*"));
        assertEquals("修改成功!", setId(p, "新名字"));
        assertEquals("ID : 新名字", text(p, R.id.tv_person_nike));
        assertEquals("新名字", spUtil.getString(app, "theName", ""));
    }

    @Test
    public void checksTheIdAndSendsBackToLoginWhenTheSessionIsGone() {
        sessionGone();
        personInfos p = Robolectric.buildActivity(personInfos.class).setup().get();
        // A single space counts as empty, and nine characters are already too long.
        assertEquals("内容不能为空", setId(p, " "));
        assertEquals("您设置的ID过长~!", setId(p, "一二三四五六七八九"));
        // Inside Run.fault for the s=edit request the change asks for a retry. Without it, the
        // missing session leads to the re-login message.
        Run.fault(200, "s=edit", () -> assertEquals("修改失败,请重试！", setId(p, "新名字")));
        assertEquals("修改失败,请尝试重新登录!", setId(p, "新名字"));
        // The default is true, so only a stored false passes.
        assertFalse(spUtil.getBoolean(app, "isdenglu", true));
        assertEquals(loginActivity.class.getName(), started(p));
    }

    @Test
    public void logsOutClearingFlagsSessionAndLocalTables() {
        login();
        // A local favourite is added so that logout can be shown to empty the table.
        new uooYooDao(app).add("健身", "1", "/a.jpg", "标题", "1", "2016-11-11 09:13:00sc");
        personInfos p = Robolectric.buildActivity(personInfos.class).setup().get();
        p.findViewById(R.id.bt_exit_denglu).performClick();
        assertTrue(p.isFinishing());
        assertFalse(spUtil.getBoolean(app, "isdenglu", true));
        // The default is "x", so each key must hold an empty string after logout.
        for (String key : new String[]{"username", "userpassword", "theName"}) assertEquals("", spUtil.getString(app, key, "x"));
        assertNull(App.cookieStore);
        assertTrue(new uooYooDao(app).findAll().isEmpty());
    }

    private static String change(changeMima_activity c, String old, String pass, String again) {
        type(c, R.id.et_xiugai_yuanmima, old);
        type(c, R.id.et_xiugai_xinmima, pass);
        type(c, R.id.et_xiugai_yanmima, again);
        return tap(c, R.id.bt_xiugai);
    }

    @Test
    public void changesThePasswordThenLogsOut() {
        String phone = register();
        personInfos p = Robolectric.buildActivity(personInfos.class).setup().get();
        p.findViewById(R.id.ll_person_mima).performClick();
        // Builds the password screen from the intent that personInfos started.
        changeMima_activity c = Robolectric.buildActivity(changeMima_activity.class, shadowOf(p).getNextStartedActivity()).setup().get();
        assertEquals("密码修改成功,请重新登录！", change(c, PASS, "654321", "654321"));
        assertFalse(spUtil.getBoolean(app, "isdenglu", true));
        assertNull(App.cookieStore);
        assertEquals(loginActivity.class.getName(), started(c));
        // After the change the old password is refused and the new one is accepted.
        assertEquals("用户名或密码错误！", login(phone, PASS));
        assertEquals("已登录！", login(phone, "654321"));
    }

    @Test
    public void passwordChangeChecksEachFieldAndTheSession() {
        sessionGone();
        changeMima_activity c = Robolectric.buildActivity(changeMima_activity.class).setup().get();
        String rule = "密码不得小于6位或大于32位,不能含有空格！";
        // The cases follow the order of the checks. Each one satisfies the checks before it, so
        // exactly the next one fails: empty old, empty confirm, wrong old, mismatch, same as old,
        // length and then a space. The last case passes every local check and is refused by the
        // server because the session is gone.
        assertEquals("原密码不能为空", change(c, "", "abcdef", "abcdef"));
        assertEquals("设置新密码不能为空", change(c, PASS, "abcdef", ""));
        assertEquals("原密码错误,请输入正确密码!", change(c, "111111", "abcdef", "abcdef"));
        assertEquals("两次输入密码不一致！", change(c, PASS, "abcdef", "abcdeg"));
        assertEquals("新密码不能与旧密码相同！", change(c, PASS, PASS, PASS));
        assertEquals(rule, change(c, PASS, "abc", "abc"));
        assertEquals(rule, change(c, PASS, "abc def", "abc def"));
        assertEquals("修改失败,请尝试重新登录!", change(c, PASS, "abcdef", "abcdef"));
        assertFalse(spUtil.getBoolean(app, "isdenglu", true));
        assertEquals(loginActivity.class.getName(), started(c));
    }
}
