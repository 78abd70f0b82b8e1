/*
 * Shows one article in a WebView and handles liking, commenting, sharing, favourites and the
 * reading history around it. The article id from the launching Intent builds every request URL.
 * Page loads go through the WebViewClient, which records the current address in pageUrl, hides the
 * loading panel, checks the page's HTTP status and records the read. The JavaScript bridge lets
 * pages on the site open the image, article and topic screens. Like, comment and web-address
 * requests share getDatafromServer and are told apart by the mode value captured when each is
 * sent. Favourites and reads go to the server when the "isdenglu" preference is set, and to local
 * databases otherwise.
 */
package com.quaneza.uooyoo.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.quaneza.uooyoo.R;
import com.quaneza.uooyoo.bean.getThepcArticle;
import com.quaneza.uooyoo.bean.zhuceBean;
import com.quaneza.uooyoo.dbdao.uooYooDao;
import com.quaneza.uooyoo.dbdao.yueduDao;
import com.quaneza.uooyoo.globle.App;
import com.quaneza.uooyoo.utils.MyToast;
import com.quaneza.uooyoo.utils.Mytime;
import com.quaneza.uooyoo.utils.SnackbarUtil;
import com.quaneza.uooyoo.utils.ThreadUtils;
import com.quaneza.uooyoo.utils.spUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressLint("SetJavaScriptEnabled")
public class NewsDetalActivity extends BaseNewsActivity implements View.OnClickListener {

    /**
     * theurl is the mobile article page that is loaded and shared. pcUrl stays unset until the
     * address request answers, and falls back to theurl if that request fails or its reply can't
     * be parsed.
     */
    private String theurl, dianzanUrl, pinglunUrl, newsTitle, newsCatalogname, newsTime, newsimageurl, newshits,pcUrl;
    /**
     * code holds the last status parsed from a favourites reply, and is set to 0 when the reply
     * can't be parsed.
     */
    private int thenewsID, code;
    private ImageButton ib_backtopre;
    private ImageButton newsdetal_more;
    private TextView et_mypinglun;
    private Gson gson;
    private TextView tv_dianzan_1, tv_shoucang_1;
    private ImageButton bt_pinglun_news;
    private LinearLayout ll_newsdetale_huanch;
    private WebView news_webview;
    private WebSettings settings;
    /**
     * True while the comment input panel is open. onBackPressed uses it to close the panel instead
     * of leaving the screen.
     */
    private boolean istanchu = false;
    private HttpUtils utils;
    private ImageButton ib_thedianzan_news, ib_shoucang_news;
    /**
     * Becomes true only after a like request succeeds. From then on the like button sends nothing
     * more for this screen instance.
     */
    private boolean isdianzan = false;
    private RelativeLayout rl_edittext_show;
    private EditText pinglun_content;
    private Button pinglun_fabiao;
    private View vvshow;
    private String content;
    private InputMethodManager imm;
    private uooYooDao dbdao;
    private yueduDao yeududb;
    private LinearLayout ll_news_loadagin;
    private ImageView iv_warning_loadagin;
    // 当前请求类型：点赞、发表评论、获取PC端地址
    private final int DIANZAN = 1;
    private final int PINGLUNNUM = 2;
    private final int GETPCARTICL = 6;
    /**
     * Set just before each getDatafromServer call. The callback works from a copy taken at send
     * time, not from this field.
     */
    private int mode = 0;
    // 当前WebView正在显示的页面地址
    private volatile String pageUrl;

    /**
     * Accepts only the site's domain itself or a subdomain of it. A null URL, or one without a
     * host, gives false. The suffix test needs a dot before the domain, so a host that merely ends
     * in the same letters does not pass.
     */
    private static boolean isSiteUrl(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && (host.equals("healthsite.example") || host.endsWith(".healthsite.example"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_detal;
    }

    @Override
    protected void initView() {
        // Sets up ShareSDK with an app key before any sharing. showShare later calls initSDK again
        // without a key.
        ShareSDK.initSDK(this, "YOUR_SHARESDK_APPKEY");
        dbdao = new uooYooDao(this);
        yeududb = new yueduDao(this);
        //一：ID，二标题，三栏目种类，四发布时间，五图片url，六点都
        thenewsID = getIntent().getIntExtra("newsID", 0);
        newsTitle = getIntent().getStringExtra("newsTitle");
        newsCatalogname = getIntent().getStringExtra("newsCatalogname");
        newsTime = getIntent().getStringExtra("newsTime");
        newsimageurl = getIntent().getStringExtra("newsimageurl");
        newshits = getIntent().getStringExtra("newshits");

        // Mobile article page built from the id. For example, id 42 gives ".../api/a/42.html". A
        // missing "newsID" extra gives id 0.
        theurl = "http://m.healthsite.example/api/a/" + thenewsID + ".html";

        news_webview = findViewById(R.id.news_webview);
        ll_newsdetale_huanch = findViewById(R.id.ll_newsdetale_huanch);
        ll_news_loadagin = findViewById(R.id.ll_news_loadagin);
        iv_warning_loadagin = findViewById(R.id.iv_warning_loadagin);
        ib_backtopre = findViewById(R.id.ib_backtopre);
        newsdetal_more = findViewById(R.id.newsdetal_more);
        et_mypinglun = findViewById(R.id.et_mypinglun);
        bt_pinglun_news = findViewById(R.id.bt_pinglun_news);
        ib_thedianzan_news = findViewById(R.id.ib_thedianzan_news);
        tv_dianzan_1 = findViewById(R.id.tv_dianzan_1);
        ib_shoucang_news = findViewById(R.id.ib_shoucang_news);
        tv_shoucang_1 = findViewById(R.id.tv_shoucang_1);
        rl_edittext_show = findViewById(R.id.rl_edittext_show);
        pinglun_content = findViewById(R.id.pinglun_content);
        pinglun_fabiao = findViewById(R.id.pinglun_fabiao);
        vvshow = findViewById(R.id.vv_show_or_not);

        // Connect and read timeouts are 5000 ms each, and a cache expiry of 0 keeps repeated GETs
        // from being answered out of the xUtils cache. This one HttpUtils is shared by every
        // request in the class.
        utils = new HttpUtils();
        utils.configTimeout(5000);
        utils.configSoTimeout(5000);
        utils.configCurrentHttpCacheExpiry(0);
        gson = new Gson();


        // Without a connected network nothing is loaded and the reload panel is shown. Tapping its
        // icon retries in onClick.
        if (!isNetworkAvailable(App.context)) {
            MyToast.showToast(this, "当前无网络连接~!", Toast.LENGTH_SHORT);
            ll_news_loadagin.setVisibility(View.VISIBLE);
        } else {
            news_webview.loadUrl(theurl);
        }

    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void initData() {
        settings = news_webview.getSettings();
        // JavaScript and DOM storage are turned on because the article pages call back into the
        // "Android" bridge registered below.
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);

        settings.setUseWideViewPort(true); //将图片调整到适合webView的大小
        // Every bridge method first checks that the page now shown is on the site. Pages from any
        // other host can call the methods but cannot open screens through them.
        news_webview.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void showToast(String content, String thaallurls) { //在js中调用window.Android.showToast(",")就会触发此方法。
                if (!isSiteUrl(pageUrl)) {
                    return;
                }
                // Only the first argument is passed on, as the "image" extra. The second argument
                // is not used.
                Intent intent = new Intent(NewsDetalActivity.this, ImageActivity.class);
                intent.putExtra("image", content);
                startActivity(intent);
            }

            @JavascriptInterface
            public void showArticle(int id, String title, String catalogname, String time, String image, String hits) {
                if (!isSiteUrl(pageUrl)) {
                    return;
                }
                // Opens a new instance of this same screen for the linked article. The extras use
                // the same keys that initView reads.
                Intent intent = new Intent(NewsDetalActivity.this, NewsDetalActivity.class);
                intent.putExtra("newsID", id);
                intent.putExtra("newsTitle", title);
                intent.putExtra("newsCatalogname", catalogname);
                intent.putExtra("newsTime", time);
                // The first 21 characters of the image argument are dropped before it is passed
                // on. For a 30-character string, characters 21 to 29 are kept. showShare later
                // puts the site base address in front of what remains.
                intent.putExtra("newsimageurl", image.substring(21, image.length()));
                intent.putExtra("newshits", hits);
                startActivity(intent);

                overridePendingTransition(R.anim.enteranim_right_to_left, R.anim.exitanim_right_to_left);
            }

            @JavascriptInterface
            public void showTopic(int id) {
                if (!isSiteUrl(pageUrl)) {
                    return;
                }
                Intent intent = new Intent(NewsDetalActivity.this, theTopicOfMore_Activity.class);
                intent.putExtra("TopicID", id);
                startActivity(intent);
                overridePendingTransition(R.anim.enteranim_right_to_left,
                        R.anim.exitanim_right_to_left);
            }
        }, "Android");

        // Like request for this article with a fixed rate value of 1. pinglunUrl is not fetched
        // here: it is handed to the comment list screen.
        dianzanUrl = "http://tj.healthsite.example/articlerate.asp?action=ajaxrate&ArticleID=" + thenewsID + "&RateValue=1";
        pinglunUrl = "http://tj.healthsite.example/app_api.asp?t=commentlist&id=" + thenewsID;
        imm = (InputMethodManager) pinglun_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // This local variable is only the request address. The field pcUrl is filled in by the
        // callback, and mode must be set before the call so that the callback parses the reply as
        // an address.
        String pcUrl = "http://tj.healthsite.example/app_api.asp?t=geturl&id=" + thenewsID;
        mode = GETPCARTICL;
        getDatafromServer(pcUrl);
    }


    /**
     * Called from onResume, so the favourite icon is checked again each time the screen comes
     * back. The local branch only switches the icon to the filled state and never back.
     */
    private void findIsshoucang() {
        //如果沒有登錄就從本地查找並顯示
        if (spUtil.getBoolean(this, "isdenglu", false)) {
            // Attaches the logged-in cookies to the shared HttpUtils so the server can tell which
            // user is asking.
            utils.configCookieStore(App.cookieStore);
            isShoucangFromServer(thenewsID);
        } else if (dbdao.find(thenewsID + "") != null) {
            ib_shoucang_news.setBackgroundResource(R.drawable.shoucang_change);
        }
    }

    /**
     * Runs after every finished page load, including links opened inside the same WebView, but
     * always records the id of this screen's article. Locally a duplicate is skipped by looking up
     * the id first.
     */
    public void addYueduMethed() {
        //如果沒有登錄就從本地查找並且添加
        if (spUtil.getBoolean(this, "isdenglu", false)) {
            utils.configCookieStore(App.cookieStore);
            addYueduToServer(thenewsID);
        } else if (yeududb.find(thenewsID + "") == null) {
            // Today's string with a "yd" suffix marks a read entry. Favourites use "sc" in the
            // same way.
            String theyuedutime = Mytime.getStringToday() + "yd";
            yeududb.add(newsCatalogname, thenewsID + "", newsimageurl, newsTitle, newshits, theyuedutime);
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open comment panel and hides the keyboard. A second
        // press leaves the screen.
        if (istanchu) {
            istanchu = false;
            rl_edittext_show.setVisibility(View.GONE);
            imm.hideSoftInputFromWindow(news_webview.getWindowToken(), 0);
        } else {
            // When the "tuisongxiaoxi" flag is set, it is cleared and HomeActivity is started
            // before finishing, the same as in the top back button in onClick.
            if (spUtil.getBoolean(this, "tuisongxiaoxi", false)) {
                spUtil.putBoolean(this,"tuisongxiaoxi",false);
                Intent myintent = new Intent(this, HomeActivity.class);
                startActivity(myintent);
                finish();
                overridePendingTransition(R.anim.enteranim_left_to_right, R.anim.exitanim_left_to_right);

            } else {
                finish();
                overridePendingTransition(R.anim.enteranim_left_to_right, R.anim.exitanim_left_to_right);
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Clears the "pinglun_string" preference when the screen is destroyed.
        spUtil.putString(this, "pinglun_string", "");
        if (news_webview != null) {
            // The WebView is detached from its parent and its clients are cleared before destroy()
            // is called, so no callbacks reach a destroyed view.
            news_webview.stopLoading();
            ((ViewGroup) news_webview.getParent()).removeView(news_webview);
            news_webview.removeAllViews();
            news_webview.setWebChromeClient(null);
            news_webview.setWebViewClient(null);
            unregisterForContextMenu(news_webview);
            news_webview.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void initListener() {
        ib_backtopre.setOnClickListener(this);
        newsdetal_more.setOnClickListener(this);
        et_mypinglun.setOnClickListener(this);
        bt_pinglun_news.setOnClickListener(this);
        ib_thedianzan_news.setOnClickListener(this);
        ib_shoucang_news.setOnClickListener(this);
        pinglun_fabiao.setOnClickListener(this);
        vvshow.setOnClickListener(this);
        iv_warning_loadagin.setOnClickListener(this);

        news_webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded before anything else, so the bridge checks always see the page that is
                // loading now. A hardware layer is used while loading and is removed in
                // onPageFinished.
                pageUrl = url;
                if (NewsDetalActivity.this != null && !NewsDetalActivity.this.isFinishing()) {
                    view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    super.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Always returns true and loads the link in this same WebView, so no link leaves
                // for an outside browser. When offline, the reload panel is shown and nothing is
                // loaded.
                if (!isNetworkAvailable(App.context)) {
                    MyToast.showToast(NewsDetalActivity.this, "当前无网络连接~!", Toast.LENGTH_SHORT);
                    ll_news_loadagin.setVisibility(View.VISIBLE);
                } else {
                    news_webview.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!NewsDetalActivity.this.isFinishing() && NewsDetalActivity.this != null) {
                    // Hides the loading panel as soon as any page finishes, before the status
                    // check comes back.
                    ll_newsdetale_huanch.setVisibility(View.GONE);
                    final Message msg = new Message();
                    // The HEAD request runs off the main thread because Android forbids network
                    // calls there. A message is always sent. Only what == 1, meaning no status or
                    // a status of 400 or higher, makes the handler show an error.
                    ThreadUtils.runInThread(new Runnable() {
                        @Override
                        public void run() {
                            int status = getRespStatus(url);
                            if (status < 0 || status >= 400) {
                                msg.what = 1;
                            }
                            handler.sendMessage(msg);
                        }
                    });
                    addYueduMethed();
                    view.setLayerType(View.LAYER_TYPE_NONE, null);
                    super.onPageFinished(view, url);
                }
            }
        });
        news_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

    }

    /**
     * Sends a HEAD request with a new DefaultHttpClient, which is shut down in finally. The method
     * returns -1 when the request throws IOException. A 404, for example, comes back as 404, and
     * onPageFinished then flags it as a failure.
     */
    private int getRespStatus(String url) {
        int status = -1;
        HttpClient client = new DefaultHttpClient();
        try {
            HttpHead head = new HttpHead(url);
            HttpResponse resp = client.execute(head);
            status = resp.getStatusLine().getStatusCode();
        } catch (IOException e) {
        } finally {
            client.getConnectionManager().shutdown();
        }
        return status;
    }

    /**
     * Created as the activity is built on the main thread, so handleMessage runs on the main
     * looper, where views may be changed.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                MyToast.showToast(NewsDetalActivity.this, "请求服务器失败,请稍后再试~!", Toast.LENGTH_SHORT);
                ll_news_loadagin.setVisibility(View.VISIBLE);
            }
        }
    };

    private void getDatafromServer(String theurl) {
        // 回调按发出时的请求类型处理
        final int themode = mode;
        utils.send(HttpRequest.HttpMethod.GET, theurl, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (themode == DIANZAN) {
                    isdianzan = true;
                    ib_thedianzan_news.setBackgroundResource(R.drawable.like_zan);
                    tv_dianzan_1.setVisibility(View.VISIBLE);
                    // Resets the floating "+1" label's position and opacity, then fades it out
                    // while raising it 45 px over 800 ms.
                    ViewHelper.setTranslationY(tv_dianzan_1, 0);
                    ViewHelper.setAlpha(tv_dianzan_1, 1.5f);
                    ViewPropertyAnimator.animate(tv_dianzan_1).alpha(0).setDuration(800).start();
                    ViewPropertyAnimator.animate(tv_dianzan_1).translationY(-45).setDuration(800).start();
                } else if (themode == PINGLUNNUM) {
                    // A comment reply only confirms the post was sent for review. The input is
                    // cleared, the panel closed and the keyboard hidden.
                    MyToast.showToast(NewsDetalActivity.this, "评论需要审核才能显示哦~!", Toast.LENGTH_SHORT);
                    pinglun_content.setText("");
                    rl_edittext_show.setVisibility(View.GONE);
                    imm.hideSoftInputFromWindow(pinglun_content.getWindowToken(), 0);
                    istanchu = false;
                }else if(themode==GETPCARTICL){
                    String theResult = responseInfo.result;
                    try {
                        // The reply is parsed as JSON into getThepcArticle, and its url field
                        // becomes the address used in the share text. Any parse error falls back
                        // to the mobile page.
                        getThepcArticle newsInfos = gson.fromJson(theResult, getThepcArticle.class);
                        pcUrl=newsInfos.url;
                    } catch (Exception e) {
                        e.printStackTrace();
                        pcUrl=NewsDetalActivity.this.theurl;
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                // Failures show a toast for likes and comments. The address request instead falls
                // back to theurl, so pcUrl is set whether the request succeeds or fails.
                try {
                    if (themode == DIANZAN) {
                        MyToast.showToast(NewsDetalActivity.this, "点赞失败~!", Toast.LENGTH_SHORT);
                    } else if (themode == PINGLUNNUM) {
                        MyToast.showToast(NewsDetalActivity.this, "评论失败~!", Toast.LENGTH_SHORT);
                    }else if(themode==GETPCARTICL){
                        pcUrl=NewsDetalActivity.this.theurl;
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_backtopre:
                if (spUtil.getBoolean(this, "tuisongxiaoxi", false)) {
                    spUtil.putBoolean(this,"tuisongxiaoxi",false);
                    Intent myintent = new Intent(this, HomeActivity.class);
                    startActivity(myintent);
                    finish();
                    overridePendingTransition(R.anim.enteranim_left_to_right, R.anim.exitanim_left_to_right);
                } else {
                    finish();
                    overridePendingTransition(R.anim.enteranim_left_to_right, R.anim.exitanim_left_to_right);
                }

                break;
            case R.id.newsdetal_more:
                showShare();
                break;
            case R.id.iv_warning_loadagin:
                // Retry shows the loading panel and hides the reload panel. If the network is
                // still down, the reload panel comes back.
                ll_newsdetale_huanch.setVisibility(View.VISIBLE);
                ll_news_loadagin.setVisibility(View.GONE);
                if (!isNetworkAvailable(App.context)) {
                    MyToast.showToast(NewsDetalActivity.this, "当前无网络连接~!", Toast.LENGTH_SHORT);
                    ll_news_loadagin.setVisibility(View.VISIBLE);
                } else {
                    news_webview.loadUrl(theurl);
                }
                break;
            case R.id.et_mypinglun:
                istanchu = true;

                rl_edittext_show.setVisibility(View.VISIBLE);
                pinglun_content.requestFocus();
                // Opens the comment panel, focuses the input and toggles the soft keyboard.
                // istanchu lets the back key and vvshow close it again.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.bt_pinglun_news:
                Intent myintent = new Intent(this, News_pinglun_activity.class);
                myintent.putExtra("thenewsID", thenewsID);
                myintent.putExtra("newsTitle", newsTitle);
                myintent.putExtra("newsCatalogname", newsCatalogname);
                myintent.putExtra("newsTime", newsTime);
                myintent.putExtra("pinglunUrl", pinglunUrl);
                startActivity(myintent);

                overridePendingTransition(R.anim.enteranim_right_to_left, R.anim.exitanim_right_to_left);
                break;
            case R.id.ib_thedianzan_news:
                // Taps after a successful like are ignored.
                if (!isdianzan) {
                    mode = DIANZAN;
                    getDatafromServer(dianzanUrl);
                }
                break;
            case R.id.ib_shoucang_news:
                // When logged in, the server toggles the favourite through addToShoucang.
                // Otherwise the local database is toggled: a missing id is added, a present one is
                // deleted.
                if (spUtil.getBoolean(this, "isdenglu", false)) {
                    utils.configCookieStore(App.cookieStore);
                    addToShoucang(thenewsID);
                } else {
                    if (dbdao.find(thenewsID + "") == null) {
                        showShoucCheng();
                        MyToast.showToast(this, "本地收藏+1", Toast.LENGTH_SHORT);
                        String theshoucangtime = Mytime.getStringToday() + "sc";
                        dbdao.add(newsCatalogname, thenewsID + "", newsimageurl, newsTitle, newshits, theshoucangtime);
                    } else {
                        dbdao.delete(thenewsID + "");
                        ib_shoucang_news.setBackgroundResource(R.drawable.shoucang);
                        MyToast.showToast(this, "已取消收藏", Toast.LENGTH_SHORT);
                        // The "yijingshanchu" flag is set whenever a favourite is removed, both
                        // here and in deleteShouc.
                        spUtil.putBoolean(this, "yijingshanchu", true);
                    }
                }
                break;
            case R.id.vv_show_or_not:
                // Tapping this view closes the comment panel in the same way as the back key.
                rl_edittext_show.setVisibility(View.GONE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                istanchu = false;
                break;
            case R.id.pinglun_fabiao:
                // Trimmed first, so text made only of spaces counts as empty and shows a snackbar
                // instead of being sent.
                content = pinglun_content.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    SnackbarUtil.show(rl_edittext_show, "内容不能为空", 0);
                } else {
                    String thename = spUtil.getString(this, "theName", "匿名网友");
                    // Name and content are URL-encoded so that spaces, "&" and non-ASCII text stay
                    // whole in the query. For example, "a&b" becomes "a%26b". Without a saved
                    // "theName", a default name is used.
                    String fabiaoplUrl = "http://tj.healthsite.example/ajax_comment.asp?user=" + Uri.encode(thename) + "&content=" + Uri.encode(content) + "&objid=" + thenewsID + "&Action=1&objtype=1&pid=0&json=0";
                    mode=PINGLUNNUM;
                    getDatafromServer(fabiaoplUrl);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the filled favourite icon and plays the same fade-and-rise "+1" animation as the like
     * button.
     */
    private void showShoucCheng() {
        ib_shoucang_news.setBackgroundResource(R.drawable.shoucang_change);
        tv_shoucang_1.setVisibility(View.VISIBLE);
        ViewHelper.setTranslationY(tv_shoucang_1, 0);
        ViewHelper.setAlpha(tv_shoucang_1, 1.5f);
        ViewPropertyAnimator.animate(tv_shoucang_1).alpha(0).setDuration(800).start();
        ViewPropertyAnimator.animate(tv_shoucang_1).translationY(-45).setDuration(800).start();
    }


    /**
     * 添加阅读
     *
     * @param thenewsID
     */
    private void addYueduToServer(final int thenewsID) {
        // Records the read on the server without waiting for an answer. The reply is ignored, and
        // failures are only printed.
        String infourl = "http://api.example/user/ajax/?s=addread&id=" + thenewsID;
        utils.send(HttpRequest.HttpMethod.GET, infourl, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
            }
        });
    }


    private void isShoucangFromServer(final int thenewsID) {
        // Only a status of 200 together with info exactly equal to "True" (case-sensitive) turns
        // the icon to filled. Any parse error sets code to 0 and leaves the icon unchanged.
        String infourl = "http://api.example/user/ajax/?s=islike&id=" + thenewsID;
        utils.send(HttpRequest.HttpMethod.GET, infourl, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String theResult = responseInfo.result;
                String isshouc;
                try {
                    zhuceBean theinfo = gson.fromJson(theResult, zhuceBean.class);
                    code = Integer.parseInt(theinfo.status);
                    isshouc = theinfo.info;
                } catch (Exception e) {
                    e.printStackTrace();
                    code = 0;
                    return;
                }
                if (code == 200) {
                    if (isshouc.equals("True")) {
                        ib_shoucang_news.setBackgroundResource(R.drawable.shoucang_change);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Called only when addToShoucang gets status 320. Any successful reply resets the icon,
     * whatever its body says.
     */
    private void deleteShouc(final int thenewsID) {
        String infourl = "http://api.example/user/ajax/?s=dellike&id=" + thenewsID;
        utils.send(HttpRequest.HttpMethod.GET, infourl, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ib_shoucang_news.setBackgroundResource(R.drawable.shoucang);
                MyToast.showToast(NewsDetalActivity.this, "已取消收藏", Toast.LENGTH_SHORT);
                spUtil.putBoolean(NewsDetalActivity.this, "yijingshanchu", true);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
            }
        });
    }


    /**
     * Sends the "addlike" request. Status 200 means the favourite was added, 320 leads to
     * deleteShouc, and 300 logs the user out and opens the login screen. Other statuses do
     * nothing.
     */
    private void addToShoucang(final int thenewsID) {
        String infourl = "http://api.example/user/ajax/?s=addlike&id=" + thenewsID;
        utils.send(HttpRequest.HttpMethod.GET, infourl, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String theResult = responseInfo.result;
                try {
                    zhuceBean theinfo = gson.fromJson(theResult, zhuceBean.class);
                    code = Integer.parseInt(theinfo.status);
                } catch (Exception e) {
                    e.printStackTrace();
                    code = 0;
                    MyToast.showToast(NewsDetalActivity.this, "服务器数据解析错误,请稍后再试！", Toast.LENGTH_SHORT);
                    return;
                }
                if (code == 200) {
                    showShoucCheng();
                    MyToast.showToast(NewsDetalActivity.this, "网络收藏+1", Toast.LENGTH_SHORT);

                } else if (code == 320) {
                    deleteShouc(thenewsID);
                } else if (code == 300) {
                    MyToast.showToast(NewsDetalActivity.this, "操作失败,请尝试重新登录!", Toast.LENGTH_LONG);
                    // Clearing the login flag and the shared cookie store means later favourite
                    // and read calls use the local databases until the user logs in again.
                    spUtil.putBoolean(NewsDetalActivity.this, "isdenglu", false);
                    App.cookieStore = null;
                    Intent login = new Intent(NewsDetalActivity.this, loginActivity.class);
                    startActivity(login);
                    overridePendingTransition(R.anim.enteranim_right_to_left, R.anim.exitanim_right_to_left);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                MyToast.showToast(NewsDetalActivity.this, "请求服务器失败,请稍后再试!", Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void onResume() {
        if (news_webview != null) {
            // resumeTimers and pauseTimers act on every WebView in the process, not only this one,
            // so they are kept paired in onResume and onPause.
            news_webview.resumeTimers();
            news_webview.onResume();
        }
        super.onResume();
        findIsshoucang();
    }

    @Override
    public void onPause() {
        if (news_webview != null) {
            news_webview.pauseTimers();
            news_webview.onPause();
        }
        super.onPause();
    }

    /**
     * True as soon as any network reported by getAllNetworkInfo is CONNECTED. A missing service or
     * an empty list gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
            if (networkInfo != null && networkInfo.length > 0) {
                for (int i = 0; i < networkInfo.length; i++) {
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void showShare() {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();

        // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
        oks.setTitle(newsTitle);
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(theurl);
        // The share text is the title, the site label and pcUrl, so what it shows depends on
        // whether the address request has already finished.
        oks.setText(newsTitle+" [康源资讯网]"+pcUrl);
        oks.setUrl(theurl);
        oks.setComment(" ");

        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite("康源资讯网");
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(theurl);
        // newsimageurl is put after the site base address, so it is expected to be a path, such as
        // "/img/a.jpg".
        oks.setImageUrl("http://www.healthsite.example"+newsimageurl);
        // 启动分享GUI
        oks.show(this);
    }
}
