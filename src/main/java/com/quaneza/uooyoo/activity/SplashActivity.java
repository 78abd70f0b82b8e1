/*
 * Shows a fading logo and then always moves to the home screen after 1.5 seconds. The layout and
 * setup steps are supplied through hooks that override BasicActivity. If a saved login flag is set
 * and a network is connected, it also posts the stored username and password in the background. A
 * successful login keeps the HTTP client's cookie store in App. A failed login clears the flag, so
 * later launches skip the attempt.
 */
package com.quaneza.uooyoo.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quaneza.uooyoo.R;
import com.quaneza.uooyoo.bean.zhuceBean;
import com.quaneza.uooyoo.dbdao.uooYooDao;
import com.quaneza.uooyoo.globle.App;
import com.quaneza.uooyoo.utils.MyToast;
import com.quaneza.uooyoo.utils.spUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.impl.client.DefaultHttpClient;

public class SplashActivity extends BasicActivity {
    private ImageView image_logo;
    private Context context=this;
    private HttpUtils utils;
    private Gson gson;
    private RequestParams params;
    private String theurl;
    /**
     * Status parsed from the login reply; any parse problem leaves it 0, which counts as failure.
     */
    private int code;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        image_logo=findViewById(R.id.image_logo);
    }

    /**
     * activity继续所要执行的方法
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * activity暂停所要执行的方法
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Constructs the DAO once and discards the instance.
        new uooYooDao(this);
        ViewHelper.setAlpha(image_logo, 0.0f);
        // The fade lasts 2200 ms, but the jump to the home screen is posted at 1500 ms, so the
        // screen changes before the fade ends.
        ViewPropertyAnimator.animate(image_logo).alpha(1).setDuration(2200).start();
        //尝试登录操作
        if(spUtil.getBoolean(context,"isdenglu",false)&&isNetworkAvailable(context)){
            // gson and utils are only created inside this branch, so dengluFromServer depends on
            // being called after them.
            gson=new Gson();
            utils=new HttpUtils();
            utils.configTimeout(5000);//设置请求超时时间
            utils.configSoTimeout(5000);//设置服务器响应超时时间
            utils.configCurrentHttpCacheExpiry(0);//表示该网络请求不做缓存
            dengluFromServer(spUtil.getString(context,"username",""), spUtil.getString(context,"userpassword",""));
        }
        //延时跳转到主页
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent=new Intent(SplashActivity.this,HomeActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.enteranim_right_to_left,R.anim.exitanim_right_to_left);
            }
        }, 1500);
    }

    private void dengluFromServer(String username, String usermima) {
        theurl = "http://api.example/user/load/?s=login";
        params=new RequestParams();
        params.addBodyParameter("name",username);
        params.addBodyParameter("pass",usermima);
        utils.send(HttpRequest.HttpMethod.POST, theurl, params,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String theResult=responseInfo.result;
                try {
                    zhuceBean theinfo=gson.fromJson(theResult, zhuceBean.class);
                    // A null bean, a missing status or a non-numeric status all throw here and are
                    // caught, giving code 0.
                    code= Integer.parseInt(theinfo.status);
                } catch (Exception e) {
                    e.printStackTrace();
                    code=0;
                }
                if(code==200){
                    //登陆成功
                    DefaultHttpClient httpClient=(DefaultHttpClient)utils.getHttpClient();
                    App.cookieStore=httpClient.getCookieStore();
                }else{
                    MyToast.showToast(context, "登录失败", Toast.LENGTH_SHORT);
                    // Clearing the flag stops the next launch from retrying stored credentials;
                    // the network-failure path below does the same.
                    spUtil.putBoolean(context,"isdenglu",false);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                MyToast.showToast(context, "登录失败",Toast.LENGTH_SHORT);
                spUtil.putBoolean(context,"isdenglu",false);
            }
        });
    }



    // 检查网络是否可用
    public boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service the device is treated as offline.
        if (cm == null)
        {
            return false;
        }
        else
        {
            // 获取NetworkInfo对象
            NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
            if (networkInfo != null && networkInfo.length > 0)
            {
                // Returns true as soon as any reported network is CONNECTED; a null or empty array
                // falls through to false.
                for (int i = 0; i < networkInfo.length; i++) {
                    if( networkInfo[i].getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }
            }
        }
        return false;
    }
}
