/*
 * Shows the account, ID and last login time that the login flow saved through spUtil, and offers
 * three actions. Changing the ID opens a dialog, checks the text and sends it to the server with
 * the session cookies from App.cookieStore. The password row opens changeMima_activity. Logging
 * out clears the saved values, drops the shared cookie store and calls
 * DataCleanManager.cleanDatabases before closing. A status-300 reply to an ID change is treated
 * like an expired login and sends the user to loginActivity.
 */
package com.quaneza.uooyoo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class personInfos extends BasicActivity implements View.OnClickListener {

    private ImageView iv_person_back;
    private TextView tv_person_username;
    private LinearLayout ll_person_nike;
    private TextView tv_person_nike;
    private LinearLayout ll_person_mima;
    private TextView tv_person_logintime;
    private Button bt_exit_denglu;
    private Context mcontext = this;
    public Gson gson;
    public HttpUtils utils;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_infos;
    }

    @Override
    protected void initView() {
        iv_person_back = findViewById(R.id.iv_person_back);
        tv_person_username = findViewById(R.id.tv_person_username);
        ll_person_nike = findViewById(R.id.ll_person_nike);
        tv_person_nike = findViewById(R.id.tv_person_nike);
        ll_person_mima = findViewById(R.id.ll_person_mima);
        tv_person_logintime = findViewById(R.id.tv_person_logintime);
        bt_exit_denglu = findViewById(R.id.bt_exit_denglu);
    }


    @Override
    protected void initListener() {
        iv_person_back.setOnClickListener(this);
        ll_person_nike.setOnClickListener(this);
        ll_person_mima.setOnClickListener(this);
        bt_exit_denglu.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_person_back:
                finish();
                overridePendingTransition(R.anim.enteranim_left_to_right, R.anim.exitanim_left_to_right);
                break;
            case R.id.ll_person_nike:
                nameDialog();
                break;
            case R.id.ll_person_mima:
                Intent xiugai = new Intent(mcontext, changeMima_activity.class);
                // Finishing before starting keeps this screen out of the back stack behind the
                // password screen.
                finish();
                startActivity(xiugai);
                overridePendingTransition(R.anim.enteranim_right_to_left, R.anim.exitanim_right_to_left);
                break;
            case R.id.bt_exit_denglu:
                // Logout blanks every key the login flow wrote, resets yijingshanchu, and nulls
                // App.cookieStore so later requests no longer carry the old session.
                spUtil.putBoolean(mcontext, "isdenglu", false);
                spUtil.putString(mcontext, "username", "");
                spUtil.putString(mcontext, "userpassword", "");
                spUtil.putString(mcontext, "theName", "");
                spUtil.putString(mcontext, "thelastTime", "");
                spUtil.putBoolean(mcontext, "yijingshanchu", false);
                App.cookieStore = null;
                DataCleanManager.cleanDatabases(mcontext);
                finish();
                overridePendingTransition(R.anim.enteranim_left_to_right, R.anim.exitanim_left_to_right);
                break;
        }
    }

    @Override
    protected void initData() {
        // Each key falls back to "", so before any login the screen shows the labels with nothing
        // after them.
        String thezhanghao = "账号 : " + spUtil.getString(mcontext, "username", "");
        tv_person_username.setText(thezhanghao);
        String thenike = "ID : " + spUtil.getString(mcontext, "theName", "");
        tv_person_nike.setText(thenike);
        String thelastTime = "最后登录时间 : " + spUtil.getString(mcontext, "thelastTime", "");
        tv_person_logintime.setText(thelastTime);
        gson = new Gson();
        // The HttpUtils settings match the ones used for login: 7000 ms timeouts and no HTTP
        // cache.
        this.utils = new HttpUtils();
        this.utils.configTimeout(7000);
        this.utils.configSoTimeout(7000);
        this.utils.configCurrentHttpCacheExpiry(0);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.enteranim_left_to_right, R.anim.exitanim_left_to_right);
    }


    private void nameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
        final EditText edit = new EditText(mcontext);
        edit.requestFocus();
        builder.setView(edit);
        //设置参数
        builder.setTitle("设置ID").
                setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String thename = edit.getText().toString().trim();
                        // The trimmed ID must be 1 to 8 characters long: "abc" is sent, while a
                        // 9-character ID is rejected without a request.
                        if (TextUtils.isEmpty(thename)) {
                            MyToast.showToast(mcontext, "内容不能为空", Toast.LENGTH_SHORT);
                        } else if (thename.length() > 8) {
                            MyToast.showToast(mcontext, "您设置的ID过长~!", Toast.LENGTH_SHORT);
                        } else {
                            // Putting the login cookie store on this client before the request
                            // lets the edit call run as the logged-in user.
                            utils.configCookieStore(App.cookieStore);
                            changeNike(thename);
                        }
                    }
                }).
                setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void changeNike(final String nike) {
        // 昵称需编码后再拼入查询串
        String encodedNike;
        try {
            // The Java platform always supports UTF-8, so the raw-text fallback below only exists
            // because the checked exception must be handled.
            encodedNike = URLEncoder.encode(nike, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedNike = nike;
        }
        String infourl = "http://api.example/user/ajax/?s=edit&nike=" + encodedNike;
        utils.send(HttpRequest.HttpMethod.GET, infourl, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String theResult = responseInfo.result;
                try {
                    zhuceBean theinfo = gson.fromJson(theResult, zhuceBean.class);
                    // On status 200 the label and the saved theName both take the new ID, so the
                    // next visit shows it too.
                    if (Integer.parseInt(theinfo.status) == 200) {
                        tv_person_nike.setText("ID : " + nike);
                        spUtil.putString(mcontext, "theName", nike);
                        MyToast.showToast(mcontext, "修改成功!", Toast.LENGTH_SHORT);
                    } else if (Integer.parseInt(theinfo.status) == 300) {
                        MyToast.showToast(mcontext, "修改失败,请尝试重新登录!", Toast.LENGTH_LONG);
                        // Status 300 clears the logged-in flag and the shared cookie store, then
                        // replaces this screen with the login screen.
                        spUtil.putBoolean(mcontext, "isdenglu", false);
                        App.cookieStore = null;
                        Intent login = new Intent(mcontext, loginActivity.class);
                        finish();
                        startActivity(login);
                        overridePendingTransition(R.anim.enteranim_right_to_left, R.anim.exitanim_right_to_left);
                    } else {
                        MyToast.showToast(mcontext, "修改失败,请重试！", Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A body that cannot be parsed or a non-numeric status shows the same retry
                    // message as a network failure.
                    MyToast.showToast(mcontext, "修改失败,请重试！", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                MyToast.showToast(mcontext, "修改失败,请重试！", Toast.LENGTH_SHORT);
            }
        });
    }

}
