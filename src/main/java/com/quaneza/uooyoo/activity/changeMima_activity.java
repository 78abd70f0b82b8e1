/*
 * Changes the account password. Input is checked locally, including against the password stored in
 * shared preferences, then posted with the app-wide cookie store, and the status in the JSON reply
 * decides the outcome. Status 200 clears all stored login data and opens the login screen, 300
 * marks the user logged out and opens login, and anything else keeps the form open. Closing or
 * going back finishes this screen and starts personInfos.
 */
package com.quaneza.uooyoo.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quaneza.uooyoo.R;
import com.quaneza.uooyoo.bean.zhuceBean;
import com.quaneza.uooyoo.globle.App;
import com.quaneza.uooyoo.utils.DataCleanManager;
import com.quaneza.uooyoo.utils.MyToast;
import com.quaneza.uooyoo.utils.spUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class changeMima_activity extends BasicActivity implements View.OnClickListener {

    private ImageView iv_xiugai_close;
    /**
     * The activity itself, kept as a field so the anonymous HTTP callback can pass it as a
     * Context.
     */
    private Context mcontext = this;
    private EditText et_xiugai_yuanmima;
    private EditText et_xiugai_xinmima;
    private EditText et_xiugai_yanmima;
    private Button bt_xiugai;
    private String yuanmima;
    private String xinmima;
    private String yanzhengmima;
    private TextView tv_xiugai_shoujihao;
    public Gson gson;
    public HttpUtils utils;
    private RequestParams params;
    /**
     * Status from the last reply as an int; 0 when the reply could not be read.
     */
    private int code;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_mima;
    }

    @Override
    protected void initView() {
        iv_xiugai_close = findViewById(R.id.iv_xiugai_close);
        et_xiugai_yuanmima = findViewById(R.id.et_xiugai_yuanmima);
        et_xiugai_xinmima = findViewById(R.id.et_xiugai_xinmima);
        et_xiugai_yanmima = findViewById(R.id.et_xiugai_yanmima);
        bt_xiugai = findViewById(R.id.bt_xiugai);
        tv_xiugai_shoujihao = findViewById(R.id.tv_xiugai_shoujihao);
    }

    @Override
    protected void initListener() {
        iv_xiugai_close.setOnClickListener(this);
        bt_xiugai.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The account name shown is read from the username preference, empty if none is stored.
        String thephone = "当前账号: " + spUtil.getString(this,"username","");
        tv_xiugai_shoujihao.setText(thephone);
        gson = new Gson();
        utils = new HttpUtils();
        utils.configTimeout(5000);
        utils.configSoTimeout(5000);
        utils.configCurrentHttpCacheExpiry(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_xiugai_close:
                // finish runs before startActivity, so this screen leaves the back stack as
                // personInfos starts.
                Intent intent = new Intent(mcontext, personInfos.class);
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.enteranim_left_to_right, R.anim.exitanim_left_to_right);
                break;
            case R.id.bt_xiugai:
                // All three fields are trimmed, so leading and trailing spaces never count toward
                // length or equality.
                yuanmima = et_xiugai_yuanmima.getText().toString().trim();
                xinmima = et_xiugai_xinmima.getText().toString().trim();
                yanzhengmima = et_xiugai_yanmima.getText().toString().trim();
                if (TextUtils.isEmpty(yuanmima)) {
                    MyToast.showToast(this, "原密码不能为空", Toast.LENGTH_SHORT);
                    return;
                }
                if (TextUtils.isEmpty(xinmima) || TextUtils.isEmpty(yanzhengmima)) {
                    MyToast.showToast(this, "设置新密码不能为空", Toast.LENGTH_SHORT);
                    return;
                }
                // A missing userpassword entry reads as the empty string, which the non-empty
                // input checked above never equals.
                if (!yuanmima.equals(spUtil.getString(mcontext, "userpassword", ""))) {
                    MyToast.showToast(this, "原密码错误,请输入正确密码!", Toast.LENGTH_SHORT);
                    return;
                }
                if (!xinmima.equals(yanzhengmima)) {
                    MyToast.showToast(this, "两次输入密码不一致！", Toast.LENGTH_SHORT);
                    return;
                }
                if (xinmima.equals(yuanmima)) {
                    MyToast.showToast(this, "新密码不能与旧密码相同！", Toast.LENGTH_SHORT);
                    return;
                }
                // Length must be 6 to 32 inclusive, measured after trimming; contains catches
                // inner spaces since trim removed the outer ones, so " abc def " becomes "abc
                // def", seven characters, and is rejected for its inner space.
                if (xinmima.length() < 6 || xinmima.length() > 32 || xinmima.contains(" ")) {
                    MyToast.showToast(this, "密码不得小于6位或大于32位,不能含有空格！", Toast.LENGTH_SHORT);
                    return;
                }
                // The cookie store is attached before sending so the request carries the cookies
                // held in App.cookieStore.
                utils.configCookieStore(App.cookieStore);
                xiugaiFromServer(yuanmima, xinmima, yanzhengmima);
                break;
        }
    }

    /**
     * Posts the old, new and confirmed passwords as passa, pass and passs; the outcome is handled
     * in the callback.
     */
    private void xiugaiFromServer(String yuanmima, String xinmima, String yanzhengmima) {
        String theurl = "http://api.example/user/ajax/?s=pass";
        params = new RequestParams();
        params.addBodyParameter("passa", yuanmima);
        params.addBodyParameter("pass", xinmima);
        params.addBodyParameter("passs", yanzhengmima);
        utils.send(HttpRequest.HttpMethod.POST, theurl, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String theResult = responseInfo.result;
                zhuceBean theinfo = null;
                try {
                    theinfo = gson.fromJson(theResult, zhuceBean.class);
                    // A null bean, a null status or a non-numeric status all throw here and fall
                    // into the catch, just like malformed JSON.
                    code = Integer.parseInt(theinfo.status);
                } catch (Exception e) {
                    e.printStackTrace();
                    code = 0;
                    MyToast.showToast(mcontext, "服务器维护中,请稍后再试！", Toast.LENGTH_SHORT);
                    return;
                }
                if (code == 200) {
                    // Success clears every stored login field, drops the cookie store and wipes
                    // the app's databases before sending the user to log in with the new password.
                    spUtil.putBoolean(mcontext, "isdenglu", false);
                    spUtil.putString(mcontext, "username", "");
                    spUtil.putString(mcontext, "userpassword", "");
                    spUtil.putString(mcontext, "theName", "");
                    spUtil.putString(mcontext, "thelastTime", "");
                    App.cookieStore = null;
                    DataCleanManager.cleanDatabases(mcontext);
                    MyToast.showToast(mcontext, "密码修改成功,请重新登录！", Toast.LENGTH_LONG);
                    Intent login = new Intent(mcontext, loginActivity.class);
                    finish();
                    startActivity(login);
                    overridePendingTransition(R.anim.enteranim_right_to_left
                            , R.anim.exitanim_right_to_left);
                } else if (code == 300) {
                    // Status 300 only marks the user logged out and drops cookies; the stored
                    // username and password are kept, unlike the 200 branch.
                    MyToast.showToast(mcontext, "修改失败,请尝试重新登录!", Toast.LENGTH_LONG);
                    spUtil.putBoolean(mcontext, "isdenglu", false);
                    App.cookieStore = null;
                    Intent login = new Intent(mcontext, loginActivity.class);
                    finish();
                    startActivity(login);
                    overridePendingTransition(R.anim.enteranim_right_to_left
                            , R.anim.exitanim_right_to_left);
                } else {
                    // Any other status leaves the form in place so the user can retry.
                    MyToast.showToast(mcontext, "密码修改失败,请重试！", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                MyToast.showToast(mcontext, "密码修改失败,请重试！", Toast.LENGTH_SHORT);
            }
        });

    }

    public void onBackPressed() {
        // Back behaves the same as the close icon.
        Intent intent = new Intent(mcontext, personInfos.class);
        finish();
        startActivity(intent);
        overridePendingTransition(R.anim.enteranim_left_to_right, R.anim.exitanim_left_to_right);
    }
}
