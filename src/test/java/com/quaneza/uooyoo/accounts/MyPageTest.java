/*
 * Exercises the 我的 tab of HomeActivity. home() builds the activity and clicks the tab, and the
 * tests then click rows and read the started intent, the texts and the preferences. Login and
 * logout done elsewhere are picked up by pausing and resuming the controller. The version tests
 * rely on the server answering 1.0 and on the installed version name, which one test lowers to 0.9
 * to get the update offer and the package download.
 */
package com.quaneza.uooyoo.accounts;

import static com.quaneza.uooyoo.accounts.Acc.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaneza.uooyoo.R;
import com.quaneza.uooyoo.Run;
import com.quaneza.uooyoo.activity.*;
import com.quaneza.uooyoo.utils.spUtil;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** Jobs 12, 20 and 22: the My page (the 我的 tab of HomeActivity), the version check and update, about. */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private static ActivityController<HomeActivity> home() {
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        // The tab has to be selected before any of the page's views are read or clicked.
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
        // Pausing and resuming makes the page read the login state again, so the name row changes
        // from the login prompt to the ID.
        c.pause().resume();
        assertEquals("ID: 健康达人", text(h, R.id.tv_wode_myname));
        assertEquals(personInfos.class.getName(), open(h, R.id.ll_wode_name));
        // Logs out from a separate personInfos screen; the Home page only shows the change after
        // its next resume.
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
        // The file holds 1536 bytes, which is 1.5 × 1024, shown as "1.50KB". After the clear the
        // size shows "0.00B", and a second clear reports that there is nothing to clear.
        Files.write(junk.toPath(), new byte[1536]);
        HomeActivity h = home().get();
        assertEquals("1.50KB", text(h, R.id.tv_wode_huancundata));
        assertEquals("已清理1.50KB缓存", tap(h, R.id.ll_wode_huancun));
        assertEquals("0.00B", text(h, R.id.tv_wode_huancundata));
        assertFalse(junk.exists());
        assertEquals("当前没有可清理的缓存", tap(h, R.id.ll_wode_huancun));
    }

    @Test
    public void switchesAreRememberedAfterARestart() {
        HomeActivity h = home().get();
        // Both switches are flipped on one Home and then checked after a fresh Home is built. They
        // are flipped back at the end, so push and the saver return to their first state.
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
        // The server's version reaches the preferences asynchronously, so the test waits for it
        // before comparing.
        Run.until(() -> !spUtil.getString(app, "serviceAppversion", "").isEmpty());
        assertEquals("1.0", spUtil.getString(app, "serviceAppversion", ""));
        assertEquals("当前版本: 1.0", text(h, R.id.tv_wode_localversion));
        assertEquals("当前为最新版本,无需更新", tap(h, R.id.ll_wode_version));
        // When the versions match, the version row only toasts and opens no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anOlderInstalledVersionDownloadsThePackageForTheInstaller() throws Exception {
        // Lowering the installed version name to 0.9 makes the server's 1.0 newer, so a fresh Home
        // offers the update in a dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        HomeActivity h = home().get();
        Run.until(() -> ShadowDialog.getLatestDialog() != null);
        press(OK);
        Intent[] install = new Intent[1];
        // The one-element array lets the lambda keep the intent it found while the download runs.
        Run.until(() -> (install[0] = shadowOf(h).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The package is handed to the installer as a content URI with read permission granted.
        // Its bytes must equal the file the server serves.
        assertEquals("content", install[0].getData().getScheme());
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream got = app.getContentResolver().openInputStream(install[0].getData());
             InputStream served = new URL("http://www.portal.example/app/app-release.apk").openStream()) {
            assertArrayEquals(served.readAllBytes(), got.readAllBytes());
        }
        // The offer dialog is kept so the next wait can tell that tapping the version row opened a
        // new dialog. The stored local version is then 0.9.
        Object offer = ShadowDialog.getLatestDialog();
        h.findViewById(R.id.ll_wode_version).performClick();
        Run.until(() -> ShadowDialog.getLatestDialog() != offer);
        assertEquals("0.9", spUtil.getString(app, "thelocalversion", ""));
    }

    @Test
    public void dataSaverListsRequestNoImages() {
        // The ImageLoader singleton is paused so load requests stay pending and the loading URI of
        // a view can still be read.
        ImageLoader.getInstance().pause();
        try {
            assertTrue(firstListImage().startsWith("http://www.portal.example/"));
            // With the saver on, a new Home's list must start no image load, so firstListImage
            // returns null.
            home().get().findViewById(R.id.ll_wode_shengliuliang).performClick();
            assertNull(firstListImage());
        } finally {
            ImageLoader.getInstance().resume();
        }
    }

    /** The image that the first row of a new Home's 首页 list is loading (UIL paused), or null. */
    private static String firstListImage() {
        ListView list = Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.shouye_zListView);
        View[] pic = new View[1];
        Run.until(() -> {
            // Scans the row views present for the first iv_pic that has a tag. The wait goes on
            // until such a view exists.
            for (int i = 0; i < list.getChildCount() && pic[0] == null; i++) {
                View v = list.getChildAt(i).findViewById(R.id.iv_pic);
                if (v != null && v.getTag() != null) pic[0] = v;
            }
            return pic[0] != null;
        });
        // Gives the URI that the loader holds for that view, or null when no load was requested.
        return ImageLoader.getInstance().getLoadingUriForView((ImageView) pic[0]);
    }

    @Test
    public void aboutOpensFromTheMyPageAndItsBackButtonClosesIt() {
        HomeActivity h = home().get();
        h.findViewById(R.id.ll_wode_aboutus).performClick();
        Intent open = shadowOf(h).getNextStartedActivity();
        acticity_guanyuwm about = Robolectric.buildActivity(acticity_guanyuwm.class, open).setup().get();
        about.findViewById(R.id.ib_guanyuwm_back).performClick();
        // The back button finishes the about screen.
        assertTrue(about.isFinishing());
    }
}
