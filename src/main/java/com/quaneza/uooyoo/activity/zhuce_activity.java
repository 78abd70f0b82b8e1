/*
 * Registration screen that sets a password for a phone number passed in by the launching screen. A
 * register tap runs local checks and then POSTs the name and both passwords with the shared
 * HttpUtils. On status 200 it publishes the client's cookie store, saves the credentials and a
 * logged-in flag through spUtil, and then calls getNike. getNike uses the same client to fetch the
 * user info, stores the nickname and last time, and finishes. The close icon and the back key both
 * go through a confirm dialog. zhuceFromServer and getNike rely on utils and gson, which are built
 * in initData.
 */
package com.quaneza.uooyoo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quaneza.uooyoo.R;
import com.quaneza.uooyoo.bean.userInfosBean;
import com.quaneza.uooyoo.bean.zhuceBean;
import com.quaneza.uooyoo.globle.App;
import com.quaneza.uooyoo.utils.MyToast;
import com.quaneza.uooyoo.utils.spUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.impl.client.DefaultHttpClient;

public class zhuce_activity extends BasicActivity implements View.OnClickListener {
    private ImageView iv_zhuce_close;
    private EditText et_zhuce_mima;
    private EditText et_yanzheng_mima;
    private Button bt_zhuce;
    /**
     * Bound to the activity when it is constructed, so the anonymous HTTP callbacks can pass the
     * activity to MyToast and spUtil; inside those callbacks `this` is the callback object.
     */
    private Context mcontext = this;
    private String zhuceshouji;
    private String mima;
    private String mimaAgin;
    private TextView tv_shoujihao;
    public HttpUtils utils;
    public Gson gson;
    /**
     * Status parsed from the last registration reply; the parse-failure path sets it to 0 before
     * returning.
     */
    private int code;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_zhuce;
    }

    @Override
    protected void initView() {
        iv_zhuce_close = findViewById(R.id.iv_zhuce_close);
        et_zhuce_mima = findViewById(R.id.et_zhuce_mima);
        et_yanzheng_mima = findViewById(R.id.et_yanzheng_mima);
        bt_zhuce = findViewById(R.id.bt_zhuce);
        tv_shoujihao = findViewById(R.id.tv_shoujihao);
    }

    @Override
    protected void initListener() {
        iv_zhuce_close.setOnClickListener(this);
        bt_zhuce.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The number comes from the "shoujihao" extra and is later sent unchanged as the "name"
        // body parameter.
        zhuceshouji = getIntent().getStringExtra("shoujihao");
        tv_shoujihao.setText("账号: " + zhuceshouji);

        gson = new Gson();
        utils = new HttpUtils();
        // Connect and socket timeouts are both 7000 ms. A cache expiry of 0 keeps the info GET in
        // getNike from being answered out of xUtils' HTTP cache.
        utils.configTimeout(7000);
        utils.configSoTimeout(7000);
        utils.configCurrentHttpCacheExpiry(0);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirm dialog as the close icon rather than closing straight
        // away.
        showTuichuDialog();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_zhuce_close://关闭
                showTuichuDialog();
                break;
            case R.id.bt_zhuce://注册
                // Both fields are trimmed before any check, so "  abcdef " counts as 6 characters.
                // The checks run in order: network, non-empty, equal, then 6–32 length. The first
                // one that fails shows its toast and nothing is sent. For example, "12345" typed
                // twice passes the first three checks and fails on length 5.
                mima = et_zhuce_mima.getText().toString().trim();
                mimaAgin = et_yanzheng_mima.getText().toString().trim();
                if (isNetworkAvailable(this)) {
                    if (!TextUtils.isEmpty(mima) && !TextUtils.isEmpty(mimaAgin)) {
                        if (mima.equals(mimaAgin)) {
                            if (mima.length() >= 6 && mima.length() <= 32) {
                                zhuceFromServer(zhuceshouji, mima, mimaAgin);
                            } else {
                                MyToast.showToast(mcontext, "密码不得小于6位或大于32位！", Toast.LENGTH_SHORT);
                            }
                        } else {
                            MyToast.showToast(mcontext, "两次输入密码不一致！", Toast.LENGTH_SHORT);
                        }
                    } else {
                        MyToast.showToast(mcontext, "密码不能为空~！", Toast.LENGTH_SHORT);
                    }
                } else {
                    MyToast.showToast(mcontext, "请检查网络是否连接~！", Toast.LENGTH_SHORT);
                }
                break;
        }
    }



    /**
     * 上传到服务器
     * @param zhuceshouji  手机号
     * @param mima         密码
     * @param mimaAgin     再次输入密码
     */

    private void zhuceFromServer(final String zhuceshouji, final String mima, String mimaAgin) {
        String theurl = "http://api.example/user/load/?s=reg";
        RequestParams params = new RequestParams();
        params.addBodyParameter("name", zhuceshouji);
        params.addBodyParameter("pass", mima);
        params.addBodyParameter("passs", mimaAgin);
        utils.send(HttpRequest.HttpMethod.POST, theurl, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String theResult = responseInfo.result;
                /*
                 * status:
                 * 200 注册成功
                 * 212 手机号已存在
                 * 214 输入密码长度不合法
                 */
                try {
                    // Malformed JSON, a null body (fromJson returns null, so reading status
                    // throws) and a non-numeric status all land in the catch. The catch shows the
                    // maintenance toast and returns before any status branch runs.
                    zhuceBean theinfo = gson.fromJson(theResult, zhuceBean.class);
                    code = Integer.parseInt(theinfo.status);
                } catch (Exception e) {
                    e.printStackTrace();
                    code = 0;
                    MyToast.showToast(mcontext, "服务器维护中,请稍后再试！", Toast.LENGTH_SHORT);
                    return;
                }
                // Any status other than 200, 212 or 214 falls through to the generic failure toast
                // at the end.
                if (code == 212) {
                    MyToast.showToast(mcontext, "该手机号已被注册！", Toast.LENGTH_SHORT);
                } else if (code == 214) {
                    MyToast.showToast(mcontext, "密码不得小于6位或大于32位！", Toast.LENGTH_SHORT);
                } else if (code == 200) {


                    //保存cookie
                    DefaultHttpClient httpClient = (DefaultHttpClient) utils.getHttpClient();
                    // The cookie store from utils' underlying client, which holds the session from
                    // this response, is published through the static App.cookieStore.
                    App.cookieStore = httpClient.getCookieStore();
                    // The credentials and the isdenglu flag are written before getNike starts, so
                    // they stay stored even if the info request later fails.
                    spUtil.putString(mcontext, "username", zhuceshouji);
                    spUtil.putString(mcontext, "userpassword", mima);
                    spUtil.putBoolean(mcontext, "isdenglu", true);
                    getNike();


                } else {
                    MyToast.showToast(mcontext, "注册失败,请重试！", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                // Reached on connection errors, timeouts and HTTP error statuses; it shows the
                // same toast as an unknown status.
                MyToast.showToast(mcontext, "注册失败,请重试！", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Runs only after a 200 registration. It reuses utils, so the request goes out through the
     * client that received the registration cookies. The activity finishes only when the info
     * reply parses; otherwise it stays open and shows a failure toast.
     */
    private void getNike() {
        String infourl = "http://api.example/user/ajax/?s=info";

        utils.send(HttpRequest.HttpMethod.GET, infourl, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String theResult = responseInfo.result;
                try {

                    // A null or malformed body throws while being read and falls to the catch, so
                    // neither value is saved.
                    userInfosBean theinfo = gson.fromJson(theResult, userInfosBean.class);
                    spUtil.putString(mcontext, "theName", theinfo.usernike);
                    spUtil.putString(mcontext, "thelastTime", theinfo.userretime);
                    finish();
                    MyToast.showToast(mcontext, "注册成功,已登录!", Toast.LENGTH_SHORT);
                } catch (Exception e) {

                    e.printStackTrace();
                    MyToast.showToast(mcontext, "注册失败,请重试！", Toast.LENGTH_SHORT);
                }
            }


            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                MyToast.showToast(mcontext, "注册失败,请重试！", Toast.LENGTH_SHORT);
            }
        });
    }

    private void showTuichuDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示:");
        builder.setMessage("您确定要退出注册吗?");
        // The negative slot ends the activity. The positive slot has an empty handler, so tapping
        // it only dismisses the dialog.
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                finish();
            }
        });
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * Returns true as soon as any network reports CONNECTED. A null ConnectivityManager, a null
     * array or no connected entry all give false.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {

            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {

                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
