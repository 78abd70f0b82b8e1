/*
 * Shows the user's saved articles in a ZrcListView. When the isdenglu preference is true they come
 * page by page from the server; otherwise they come from the local uooYooDao database. onCreate
 * builds the views and the HttpUtils client, then initData picks the source and builds a
 * zrcListviewAdaper. The list's load-more callback extends that same adapter, with ten more local
 * rows or the next server page. Tapping a row records its position and opens NewsDetalActivity,
 * and on resume a true yijingshanchu flag removes that recorded row. The clear action empties the
 * server list with a cookie-carrying request, or deletes the local database rows, and then closes
 * the screen.
 */
package com.quaneza.uooyoo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.quaneza.uooyoo.R;
import com.quaneza.uooyoo.adapter.zrcListviewAdaper;
import com.quaneza.uooyoo.bean.ItemsBean;
import com.quaneza.uooyoo.bean.newsBean;
import com.quaneza.uooyoo.bean.zhuceBean;
import com.quaneza.uooyoo.dbdao.uooYooDao;
import com.quaneza.uooyoo.globle.App;
import com.quaneza.uooyoo.utils.MyToast;
import com.quaneza.uooyoo.utils.spUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.ZrcListView;

/**
 * Acts as the list's item click listener, so the local and server adapters both route taps through
 * onItemClick.
 */
public class shoucangActivity extends AppCompatActivity implements ZrcListView.OnItemClickListener {

    public LinearLayout ll_shoucang_huanch;
    public ProgressBar pb_shoucang_huanchong;
    public TextView tv_shoucang_text;
    private ZrcListView listView;
    public List<ItemsBean> allShoucang;//读取到的所有收藏列表
    private ImageButton shoucang_backtopre;//返回上一页
    private TextView tv_qingkong_shoucang;
    public TextView tv_shoucang_title;
    /**
     * Page count from the latest parsed server response; it is the upper bound for webPage in
     * zrcLoadMore.
     */
    public int pageCount;
    public Gson gson;
    private zrcListviewAdaper mRecyclerViewAdapter,mWebListAdapter;
    public HttpUtils utils;
    /**
     * Last parsed server page; a null parse result leaves an error message instead of a list.
     */
    private newsBean newsInfos;
    /**
     * Items of the latest server page: the first page's list becomes the web adapter's backing
     * list, later pages are appended to it.
     */
    public List<ItemsBean> theitems=new ArrayList<ItemsBean>();
    private uooYooDao dbdao;
    /**
     * Backing list of the local adapter only when there are more than ten local favorites; it
     * holds the rows shown so far.
     */
    private List<ItemsBean> showItems=new ArrayList<>();
    private int preNumbers,number;//记录增加之前总共有多少个和滚动时加载更多的对应标记值
    private Context mcontext=this;
    private int mode=0,webPage;//mode等于0代表初始化，等于1代表滚动时加载更多
    private int deletposition;//记录点击的清除收藏的文章
    private int code;//记录收藏清空请求返回的状态码
    private final int LOADMODE=1;//滚动过程中加载标记值
    /**
     * initView must run first, because initData and initListenner use the views, the Gson instance
     * and the HttpUtils client it creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoucang);
        initView();
        initData();
        initListenner();
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.enteranim_left_to_right,R.anim.exitanim_left_to_right);
    }
    private void initListenner() {
        shoucang_backtopre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();//销毁当前的activity.
                overridePendingTransition(R.anim.enteranim_left_to_right,R.anim.exitanim_left_to_right);
            }
        });
        tv_qingkong_shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQingkongDialog();//删除有关数据
            }
        });
    }
    /**
     * The confirm label sits on the negative button and the cancel label on the positive one, so
     * only the negative button acts.
     */
    private void showQingkongDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示:");
        builder.setMessage( "确定要清空所有文章吗?");
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Logged in: the screen stays open until the server answers, and deleteAllshoucang
                // decides whether it closes.
                if (spUtil.getBoolean(mcontext,"isdenglu",false)){//登录状态下删除服务器上的收藏
                    utils.configCookieStore(App.cookieStore);//利用cookies来提交信息
                    deleteAllshoucang();//此方法，内部判断是否删除成功
                }else {
                    // The clear button is hidden when there are no local favorites, so this branch
                    // runs only after initData has built mRecyclerViewAdapter.
                    theDeletdata();//本地清除数据,
                    mRecyclerViewAdapter.titleList.clear();//数据清空
                    mRecyclerViewAdapter.notifyDataSetChanged();//adapter更新
                    finish();
                    overridePendingTransition(R.anim.enteranim_left_to_right,R.anim.exitanim_left_to_right);
                }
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
     * Sends the clear request with the cookies configured by the caller, parses the reply as a
     * zhuceBean and acts on its status: 200 closes the screen, 300 logs the user out, and any
     * other status leaves the screen as it is.
     */
    private void deleteAllshoucang() {//只有登录状态独有
        String infourl=deletAllTheUrl();//拿到请求的链接,删除用户服务器的收藏
        utils.send(HttpRequest.HttpMethod.GET,infourl, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String theResult = responseInfo.result;
                try {
                    zhuceBean theinfo=gson.fromJson(theResult, zhuceBean.class);
                    // A null body, missing status or non-numeric status throws here and lands in
                    // the catch, which sets code to 0 and returns before the status checks.
                    code=Integer.parseInt(theinfo.status);
                }catch (Exception e){
                    e.printStackTrace();
                    code=0;
                    MyToast.showToast(mcontext, "服务器数据解析出错,请稍后再试!",Toast.LENGTH_SHORT);
                    return;
                }
                if (code==200){//删除成功，关闭页面
                    MyToast.showToast(mcontext,"删除成功!",Toast.LENGTH_SHORT);
                    finish();
                    overridePendingTransition(R.anim.enteranim_left_to_right,R.anim.exitanim_left_to_right);
                }else if (code==300){//删除失败，登录状态失效
                    MyToast.showToast(mcontext, "删除失败,请尝试重新登录!",Toast.LENGTH_LONG);
                    // Clearing the flag and the shared cookie store makes later login checks in
                    // this app see a logged-out user.
                    spUtil.putBoolean(mcontext,"isdenglu",false);//重新修改为未登录状态哈
                    App.cookieStore=null;
                    Intent login=new Intent(mcontext,loginActivity.class);
                    finish();//跳转到登录页面
                    startActivity(login);
                    overridePendingTransition(R.anim.enteranim_right_to_left,R.anim.exitanim_right_to_left);
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                MyToast.showToast(mcontext, "请求服务器失败,请稍后再试!",Toast.LENGTH_SHORT);
            }
        });
    }
    public String deletAllTheUrl() {
        return "http://api.example/user/ajax/?s=dellike&id=0";
    }
    /**
     * Relies on allShoucang, which only getThedataList fills, so it applies to the local mode;
     * each row is deleted by its ID turned into a string.
     */
    public void  theDeletdata() {//用来删除本地保存的所有的收藏文章
        for (int i=0;i<allShoucang.size();i++){
            dbdao.delete(allShoucang.get(i).ID+"");
        }
    }
    public void getThedataList() {//获取有的数据
        dbdao = new uooYooDao(this);
        allShoucang = dbdao.findAll();
    }
    /**
     * Chooses the source once, from the login flag at creation time; the local branch shows at
     * most ten rows and leaves the rest to zrcLoadMore.
     */
    private void initData() {//用来初始化用户收藏的所有文章
        if (spUtil.getBoolean(mcontext,"isdenglu",false)){//此时是登录状态,从服务器下载收藏列表
            webPage=1;
            utils.configCookieStore(App.cookieStore);//利用cookies来提交信息
            getWebshoucang(webPage);//开始获取网络的资讯，传递网页数
        }else {//未登录状态,本地化显示用户所有的收藏文章.
            getThedataList();//获取本地数据
            if (allShoucang.size()==0){//没有收藏，提示一下
                tv_qingkong_shoucang.setVisibility(View.GONE);
                showTishiweikong();
            }else {//一条以上了,开始最初始的加载十条出来.
                ll_shoucang_huanch.setVisibility(View.GONE);//不再显示
                // With 25 saved items, rows 0 to 9 are copied into showItems and preNumbers
                // becomes 10.
                number=10;//最初始化的加载10条
                // The whole list goes to the adapter; preNumbers is then 10, which is at least the
                // size, so the first local load-more stops at once.
                if (allShoucang.size()<=10){//一次之内全部加载起来.并且也不必担心，列表为空的异常
                    mRecyclerViewAdapter=new zrcListviewAdaper(this,allShoucang);
                }else {
                    for (int i=0;i<allShoucang.size();i++){
                        if (i<number){
                            showItems.add(allShoucang.get(i));
                        }
                    }
                    mRecyclerViewAdapter=new zrcListviewAdaper(this,showItems);
                }
                listView.setOnItemClickListener(this);
                listView.setAdapter(mRecyclerViewAdapter);
                preNumbers=number;//设置为10
            }

        }
    }//用来初始化用户收藏的所有文章

    /**
     * Fetches one page of server favorites and shows it through shownewlist. mode tells a
     * load-more response from the first one: zrcLoadMore sets it to LOADMODE and it is never set
     * back to 0.
     */
    private void getWebshoucang(int thePage){
        String infourl=theWebListurl(thePage);//指定取第几页的新闻
        utils.send(HttpRequest.HttpMethod.GET,infourl, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The footer is marked successful before parsing, so a later parse error still
                // ends the loading state.
                if (mode==LOADMODE){//说明是加载更多
                    listView.setLoadMoreSuccess();
                }
                String theResult = responseInfo.result;
                try {
                    newsInfos=gson.fromJson(theResult, newsBean.class);
                    if (newsInfos!=null){//获取到了服务器信息
                        shownewlist(newsInfos);
                    }else {
                        pb_shoucang_huanchong.setVisibility(View.GONE);
                        tv_shoucang_text.setText("请求服务器失败,请稍后再试~!");
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    pb_shoucang_huanchong.setVisibility(View.GONE);
                    tv_shoucang_text.setText("请求服务器失败,请稍后再试~!");
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                if (mode==LOADMODE){//说明是加载更多
                    listView.stopLoadMore();//停止刷新，加载更多
                }
                pb_shoucang_huanchong.setVisibility(View.GONE);
                tv_shoucang_text.setText("请求服务器失败,请稍后再试~!");
            }
        });
    }
    public String theWebListurl(int thePage) {
        return "http://api.example/user/ajax/?s=like&page="+thePage+"&psize=10";//每一页的10条数据
    }
    /**
     * Stores pageCount from every response. The first non-null page creates the web adapter in
     * mode 1 and attaches it; later pages are appended to that adapter's titleList.
     */
    public void shownewlist(newsBean newlistinfos) {//设置显示服务器返回的集合
        theitems=newlistinfos.items;
        pageCount=newlistinfos.pagecount;
        if (theitems!=null){//如果有新闻的话哈
            if (mWebListAdapter==null){//首次加载时创建adapter
                mWebListAdapter=new zrcListviewAdaper(mcontext,theitems);
                settheshowmode(mWebListAdapter);
                listView.setOnItemClickListener(this);
                listView.setAdapter(mWebListAdapter);
            }else {//说明已经有了，就不再新添加一个了
                mWebListAdapter.titleList.addAll(theitems);//给普通adapter加入新闻数据
                mWebListAdapter.notifyDataSetChanged();
            }
            ll_shoucang_huanch.setVisibility(View.GONE);//已经加载完数据
        }else {//服务器没有收藏数据,提示没有收藏
            tv_qingkong_shoucang.setVisibility(View.GONE);
            showTishiweikong();
        }
    }


    /**
     * Only the server-backed adapter receives mode 1; the local adapter is created without this
     * call.
     */
    public void settheshowmode(zrcListviewAdaper mWebListAdapter) {
        mWebListAdapter.setTheMode(1);
    }
    public void showTishiweikong() {
        pb_shoucang_huanchong.setVisibility(View.GONE);
        tv_shoucang_text.setText("暂无收藏列表,快去添加吧~!");
    }
    @Override
    protected void onResume() {//每次返回要进行的操作
        super.onResume();
        MobclickAgent.onResume(this);
        // Runs before startLoadMore, so a pending row removal is applied to the adapter first.
        theOnResume();//不同状态的不同刷新,必要是删除使用
        listView.startLoadMore();//每次加载时,都开启一下
    }
    /**
     * Picks the adapter by the current login flag. When yijingshanchu is true, it removes the row
     * at deletposition and resets the flag to false, so each removal is applied only once. A null
     * adapter skips the step and leaves the flag set.
     */
    public void theOnResume() {//返回时的改变
        if (spUtil.getBoolean(mcontext,"isdenglu",false)) {//是登录状态
            if (mWebListAdapter!=null){
                if (spUtil.getBoolean(this,"yijingshanchu",false)){//说明是阅读界面跳回来的，删除了一条收藏
                    mWebListAdapter.titleList.remove(deletposition);//收藏adapter移除这条文章
                    mWebListAdapter.notifyDataSetChanged();
                    spUtil.putBoolean(this,"yijingshanchu",false);//删除完了是要恢复的
                }
            }
        }
        else {//未登录状态
            if (mRecyclerViewAdapter!=null){//说明必须要初始化成功,否则出错的，所以在if里面
                if (spUtil.getBoolean(this,"yijingshanchu",false)){//说明是阅读界面跳回来的，删除了一条收藏
                    mRecyclerViewAdapter.titleList.remove(deletposition);
                    mRecyclerViewAdapter.notifyDataSetChanged();
                    spUtil.putBoolean(this,"yijingshanchu",false);//删除完了是要恢复的
                }
            }
        }//根据状态决定要不要刷新显示
    }
    /**
     * Sets up the HTTP client with 5000 ms connect and socket timeouts and a cache expiry of 0.
     */
    private void initView() {
        ll_shoucang_huanch=findViewById(R.id.ll_shoucang_huanch);
        pb_shoucang_huanchong=findViewById(R.id.pb_shoucang_huanchong);
        tv_shoucang_text=findViewById(R.id.tv_shoucang_text);
        listView=findViewById(R.id.shoucang_zListView);
        tv_shoucang_title=findViewById(R.id.tv_shoucang_title);
        // The title reflects the login flag only at creation; it is not refreshed on resume.
        setTheShowTitle();//设置标题的显示
        initZrclistview();
        tv_qingkong_shoucang=findViewById(R.id.tv_qingkong_shoucang);
        shoucang_backtopre=findViewById(R.id.shoucang_backtopre);
        gson=new Gson();//初始化gson解析库
        utils=new HttpUtils();
        utils.configTimeout(5000);
        utils.configSoTimeout(5000);
        utils.configCurrentHttpCacheExpiry(0);//不使用缓存
    }

    public void setTheShowTitle() {
        if (spUtil.getBoolean(mcontext,"isdenglu",false)) {
            tv_shoucang_title.setText("网络收藏");
        } else {
            tv_shoucang_title.setText("本地收藏");
        }
    }

   private void initZrclistview() {
       // 使用自定义样式的Footer
       SimpleFooter footer = new SimpleFooter(this);
       footer.setCircleColor(0xff33bbee);
       listView.setFootable(footer);

        // 加载更多事件回调
        listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                zrcLoadMore();
            }
        });
    }//初始化zrclistview一些样式的设置
    /**
     * A new Handler with no Looper argument posts to the current thread's looper, so with a delay
     * of 0 the work runs after the list's onStart callback has returned, on the same thread.
     */
    private void zrcLoadMore() {// 自定义zrcloadmore方法
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (spUtil.getBoolean(mcontext,"isdenglu",false)) {//登陆转态的滚动加载
                    mode=LOADMODE;//加载更多
                    // With pageCount 3 and page 3 shown, webPage becomes 4, exceeds 3, and is set
                    // back to 3.
                    webPage=webPage+1;//下一页网络新闻列表
                    // webPage is advanced before this test, and pageCount comes from the last
                    // server response. It is 0 until the first page arrives, so a load-more before
                    // that response stops at once and takes webPage back to the page shown.
                    if (webPage>pageCount){//到了末尾页，断绝刷新
                        webPage=webPage-1;//这一页没有取,下次还从它开始
                        listView.stopLoadMore();//停止刷新，必须有，否则一直是是等待状态哈
                    }else {//获取下一页数据
                        utils.configCookieStore(App.cookieStore);//利用cookies来提交信息
                        getWebshoucang(webPage);//开始获取网络的资讯--》传的是下一页
                    }
                } else {//说明是未登录状态的滚动加载
                    // Local paging example with 25 items: number 10 to 20 adds rows 10 to 19 and
                    // preNumbers becomes 20. Next, number 30 adds rows 20 to 24 and preNumbers
                    // becomes 30. Next, number 40 with preNumbers 30 at least 25 stops loading.
                    number=number+10;
                    // number grows even when loading stops here, but no rows are added because
                    // preNumbers stays at or above the list size.
                    if (preNumbers>=allShoucang.size()){//本地收藏已经全部加载完
                        listView.stopLoadMore();//停止刷新
                    }else {
                        for (int i=preNumbers;i<allShoucang.size();i++){
                            if (i<number){
                                mRecyclerViewAdapter.titleList.add(allShoucang.get(i));
                            }
                        }
                        mRecyclerViewAdapter.notifyDataSetChanged();//将新加的数据通知到adapter
                        listView.setLoadMoreSuccess();// 设置加载更多已经成功
                        preNumbers=number;//重新赋值上一次
                    }
                }
            }
        }, 0);
    }

    @Override
    public void onItemClick(ZrcListView parent, View view, int position, long id) {
        // The position is stored before the detail screen opens, so theOnResume knows which row to
        // drop if the flag comes back true.
        theClickPosition(position);//记下点击文章的位置，方便以后删除
        if (spUtil.getBoolean(mcontext,"isdenglu",false)) {//登陆转态的加载
            clicknews(mWebListAdapter,position);
        }else {
            clicknews(mRecyclerViewAdapter,position);//未登录状态下的加载
        }
    }
    /**
     * Copies six fields of the tapped item into extras for NewsDetalActivity; the position indexes
     * the adapter's titleList, so it must match the rows currently shown.
     */
    private void clicknews(zrcListviewAdaper mWebListAdapter,int position) {
        Intent intent=new Intent(this, NewsDetalActivity.class);
        intent.putExtra("newsID", mWebListAdapter.titleList.get(position).ID);
        intent.putExtra("newsTitle", mWebListAdapter.titleList.get(position).title);
        intent.putExtra("newsCatalogname", mWebListAdapter.titleList.get(position).catalogname);
        intent.putExtra("newsTime", mWebListAdapter.titleList.get(position).time);
        intent.putExtra("newsimageurl", mWebListAdapter.titleList.get(position).image);
        intent.putExtra("newshits", mWebListAdapter.titleList.get(position).hits);
        startActivity(intent);
        overridePendingTransition(R.anim.enteranim_right_to_left, R.anim.exitanim_right_to_left);
    }

    public void theClickPosition(int position) {
        deletposition=position;
    }
}
