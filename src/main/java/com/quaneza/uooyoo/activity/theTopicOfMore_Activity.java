/*
 * Shows a topic page in a WebView and handles the chrome around it: a loading indicator, a retry
 * panel when there is no network, and full-screen video. The page URL is built from the TopicID
 * extra in initView and is reused by the retry button. After each page finishes, a background HEAD
 * request rechecks the same URL, and a message to the main-thread handler reveals the retry panel
 * if that request failed. Page JavaScript calls a bridge named "Android" to open search, home,
 * image gallery and article screens. The chrome client and the back key share xCustomView, which
 * stays non-null while a full-screen video view is attached.
 */
package com.quaneza.uooyoo.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaneza.uooyoo.R;
import com.quaneza.uooyoo.bean.theTopicBean;
import com.quaneza.uooyoo.globle.App;
import com.quaneza.uooyoo.utils.MyToast;
import com.quaneza.uooyoo.utils.ThreadUtils;
import com.quaneza.uooyoo.utils.spUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.lang.reflect.Method;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

public class theTopicOfMore_Activity extends AppCompatActivity{
    private FrameLayout video_fullView;
    private WebView web_moretopics;
    private WebSettings settings;
    private myWebChromeClient xwebchromeclient;
    public theTopicBean thedata=new theTopicBean();
    private Context context=this;
    private LinearLayout ll_moretopics_huanch,ll_moretopics_loadagin;
    private TextView tv_moretopics_huanchong;
    private ImageView iv_moretopics_loadagin;
    private int theid;
    private String theurl;
    private boolean isErro=false;
    /**
     * Set together in onShowCustomView and cleared together with the view on hide; xCustomView
     * being non-null is what inCustomView tests.
     */
    private WebChromeClient.CustomViewCallback xCustomViewCallback;
    private View xCustomView;
    /**
     * Created during construction on the main thread, so it runs on the main looper; the
     * background status check uses it to touch views safely.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only a failed status check sets what to 1; success messages keep the default 0 and
            // are ignored.
            if (msg.what==1){
                MyToast.showToast(theTopicOfMore_Activity.this,"请求服务器失败,请稍后再试~!",Toast.LENGTH_SHORT);
                ll_moretopics_loadagin.setVisibility(View.VISIBLE);

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thetopic_ofmoretopics);
        initView();
        initData();
        initListenner();
    }

    private void initListenner() {
        iv_moretopics_loadagin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry re-checks connectivity first; when online it swaps the retry panel for the
                // loading panel and reloads theurl.
                if (!isNetworkAvailable(App.context)){
                    MyToast.showToast(context,"当前无网络连接~!",Toast.LENGTH_SHORT);
                    ll_moretopics_loadagin.setVisibility(View.VISIBLE);
                }else {
                    ll_moretopics_loadagin.setVisibility(View.GONE);
                    ll_moretopics_huanch.setVisibility(View.VISIBLE);
                    web_moretopics.loadUrl(theurl);
                }
            }
        });
        web_moretopics.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link click is handled here and true is always returned, so the WebView
                // never navigates on its own; offline clicks only show the toast and retry panel.
                if (!isNetworkAvailable(App.context)){
                    MyToast.showToast(context,"当前无网络连接~!",Toast.LENGTH_SHORT);
                    ll_moretopics_loadagin.setVisibility(View.VISIBLE);
                }else {
                    web_moretopics.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (theTopicOfMore_Activity.this==null||theTopicOfMore_Activity.this.isFinishing()){
                    return;
                }
                // The hardware layer is used only while a page loads; onPageFinished resets it to
                // LAYER_TYPE_NONE.
                view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (theTopicOfMore_Activity.this==null||theTopicOfMore_Activity.this.isFinishing()){
                    return;
                    }
                ll_moretopics_huanch.setVisibility(View.GONE);
                // The message is created here on the main thread and its what field is filled in
                // by the worker before sending.
                final Message msg=new Message();
                // 后台检查页面状态码,出错时通知主线程显示重新加载
                ThreadUtils.runInThread(new Runnable() {
                    @Override
                    public void run() {
                        int status=getRespStatus(url);
                        // Example: a 404 or an IOException (status -1) sets what to 1; a 200
                        // leaves it at 0.
                        if (status<0||status>=400){
                            msg.what=1;
                        }
                        handler.sendMessage(msg);
                    }
                });
                view.setLayerType(View.LAYER_TYPE_NONE,null);
                super.onPageFinished(view,url);
            }
        });
    }
    private int getRespStatus(String url){
        // Stays -1 when execute throws IOException, which callers treat as failure.
        int status=-1;
        HttpClient httpClient=new DefaultHttpClient();
        try{
            // A HEAD request fetches only the status line and headers, not the page body, so this
            // is a second, lighter request for a page the WebView already loaded.
            HttpHead httpHead=new HttpHead(url);
            HttpResponse httpResponse=httpClient.execute(httpHead);
            status=httpResponse.getStatusLine().getStatusCode();
        } catch (IOException e) {
        } finally {
            // Runs on both success and failure paths, releasing the client's connections.
            httpClient.getConnectionManager().shutdown();
        }
        return status;
    }
    ///返回键:先退出全屏视频,否则关闭页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            // While a full-screen video is shown, back only leaves full screen and is consumed.
            if (inCustomView()) {
                hideCustomView();
                return true;
            }
           finish();
            overridePendingTransition(R.anim.enteranim_left_to_right,R.anim.exitanim_left_to_right);
            // Returning false lets the system also handle the back key after finish has been
            // called.
            return false;
        }
        return false;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        video_fullView.removeAllViews();
        if (web_moretopics!=null){
            web_moretopics.stopLoading();
            ((ViewGroup)web_moretopics.getParent()).removeView(web_moretopics);
            web_moretopics.removeAllViews();
            web_moretopics.setWebChromeClient(null);
            web_moretopics.setWebViewClient(null);
            unregisterForContextMenu(web_moretopics);
            web_moretopics.destroy();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (web_moretopics!=null){
            // resumeTimers and pauseTimers act on all WebViews in the process, not only this one.
            web_moretopics.resumeTimers();
            web_moretopics.onResume();
        }
        // Any reflection failure is printed and ignored, so resuming continues.
        try {
            final Method m=web_moretopics.getClass().getMethod("onResume");
            m.invoke(web_moretopics,(Object[]) null);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Keeps portrait unless the activity is already in landscape, which onShowCustomView sets
        // for full-screen video.
        if (getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
    @Override
    protected void onPause() {
        // The page is reloaded on every pause, before the WebView's timers are paused.
        web_moretopics.reload();
        super.onPause();
        MobclickAgent.onPause(this);
        if (web_moretopics!=null){
            web_moretopics.pauseTimers();
            web_moretopics.onPause();
        }
        try {
            final Method m=web_moretopics.getClass().getMethod("onPause");
            m.invoke(web_moretopics,(Object[]) null);
        }catch (Exception e){
            e.printStackTrace();
            }
    }
    @SuppressLint("JavascriptInterface")
    private void initData() {
        settings=web_moretopics.getSettings();
        settings.setJavaScriptEnabled(true); //支持js
        settings.setPluginState(WebSettings.PluginState.ON);  //支持插件
        if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.LOLLIPOP) {
            // The mixed-content setting exists only from API 21, hence the version check.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        xwebchromeclient= new myWebChromeClient();
        web_moretopics.setWebChromeClient(xwebchromeclient);
        // Exposed to page scripts as the global object "Android", so the page calls, for example,
        // Android.showSearch().
        web_moretopics.addJavascriptInterface(new Object(){
            @JavascriptInterface
            public void showSearch(){
                Intent intent=new Intent(theTopicOfMore_Activity.this.context,Search_activity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enteranim_right_to_left,R.anim.exitanim_right_to_left);
            }
            @JavascriptInterface
            public void showGloble(){
                Intent intent=new Intent(theTopicOfMore_Activity.this.context,HomeActivity.class);
                // showGloble and showIndex differ only in which preference flag is written before
                // this activity finishes and HomeActivity starts.
                spUtil.putBoolean(theTopicOfMore_Activity.this.context,"fanhui_zhuanti",true);
                finish();
                startActivity(intent);
            }
            @JavascriptInterface
            public void showImages(int index,String images){
                Intent intent=new Intent(theTopicOfMore_Activity.this.context,topicImagesActivity.class);
                // The images string is split on "|" by topicImagesActivity, which treats
                // clickIndex as 1-based.
                intent.putExtra("image",images);
                intent.putExtra("clickIndex",index);
                startActivity(intent);
            }
            @JavascriptInterface
            public void showIndex(){
                Intent intent=new Intent(theTopicOfMore_Activity.this.context,HomeActivity.class);
                spUtil.putBoolean(theTopicOfMore_Activity.this.context,"fanhui_shouye",true);
                finish();
                startActivity(intent);
            }
            @JavascriptInterface
            public void showArticle(int id,String title,String catalogname,String time,String image,String hits){
                Intent intent=new Intent(theTopicOfMore_Activity.this.context,NewsDetalActivity.class);
                intent.putExtra("newsID",id);
                intent.putExtra("newsTitle",title);
                intent.putExtra("newsCatalogname",catalogname);
                intent.putExtra("newsTime",time);
                // Everything after the first 21 characters of image is passed on; an image string
                // shorter than 21 characters makes substring throw.
                intent.putExtra("newsimageurl",image.substring(21,image.length()));
                intent.putExtra("newshits",hits);
                startActivity(intent);
                overridePendingTransition(R.anim.enteranim_right_to_left,R.anim.exitanim_right_to_left);
            }
        },"Android");
    }

    /**
     * Switches the page into and out of a full-screen container for HTML5 video and supplies the
     * loading view shown while a video buffers.
     */
    public class myWebChromeClient extends WebChromeClient{
        private View xprogressvideo;
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // The activity turns landscape and the WebView is hidden before the new view is
            // checked.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            web_moretopics.setVisibility(View.GONE);
            if (xCustomView!=null){
                // If a custom view is already attached, the new one is refused by reporting it
                // hidden at once.
                callback.onCustomViewHidden();
            }else {
                video_fullView.addView(view);
                xCustomView=view;
                xCustomViewCallback=callback;
                video_fullView.setVisibility(View.VISIBLE);
            }
        }
        @Override
        public void onHideCustomView() {
           if (xCustomView!=null){
               try {
                   // Teardown order: back to portrait, remove the view and clear xCustomView, then
                   // notify the WebView through the callback, then show the WebView again.
                   setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                   xCustomView.setVisibility(View.GONE);
                   video_fullView.removeView(xCustomView);
                   xCustomView=null;
                   video_fullView.setVisibility(View.GONE);
                   xCustomViewCallback.onCustomViewHidden();
                   web_moretopics.setVisibility(View.VISIBLE);
               }catch (Exception e){
                   e.printStackTrace();
               }
           }
        }
        @Override
        public View getVideoLoadingProgressView() {
            // Inflated on first request and cached, so every later call returns the same view.
            if (xprogressvideo==null){
                xprogressvideo= LayoutInflater.from(theTopicOfMore_Activity.this).inflate(R.layout.video_loading_progress,null);
            }
            return  xprogressvideo;
            }
    }
    private void initView(){
        video_fullView=findViewById(R.id.video_fullView);
        web_moretopics=findViewById(R.id.web_moretopics);
        ll_moretopics_huanch=findViewById(R.id.ll_jutitopics_huanch);
        tv_moretopics_huanchong=findViewById(R.id.tv_jutitopics_huanchong);
        ll_moretopics_loadagin=findViewById(R.id.ll_moretopics_loadagin);
        iv_moretopics_loadagin=findViewById(R.id.iv_moretopics_loadagin);
        // A missing TopicID gives -1, which still ends up in the URL.
        int theid=getIntent().getIntExtra("TopicID",-1);
        // Also read by the retry button, so retry always reloads this topic page rather than the
        // last clicked link.
        theurl="http://m.site.example/api/z/"+theid+"/";
        if (!isNetworkAvailable(App.context)){
            MyToast.showToast(context,"当前无网络连接~!",Toast.LENGTH_SHORT);
            ll_moretopics_loadagin.setVisibility(View.VISIBLE);
        }else {
            web_moretopics.loadUrl(theurl);
        }
    }
    public boolean isNetworkAvailable(Context context) {
        // Returns true as soon as any network reports CONNECTED; a null manager, a null array or
        // no connected entry yields false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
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
    public boolean inCustomView() {
        return (xCustomView != null);
    }
    /**
     * Portrait is set here even when xwebchromeclient is null and the hide step is skipped.
     */
    public void hideCustomView() {
        if(xwebchromeclient!=null){
            xwebchromeclient.onHideCustomView();
        }else{
            MyToast.showToast(this,"xwebchromeclient为空",Toast.LENGTH_SHORT);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
