package com.quaneza.uooyoo.accounts;

import static com.quaneza.uooyoo.accounts.Acc.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TextView;

import com.quaneza.uooyoo.R;
import com.quaneza.uooyoo.Run;
import com.quaneza.uooyoo.activity.*;
import com.quaneza.uooyoo.utils.spUtil;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** Jobs 12 and 20: the My page (the 我的 tab of HomeActivity) and the version check. */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private static ActivityController<HomeActivity> home() {
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        c.get().findViewById(R.id.ll_home_wode).performClick();
        return c;
    }

    private static String text(HomeActivity h, int id) {
        return ((TextView) h.findViewById(id)).getText().toString();
    }

    private static String open(HomeActivity h, int id) {
        h.findViewById(id).performClick();
        return started(h);
    }

    @Test
    public void showsLoginOrTheIdAndOpensEachScreen() {
        ActivityController<HomeActivity> c = home();
        HomeActivity h = c.get();
        assertEquals("登录/注册", text(h, R.id.tv_wode_myname));
        assertEquals(loginActivity.class.getName(), open(h, R.id.ll_wode_name));
        login();
        c.pause().resume();
        assertEquals("ID: 健康达人", text(h, R.id.tv_wode_myname));
        assertEquals(personInfos.class.getName(), open(h, R.id.ll_wode_name));
        Robolectric.buildActivity(personInfos.class).setup().get().findViewById(R.id.bt_exit_denglu).performClick();
        c.pause().resume();
        assertEquals("登录/注册", text(h, R.id.tv_wode_myname));
        assertEquals(loginActivity.class.getName(), open(h, R.id.ll_wode_name));
        assertEquals(shoucangActivity.class.getName(), open(h, R.id.ll_wode_shoucang));
        assertEquals(yuedu_history_activity.class.getName(), open(h, R.id.ll_wode_history));
        assertEquals(acticity_guanyuwm.class.getName(), open(h, R.id.ll_wode_aboutus));
    }

    @Test
    public void showsAndClearsTheCache() throws Exception {
        File junk = new File(app.getCacheDir(), "junk");
        Files.write(junk.toPath(), new byte[4096]);
        HomeActivity h = home().get();
        String size = text(h, R.id.tv_wode_huancundata);
        assertTrue(size, size.endsWith("KB"));
        assertEquals("已清理" + size + "缓存", tap(h, R.id.ll_wode_huancun));
        assertEquals("0.00B", text(h, R.id.tv_wode_huancundata));
        assertFalse(junk.exists());
        assertEquals("当前没有可清理的缓存", tap(h, R.id.ll_wode_huancun));
    }

    @Test
    public void switchesAreRememberedAfterARestart() {
        HomeActivity h = home().get();
        h.findViewById(R.id.ll_wode_openTuisong).performClick();
        h.findViewById(R.id.ll_wode_shengliuliang).performClick();
        HomeActivity again = home().get();
        assertTrue(JPushInterface.isPushStopped(app));
        assertTrue(spUtil.getBoolean(app, "isshengliuliang", false));
        again.findViewById(R.id.ll_wode_openTuisong).performClick();
        again.findViewById(R.id.ll_wode_shengliuliang).performClick();
        assertFalse(JPushInterface.isPushStopped(app));
        assertFalse(spUtil.getBoolean(app, "isshengliuliang", true));
    }

    @Test
    public void homeStartStoresBothVersionsAndTheSameVersionNeedsNoUpdate() {
        HomeActivity h = home().get();
        Run.until(() -> !spUtil.getString(app, "serviceAppversion", "").isEmpty());
        assertEquals("1.0", spUtil.getString(app, "serviceAppversion", ""));
        assertEquals("当前版本: 1.0", text(h, R.id.tv_wode_localversion));
        assertEquals("当前为最新版本,无需更新", tap(h, R.id.ll_wode_version));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anOlderInstalledVersionIsOfferedTheDownload() {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        HomeActivity h = home().get();
        Run.until(() -> ShadowDialog.getLatestDialog() != null);
        press(OK);
        assertEquals("http://www.portal.example/app/app-release.apk", shadowOf(h).getNextStartedActivity().getDataString());
        Object offer = ShadowDialog.getLatestDialog();
        h.findViewById(R.id.ll_wode_version).performClick();
        Run.until(() -> ShadowDialog.getLatestDialog() != offer);
        assertEquals("0.9", spUtil.getString(app, "thelocalversion", ""));
    }
}
