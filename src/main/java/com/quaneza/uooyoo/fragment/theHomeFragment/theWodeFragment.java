/*
 * Shows the user's "my" page: a name row, rows that open favourites, history and about screens, a
 * cache row, a version row, and two on/off switches. initData restores both switches and the
 * version label from stored preferences and sends every row's click to onClick. onResume refreshes
 * the login state and the displayed name. setUserVisibleHint measures the cache each time the page
 * becomes visible. onClick dispatches on the view id, and the cache, push and version cases use
 * the fields those methods filled.
 */
package com.quaneza.uooyoo.fragment.theHomeFragment;

import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.quaneza.uooyoo.R;
import com.quaneza.uooyoo.activity.acticity_guanyuwm;
import com.quaneza.uooyoo.activity.loginActivity;
import com.quaneza.uooyoo.activity.personInfos;
import com.quaneza.uooyoo.activity.shoucangActivity;
import com.quaneza.uooyoo.activity.yuedu_history_activity;
import com.quaneza.uooyoo.fragment.BaseFragment;
import com.quaneza.uooyoo.utils.DataCleanManager;
import com.quaneza.uooyoo.utils.MyToast;
import com.quaneza.uooyoo.utils.SizeConverter;
import com.quaneza.uooyoo.utils.spUtil;
import com.quaneza.uooyoo.utils.updateManager;

public class theWodeFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout ll_wode_name, ll_wode_shoucang, ll_wode_history, ll_wode_huancun, ll_wode_version, ll_wode_aboutus, ll_wode_openTuisong, ll_wode_shengliuliang;
    /**
     * localVersion is read once in initData, while serviceVersion is re-read from preferences on
     * each tap of the version row and compared to it as a string.
     */
    private String localVersion, serviceVersion;
    /**
     * Refreshed in every onResume, so a login done in another activity changes both the name row's
     * text and where a tap on it leads.
     */
    private boolean isdenglu;
    /**
     * In-memory copy of the push switch; initData loads it from preferences with a default of on,
     * and each toggle updates this field, the preference and the switch image together.
     */
    private boolean isTuisong;
    /**
     * Same pattern as the push switch, but it defaults to off, and toggling it only writes the
     * preference and image; nothing else here reads it.
     */
    private boolean isShengll;
    private TextView tv_wode_myname;
    private TextView tv_wode_huancundata, tv_wode_localversion;
    /**
     * Keeps its last measured value; it is only reassigned when setUserVisibleHint runs with
     * external storage mounted and measuring does not throw.
     */
    private long externalCacheSize = 0;//外部缓存大小
    /**
     * Keeps its last measured value; it is only reassigned when external storage is not mounted
     * and measuring succeeds.
     */
    private long innerCacheSize = 0;//内部存储缓存大小
    /**
     * Taken from whichever of the two sizes was just measured, and zeroed after a clean so a
     * second tap reports nothing to clean until the next measurement.
     */
    private long totalCache;//总的缓存大小
    /**
     * Formatted text of the last measured total, reused in the toast after cleaning so it names
     * the amount removed.
     */
    private String theCache;
    private String getthename;
    private ImageView iv_wode_xiaoxikaiguan, iv_wode_shengliuliang;

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_wode, null);
        ll_wode_name = view.findViewById(R.id.ll_wode_name);
        //我的收藏
        ll_wode_shoucang = view.findViewById(R.id.ll_wode_shoucang);
        //我的历史
        ll_wode_history = view.findViewById(R.id.ll_wode_history);
        //缓存工具
        ll_wode_huancun = view.findViewById(R.id.ll_wode_huancun);
        //版本更新
        ll_wode_version = view.findViewById(R.id.ll_wode_version);
        //关于我们
        ll_wode_aboutus = view.findViewById(R.id.ll_wode_aboutus);
        //接受推送
        ll_wode_openTuisong = view.findViewById(R.id.ll_wode_openTuisong);

        ll_wode_shengliuliang = view.findViewById(R.id.ll_wode_shengliuliang);

        tv_wode_myname = view.findViewById(R.id.tv_wode_myname);
        //缓存数据
        tv_wode_huancundata = view.findViewById(R.id.tv_wode_huancundata);
        //版本
        tv_wode_localversion = view.findViewById(R.id.tv_wode_localversion);

        iv_wode_xiaoxikaiguan = view.findViewById(R.id.iv_wode_xiaoxikaiguan);
        iv_wode_shengliuliang = view.findViewById(R.id.iv_wode_shengliuliang);
        return view;
    }

    @Override
    public void initData() {

        localVersion = spUtil.getString(getActivity(), "thelocalversion", "");
        tv_wode_localversion.setText("当前版本: " + localVersion);

        //是否接受推送消息
        boolean istuisong = spUtil.getBoolean(getActivity(), "isTuisong", true);
        // With no stored preference the default is true, so a first run shows push as on.
        if (istuisong) {
            isTuisong = true;
            iv_wode_xiaoxikaiguan.setBackgroundResource(R.drawable.switch_open);
        } else {
            isTuisong = false;
            iv_wode_xiaoxikaiguan.setBackgroundResource(R.drawable.switch_off);
        }


        //是否开启省流量模式
        boolean isshengll = spUtil.getBoolean(getActivity(), "isshengliuliang", false);
        if (isshengll) {
            isShengll = true;
            iv_wode_shengliuliang.setBackgroundResource(R.drawable.switch_open);
        } else {
            isShengll = false;
            iv_wode_shengliuliang.setBackgroundResource(R.drawable.switch_off);
        }

        // All eight rows share one listener, this fragment's onClick, which tells them apart by
        // view id.
        ll_wode_name.setOnClickListener(this);
        ll_wode_shoucang.setOnClickListener(this);
        ll_wode_history.setOnClickListener(this);
        ll_wode_huancun.setOnClickListener(this);
        ll_wode_version.setOnClickListener(this);
        ll_wode_aboutus.setOnClickListener(this);
        ll_wode_openTuisong.setOnClickListener(this);
        ll_wode_shengliuliang.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-read on each resume so a login or logout made in another activity shows up when the
        // user returns.
        isdenglu = spUtil.getBoolean(getActivity(), "isdenglu", false);
        if (isdenglu) {
            getthename = spUtil.getString(getActivity(), "theName", "");
            // A logged-in user with no stored name gets the default name, which is also written
            // back so later reads find it.
            if (TextUtils.isEmpty(getthename)) {
                getthename = "优优网友";
                spUtil.putString(getActivity(), "theName", "优优网友");
            }
            tv_wode_myname.setText("ID: " + getthename);
        } else {
            tv_wode_myname.setText("登录/注册");
        }
    }

    /**
     * Recomputes the cache size each time this page becomes visible. It measures only the external
     * cache directory when external storage is mounted, and only the internal one otherwise.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (Environment.getExternalStorageState().equals(
                    android.os.Environment.MEDIA_MOUNTED)) {
                try {
                    externalCacheSize = DataCleanManager
                            .getFolderSize(getActivity().getExternalCacheDir());

                } catch (Exception e) {
                    // If measuring throws, the size field keeps its previous value (0 on first
                    // use), and that value still becomes the total below.
                    e.printStackTrace();
                }
                totalCache = externalCacheSize;
            } else {
                try {
                    innerCacheSize = DataCleanManager.getFolderSize(getActivity().getCacheDir());
                    System.out.println("有内部缓存innerCacheSize=" + innerCacheSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                totalCache = innerCacheSize;
            }
            //换算成正确的单位/b-kb-M-Gb
            theCache = SizeConverter.FormetFileSize(totalCache);
            // For example, a measured total of 0 leaves totalCache at 0, so a later tap on the
            // cache row shows the nothing-to-clean toast.
            tv_wode_huancundata.setText(theCache);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            //个人信息
            case R.id.ll_wode_name:
                // Uses the flag from the last onResume: when logged in the tap opens the personal
                // info screen, otherwise the login screen.
                if (isdenglu) {
                    Intent infos = new Intent(getActivity(), personInfos.class);
                    startActivity(infos);
                    getActivity().overridePendingTransition(R.anim.enteranim_right_to_left, R.anim.exitanim_right_to_left);
                } else {
                    Intent login = new Intent(getActivity(), loginActivity.class);
                    startActivity(login);
                    getActivity().overridePendingTransition(R.anim.enteranim_right_to_left, R.anim.exitanim_right_to_left);
                }
                break;
            //我的收藏
            case R.id.ll_wode_shoucang:
                Intent myshoucang = new Intent(getActivity(), shoucangActivity.class);
                startActivity(myshoucang);
                getActivity().overridePendingTransition(R.anim.enteranim_right_to_left, R.anim.exitanim_right_to_left);
                break;
            //我的历史
            case R.id.ll_wode_history:
                Intent myyuedu = new Intent(getActivity(), yuedu_history_activity.class);
                startActivity(myyuedu);
                getActivity().overridePendingTransition(R.anim.enteranim_right_to_left, R.anim.exitanim_right_to_left);
                break;
            //清理缓存
            case R.id.ll_wode_huancun:
                // A directory is cleaned only if its stored size is above 0. Example: with storage
                // mounted and 4096 bytes measured, externalCacheSize and totalCache are both 4096,
                // so cleanExternalCache runs. innerCacheSize stays 0 unless an earlier visit
                // measured it while storage was unmounted.
                if (totalCache > 0) {
                    if (externalCacheSize > 0) {
                        DataCleanManager.cleanExternalCache(getActivity());
                    }
                    if (innerCacheSize > 0) {
                        DataCleanManager.cleanInternalCache(getActivity());
                    }
                    // The label and total are reset without measuring again; real sizes are only
                    // read the next time the page becomes visible.
                    tv_wode_huancundata.setText("0.00B");
                    totalCache = 0;
                    MyToast.showToast(getActivity(), "已清理" + theCache + "缓存", Toast.LENGTH_LONG);
                } else {

                    MyToast.showToast(getActivity(), "当前没有可清理的缓存", Toast.LENGTH_LONG);
                }

                break;
            //接受推送
            case R.id.ll_wode_openTuisong:
                // JPush is stopped or resumed first, then the flag, the stored preference and the
                // switch image are flipped together, so the next initData restores the same state.
                if (isTuisong) {
                    JPushInterface.stopPush(getActivity());
                    isTuisong = false;
                    spUtil.putBoolean(getActivity(), "isTuisong", false);
                    iv_wode_xiaoxikaiguan.setBackgroundResource(R.drawable.switch_off);
                } else {
                    JPushInterface.resumePush(getActivity());
                    isTuisong = true;
                    spUtil.putBoolean(getActivity(), "isTuisong", true);
                    iv_wode_xiaoxikaiguan.setBackgroundResource(R.drawable.switch_open);
                }

                break;
            //省流量
            case R.id.ll_wode_shengliuliang:
                if (isShengll) {
                    isShengll = false;
                    spUtil.putBoolean(getActivity(), "isshengliuliang", false);
                    iv_wode_shengliuliang.setBackgroundResource(R.drawable.switch_off);
                } else {
                    isShengll = true;
                    spUtil.putBoolean(getActivity(), "isshengliuliang", true);
                    iv_wode_shengliuliang.setBackgroundResource(R.drawable.switch_open);
                }


                break;
            //版本更新
            case R.id.ll_wode_version:
                // Re-read on each tap. Any mismatch hands off to updateManager: for example, local
                // 1.0 against a stored 1.1 runs the update check, while equal strings only show
                // the up-to-date toast.
                serviceVersion = spUtil.getString(getActivity(), "serviceAppversion", "");
                if (localVersion.equals(serviceVersion)) {
                    MyToast.showToast(getActivity(), "当前为最新版本,无需更新", Toast.LENGTH_LONG);
                } else {
                    updateManager mUpdateManager = new updateManager(getActivity());
                    // 检查软件更新
                    mUpdateManager.checkUpdateInfo();
                }
                break;
            //关于我们
            case R.id.ll_wode_aboutus:
                Intent myintent = new Intent(getActivity(), acticity_guanyuwm.class);
                startActivity(myintent);
                getActivity().overridePendingTransition(R.anim.enteranim_right_to_left, R.anim.exitanim_right_to_left);
                break;
            default:
                break;
        }
    }
}
