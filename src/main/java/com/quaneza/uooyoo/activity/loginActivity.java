/*
 * Provides the login screen: it checks that a network is connected and both fields are filled,
 * then posts the account and password to the server and branches on the numeric status in the
 * reply. On status 200 it copies the HTTP client's cookie store into App.cookieStore, saves the
 * credentials and a logged-in flag through spUtil, and then calls getNike, which requests the
 * profile and closes the screen only once that reply parses. The shared gson and utils are created
 * in initData, so it must run before any click can reach the network code. The other two links
 * open a help dialog or an SMS registration page that hands the verified phone number to
 * zhuce_activity.
 */
package com.quaneza.uooyoo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import cn.smssdk.EventHandler;
import cn.smssdk.gui.RegisterPage;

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

import java.util.HashMap;

import org.apache.http.impl.client.DefaultHttpClient;

public class loginActivity extends BasicActivity implements View.OnClickListener {

    private ImageView iv_denglu_close;
    private EditText et_denglu_zhanghao;
    private EditText et_denglu_mima;
    private Button bt_denglu;
    private TextView tv_wangji_mima;
    private TextView tv_zhuce_zhanghao;
    private String theurl;
    private RequestParams params;
    public Gson gson;
    public HttpUtils utils;
    private Context mcontext = this;
    private String thezhanghao;
    private String themima;
    /**
     * Status from the last login reply, set inside the callback; it is 0 after a reply that fails
     * to parse.
     */
    private int code;
    private String thenike = "";



    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        iv_denglu_close = findViewById(R.id.iv_denglu_close);
        et_denglu_zhanghao = findViewById(R.id.et_denglu_zhanghao);
        et_denglu_mima = findViewById(R.id.et_denglu_mima);
        tv_wangji_mima = findViewById(R.id.tv_wangji_mima);
        bt_denglu = findViewById(R.id.bt_denglu);
        tv_zhuce_zhanghao = findViewById(R.id.tv_zhuce_zhanghao);
    }

    @Override
    protected void initListener() {
        tv_zhuce_zhanghao.setOnClickListener(this);
        iv_denglu_close.setOnClickListener(this);
        tv_wangji_mima.setOnClickListener(this);
        bt_denglu.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        gson = new Gson();
        this.utils = new HttpUtils();
        // Connect and socket timeouts are both 7000 ms, and a cache expiry of 0 keeps a GET reply
        // from being served out of the xUtils cache.
        this.utils.configTimeout(7000);
        this.utils.configSoTimeout(7000);
        this.utils.configCurrentHttpCacheExpiry(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_denglu_close:
                finish();
                break;
            case R.id.bt_denglu:
                // Trimming makes a whitespace-only entry empty, so the isEmpty test below rejects
                // it.
                thezhanghao = this.et_denglu_zhanghao.getText().toString().trim();
                themima = this.et_denglu_mima.getText().toString().trim();
                // Connectivity is checked before the fields, so with no network the user sees only
                // the network message.
                if(!isNetworkAvailable(this)){
                    MyToast.showToast(mcontext,"请检查网络是否连接~！",Toast.LENGTH_SHORT);
                }else{
                    if (TextUtils.isEmpty(thezhanghao) || TextUtils.isEmpty(themima)) {
                        MyToast.showToast(mcontext, "账号或密码不能为空~！", Toast.LENGTH_SHORT);
                    } else {
                        dengluFromServer(thezhanghao, themima);
                    }
                }
                break;
            case R.id.tv_wangji_mima:
                showWangjiMimaDialog();
                break;
            case R.id.tv_zhuce_zhanghao:
                showZhuce();
                break;
        }
    }

    /**
     * Sends name and pass as POST body fields and maps the reply's status to a message; only
     * status 200 stores the session and goes on to getNike.
     */
    private void dengluFromServer(final String username, final String usermima) {
        theurl = "http://api.example/user/load/?s=login";
        params = new RequestParams();
        params.addBodyParameter("name", username);
        params.addBodyParameter("pass", usermima);
        utils.send(HttpRequest.HttpMethod.POST, theurl, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String theResult = responseInfo.result;
                try {
                    zhuceBean theinfo = gson.fromJson(theResult, zhuceBean.class);
                    // A missing or non-numeric status makes parseInt throw, and a body that is not
                    // valid JSON makes fromJson throw; both land in the catch below. For example,
                    // status "221" gives code 221.
                    code = Integer.parseInt(theinfo.status);
                } catch (Exception e) {
                    //解析失败的时候
                    e.printStackTrace();
                    // Returns before the status checks, so the user sees only the maintenance
                    // message for a reply that cannot be parsed.
                    code = 0;
                    MyToast.showToast(mcontext, "服务器维护中,请稍后再试！", Toast.LENGTH_SHORT);
                    return;
                }
                if (code == 221) {
                    MyToast.showToast(mcontext, "用户名或密码错误！", Toast.LENGTH_SHORT);
                } else if (code == 222) {
                    MyToast.showToast(mcontext, "账户被锁定，请联系管理员！", Toast.LENGTH_SHORT);
                } else if (code == 200) {
                    // The cast assumes xUtils is backed by DefaultHttpClient; the store it holds
                    // is what App.cookieStore shares with other screens, such as personInfos,
                    // which hands it back to its own HttpUtils.
                    DefaultHttpClient httpClient = (DefaultHttpClient) utils.getHttpClient();
                    App.cookieStore = httpClient.getCookieStore();
                    spUtil.putString(mcontext, "username", username);
                    spUtil.putString(mcontext, "userpassword", usermima);
                    // The logged-in flag and credentials are saved before the profile request, so
                    // they stay saved even if getNike fails.
                    spUtil.putBoolean(mcontext, "isdenglu", true);
                    // getNike runs on the same utils instance, so the cookies received at login go
                    // out with the profile request.
                    getNike();

                } else {
                    MyToast.showToast(mcontext, "登录出错！", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                MyToast.showToast(mcontext, "登录出错！", Toast.LENGTH_SHORT);
            }
        });

    }

    private void getNike() {
        String infourl = "http://api.example/user/ajax/?s=info";
        // The reply is parsed as userInfosBean; its display name and last time are stored under
        // theName and thelastTime, which personInfos later shows.
        utils.send(HttpRequest.HttpMethod.GET, infourl, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String theResult = responseInfo.result;
                try {
                    userInfosBean theinfo = gson.fromJson(theResult, userInfosBean.class);
                    spUtil.putString(mcontext, "theName", theinfo.usernike);
                    spUtil.putString(mcontext, "thelastTime", theinfo.userretime);
                    MyToast.showToast(mcontext, "已登录！", Toast.LENGTH_SHORT);
                    // The screen closes only after the profile is stored; any failure leaves the
                    // user on the login form with a retry message.
                    finish();
                    overridePendingTransition(R.anim.enteranim_left_to_right, R.anim.exitanim_left_to_right);
                } catch (Exception e) {
                    e.printStackTrace();
                    MyToast.showToast(mcontext, "登录失败,请重试！", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                MyToast.showToast(mcontext, "登录失败,请重试！", Toast.LENGTH_SHORT);
            }
        });
    }

    private void showWangjiMimaDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示:");
        builder.setMessage("请发送账号到邮箱support@mail.example,我们会第一时间进行回复");
        // The button's handler is empty; the dialog simply closes when it is pressed.
        builder.setPositiveButton("好的", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    private void showZhuce() {
        RegisterPage registerPage = new RegisterPage();

        //注册一个事件回调，用于处理SMSSDK接口请求的结果
        registerPage.setRegisterCallback(new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // 解析注册结果
                if (result == -1) {
                    @SuppressWarnings("unchecked")
                    HashMap<String, Object> phoneMap = (HashMap<String, Object>) data;
                    String phone = (String) phoneMap.get("phone");
                    Intent zhuce = new Intent(mcontext, zhuce_activity.class);
                    zhuce.putExtra("shoujihao", phone);
                    // Finishing first keeps the login screen out of the back stack once the
                    // registration screen opens.
                    finish();
                    startActivity(zhuce);
                }
            }
        });
        registerPage.show(this);
    }

    /***
     * 判断网络是否连接
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
        } else {
            NetworkInfo[] info = cm.getAllNetworkInfo();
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
