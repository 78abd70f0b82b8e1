/*
 * Hosts three tab pages in a non-swiping pager and handles tab selection, analytics, update
 * checking and exit cleanup. onCreate loads the views and a dao snapshot through initViews, then
 * builds the pager in initData. Tab clicks and preference flags read in onResume both go through
 * setTheselected, which relies on selecterLinear holding the tab whose children are enabled. Back
 * must be pressed twice within three seconds to exit. Exiting may prune stored entries, trims the
 * caches once they pass a size threshold and ends the process.
 */
package com.quaneza.uooyoo.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.quaneza.uooyoo.R;
import com.quaneza.uooyoo.adapter.MyhomepageAdapter;
import com.quaneza.uooyoo.bean.ItemsBean;
import com.quaneza.uooyoo.dbdao.yueduDao;
import com.quaneza.uooyoo.fragment.theHomeFragment.homeFragment;
import com.quaneza.uooyoo.fragment.theHomeFragment.theWodeFragment;
import com.quaneza.uooyoo.fragment.theHomeFragment.theZhuantiFragment;
import com.quaneza.uooyoo.ui.NoScrollViewpager;
import com.quaneza.uooyoo.utils.DataCleanManager;
import com.quaneza.uooyoo.utils.MyToast;
import com.quaneza.uooyoo.utils.spUtil;
import com.quaneza.uooyoo.utils.updateManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    private MyhomepageAdapter homeviewAdapter;
    private LinearLayout ll_home_theshouye;
    private LinearLayout ll_home_thezhuanti;
    private LinearLayout ll_home_wode;
    public NoScrollViewpager noScroll_viewpager;
    private LinearLayout selecterLinear;
    private yueduDao yddao;
    /**
     * Snapshot loaded once in initViews and never reloaded, so onBackPressed sees only the entries
     * present at creation.
     */
    private List<ItemsBean> yueduAll = new ArrayList<>();
    /**
     * Cache sizes in bytes, kept across calls; a failed or skipped measurement leaves the previous
     * value in place.
     */
    private long externalCacheSize = 0;
    private long innerCacheSize = 0;
    private long totalCache = 0;
    private List<Fragment> mFragments = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // initViews must run before initData, because initData uses the pager that initViews looks
        // up.
        initViews();
        initData();
        updateManager mUpdateManager = new updateManager(this);
        mUpdateManager.checkUpdateInfo();
    }

    private long exitTime = 0;

    @Override
    public void onBackPressed() {
        // exitTime starts at 0, so the first press always lands here; a second press within 3000
        // ms falls through to the exit path.
        if (System.currentTimeMillis() - this.exitTime > 3000) {
            MyToast.showToast(this, "再按一次离开优优", Toast.LENGTH_SHORT);
            this.exitTime = System.currentTimeMillis();
            return;
        }
        // With more than 30 entries, every entry from the creation-time snapshot is deleted by ID,
        // not just the excess.
        if (this.yueduAll.size() > 30) {
            for (int i = 0; i < this.yueduAll.size(); i++) {
                this.yddao.delete(this.yueduAll.get(i).ID + "");
            }
        }
        qingliHuancun();
        finish();
        // Ends the whole process after finish.
        System.exit(0);
    }

    // Clears the cache directories once their combined size reaches 15 MB.
    private void qingliHuancun() {
        // External cache is measured only when storage is mounted; otherwise externalCacheSize
        // keeps its earlier value, which is 0 on the first call.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                this.externalCacheSize = DataCleanManager.getFolderSize(getExternalCacheDir());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            this.innerCacheSize = DataCleanManager.getFolderSize(getCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.totalCache = this.externalCacheSize + this.innerCacheSize;
        // 15728640 is 15 × 1024 × 1024. For example, 10 MB external plus 6 MB internal gives 16
        // MB, so both directories are cleaned, each only if its own size is positive.
        if (this.totalCache >= 15728640) {
            if (this.externalCacheSize > 0) {
                DataCleanManager.cleanExternalCache(this);
            }
            if (this.innerCacheSize > 0) {
                DataCleanManager.cleanInternalCache(this);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // These flags are reset here so each jump happens once; fanhui_zhuanti is checked first
        // and wins if both are set.
        if (spUtil.getBoolean(this, "fanhui_zhuanti", false)) {
            spUtil.putBoolean(this, "fanhui_zhuanti", false);
            this.selecterLinear.getChildAt(0).setEnabled(false);
            this.selecterLinear.getChildAt(1).setEnabled(false);
            setTheselected(this.ll_home_thezhuanti, 1);
        } else if (spUtil.getBoolean(this, "fanhui_shouye", false)) {
            spUtil.putBoolean(this, "fanhui_shouye", false);
            this.selecterLinear.getChildAt(0).setEnabled(false);
            this.selecterLinear.getChildAt(1).setEnabled(false);
            setTheselected(this.ll_home_theshouye, 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initData() {
        // Push is resumed only if the isTuisong preference allows it (default true) and push is
        // currently stopped.
        if (spUtil.getBoolean(this, "isTuisong", true) && JPushInterface.isPushStopped(this)) {
            JPushInterface.resumePush(this);
        }
        this.mFragments = new ArrayList<>();
        // List order fixes pager positions 0, 1 and 2, which onClick and onResume use.
        this.mFragments.add(new homeFragment());
        this.mFragments.add(new theZhuantiFragment());
        this.mFragments.add(new theWodeFragment());
        this.homeviewAdapter = new MyhomepageAdapter(getSupportFragmentManager(), this.mFragments);
        this.noScroll_viewpager.setAdapter(this.homeviewAdapter);
        // A limit of 3 covers every other page from any of the three, so no fragment is torn down
        // when switching.
        this.noScroll_viewpager.setOffscreenPageLimit(3);
        this.noScroll_viewpager.setCurrentItem(0, false);
    }

    private void initViews() {
        this.yddao = new yueduDao(this);
        this.yueduAll = this.yddao.findAll();
        this.noScroll_viewpager = findViewById(R.id.noScroll_viewpager);
        this.ll_home_wode = findViewById(R.id.ll_home_wode);
        this.ll_home_thezhuanti = findViewById(R.id.ll_home_thezhuanti);
        this.ll_home_theshouye = findViewById(R.id.ll_home_theshouye);
        // The home tab starts selected: the other tabs' first child is disabled and selecterLinear
        // points at home.
        this.ll_home_thezhuanti.getChildAt(0).setEnabled(false);
        this.ll_home_wode.getChildAt(0).setEnabled(false);
        this.selecterLinear = this.ll_home_theshouye;
        this.ll_home_thezhuanti.setOnClickListener(this);
        this.ll_home_theshouye.setOnClickListener(this);
        this.ll_home_wode.setOnClickListener(this);
    }

    private void setTheselected(LinearLayout theLinear, int position) {
        // Each tab layout needs at least two children. Enabling them marks the tab as selected,
        // and callers must first disable the previous tab's children.
        theLinear.getChildAt(0).setEnabled(true);
        theLinear.getChildAt(1).setEnabled(true);
        this.selecterLinear = theLinear;
        this.noScroll_viewpager.setCurrentItem(position, false);
    }

    @Override
    public void onClick(View v) {
        // Deselect the current tab before the switch picks the new one.
        this.selecterLinear.getChildAt(0).setEnabled(false);
        this.selecterLinear.getChildAt(1).setEnabled(false);
        switch (v.getId()) {
            case R.id.ll_home_theshouye:
                setTheselected(this.ll_home_theshouye, 0);
                return;
            case R.id.ll_home_thezhuanti:
                setTheselected(this.ll_home_thezhuanti, 1);
                return;
            case R.id.ll_home_wode:
                setTheselected(this.ll_home_wode, 2);
                return;
            default:
                return;
        }
    }
}
