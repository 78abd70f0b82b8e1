/*
 * Shows a pull-to-refresh, load-more list of news items for one catalog, whose number and title
 * come from the launching intent, and opens a detail screen for a tapped item. Every load goes
 * through initnewsListdata, which first renders this catalog's cached JSON and then requests the
 * page from the server; the reply is cached, settles the list's header or footer, and is parsed by
 * pullListnewsjson into shownewlist and initRecycleList. The mode field tells these shared
 * callbacks whether the load is initial, a refresh or a load-more, while page and pageCount choose
 * the next page.
 */
package com.quaneza.uooyoo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.quaneza.uooyoo.R;
import com.quaneza.uooyoo.adapter.remenRecyclerAdapter;
import com.quaneza.uooyoo.bean.ItemsBean;
import com.quaneza.uooyoo.bean.newsBean;
import com.quaneza.uooyoo.utils.MyToast;
import com.quaneza.uooyoo.utils.SnackbarUtil;
import com.quaneza.uooyoo.utils.spUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * 主题界面点击模块响应界面
 */

public class Topic_activity extends AppCompatActivity implements ZrcListView.OnItemClickListener {

    private ImageButton topic_backtopre;
    private TextView tv_fenleiName;
    /**
     * Catalog number from the intent extra, 0 when absent; it is sent as the cl query value and
     * also suffixes the cache key.
     */
    private int thecatalogName;
    private String showTitleName;
    public Gson gson;
    /**
     * Shared-preferences key holding the last server reply for this catalog; every page of the
     * catalog writes to the same key, so it holds whichever page arrived last.
     */
    public String theCacheName;
    /**
     * 用于标记是否点击了listview的item
     */
    private boolean isClick = false;

    /**
     * Loading overlay shown until the first list is displayed; its progress bar and text are only
     * changed while mode is 0.
     */
    private LinearLayout ll_circleTopic_huanch;
    private ProgressBar pb_circleTopic_huanchong;
    private TextView tv_circleTopic_huanchong;
    public HttpUtils utils;
    private zrc.widget.ZrcListView listView;
    private newsBean newsInfos;
    /**
     * Items of the most recently parsed reply; replaced on each parse, not accumulated.
     */
    private List<ItemsBean> theitems = new ArrayList<ItemsBean>();
    private remenRecyclerAdapter mStaggeredAdapter;
    /**
     * Kind of load in flight: 0 for the initial load, REFRESH or LOADMORE afterwards; the network
     * and parse callbacks branch on it when they complete.
     */
    private int mode = 0;
    private final int REFRESH = 1;
    private final int LOADMORE = 2;
    /**
     * Page number last requested; pageCount is the total reported by the server and stays 0 until
     * a reply is parsed.
     */
    private int page;
    private int pageCount;
    private Random random;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * IDs of the items currently in the adapter's list, rebuilt after every update and used to
     * skip duplicates when appending a loaded page.
     */
    public List<Integer> newsIDs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_activity);
        // Views must be bound before listeners are attached and before initData starts a load
        // whose callbacks touch them.
        initView();
        initListenner();
        initData();
    }

    private void initListenner() {
        topic_backtopre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClick = false;
                finish();
                overridePendingTransition(R.anim.enteranim_left_to_right, R.anim.exitanim_left_to_right);
            }
        });

    }

    /**
     * Closes the screen with a left-to-right transition, the same as the back button in the title
     * bar.
     */
    public void onBackPressed() {
        isClick = false;
        finish();
        overridePendingTransition(R.anim.enteranim_left_to_right, R.anim.exitanim_left_to_right);
    }


    private void initData() {
        random = new Random();
        utils = new HttpUtils();
        utils.configCurrentHttpCacheExpiry(0);//设置缓存时间0s
        utils.configTimeout(5000);//设置连接超时时间,当前设置为5000ms
        utils.configSoTimeout(5000);//设置请求超时时间,当前设置为5000ms
        gson = new Gson();
        // initnewsListdata reads and writes this key, so it must be set before the first load.
        theCacheName = "thetopic_cache" + thecatalogName;//首先显示本栏目的缓存数据
        // The same page value is later incremented by load-more, so the list continues from this
        // random start.
        page = random.nextInt(6);//随机起始页 0-5
        initnewsListdata(page);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (!isClick && mStaggeredAdapter == null) {//如果没有点击过item,且列表还没有数据
            // This also runs right after onCreate, so the overlay shows while the first request is
            // pending; returning from the detail screen has isClick set, which skips it.
            mode = 0;
            ll_circleTopic_huanch.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        Intent intent = getIntent();
        thecatalogName = intent.getIntExtra("ThecatalogName", 0);
        showTitleName = intent.getStringExtra("showTitleName");

        listView = findViewById(R.id.topic_zListView);
        initZrclistview();

        topic_backtopre = findViewById(R.id.topic_backtopre);
        tv_fenleiName = findViewById(R.id.tv_fenleiName);
        tv_fenleiName.setText(showTitleName);

        ll_circleTopic_huanch = findViewById(R.id.ll_circleTopic_huanch);
        pb_circleTopic_huanchong = findViewById(R.id.pb_circleTopic_huanchong);
        tv_circleTopic_huanchong = findViewById(R.id.tv_circleTopic_huanchong);
    }

    private void initZrclistview() {
        //设置下拉刷新样式
        SimpleHeader header = new SimpleHeader(this);
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        listView.setHeadable(header);
        //设置加载更多样式
        SimpleFooter footer = new SimpleFooter(this);
        footer.setCircleColor(0xff33bbee);
        listView.setFootable(footer);
        //设置item入场动画效果
        listView.setItemAnimForTopIn(R.anim.topitem_in);
        listView.setItemAnimForBottomIn(R.anim.bottomitem_in);
        //设置 item分割线
        listView.setDividerHeight(0);
        //显示已开始加载更多
        listView.startLoadMore();
        //设置下拉刷新的监听
        listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                zrcRefresh();
            }
        });
        //设置加载更多的监听
        listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                zrcLoadMore();
            }
        });
    }

    /**
     * 加载更多
     */
    private void zrcLoadMore() {
        // Posting with zero delay defers the work to a later pass of the main thread's message
        // queue instead of running it inside the list's start callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setRefreshSuccess();
                mode = LOADMORE;
                page++;
                // With pageCount 3 and page at 3, the increment makes 4, which exceeds 3, so
                // loading stops until a refresh resets page; before any reply is parsed pageCount
                // is 0, so every load-more stops here.
                if (page > pageCount) {
                    MyToast.showToast(Topic_activity.this, "没有更多数据了~!", Toast.LENGTH_LONG);
                    listView.stopLoadMore();
                } else {
                    initnewsListdata(page);
                }
            }
        }, 0);
    }

    /**
     * 下拉刷新
     */
    public void zrcRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mode = REFRESH;
                // nextInt(pageCount - 1) returns 0 to pageCount - 2, so adding 1 gives 1 to
                // pageCount - 1; with pageCount 5 that is pages 1 to 4, and below 3 pages a
                // refresh always asks for page 1.
                if (pageCount > 2) {
                    page = random.nextInt(pageCount - 1) + 1;//1 到 pageCount-1 之间的随机页
                } else {
                    page = 1;
                }
                initnewsListdata(page);
            }
        }, 0);
    }

    @Override
    public void onItemClick(ZrcListView parent, View view, int position, long id) {
        //点击新闻后,在新闻详情界面显示新闻的详细信息
        isClick = true;
        // isClick was set above so onResume won't reshow the overlay on return; the detail screen
        // receives the item's ID, title, catalog name, time, image and hits read from the
        // adapter's list at the clicked position.
        Intent intent = new Intent(this, NewsDetalActivity.class);
        intent.putExtra("newsID", mStaggeredAdapter.titleList.get(position).ID);//由id再传到网络获取详情
        intent.putExtra("newsTitle", mStaggeredAdapter.titleList.get(position).title);
        intent.putExtra("newsCatalogname", mStaggeredAdapter.titleList.get(position).catalogname);
        intent.putExtra("newsTime", mStaggeredAdapter.titleList.get(position).time);
        intent.putExtra("newsimageurl", mStaggeredAdapter.titleList.get(position).image);
        intent.putExtra("newshits", mStaggeredAdapter.titleList.get(position).hits);
        startActivity(intent);
        overridePendingTransition(R.anim.enteranim_right_to_left
                , R.anim.exitanim_right_to_left);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initnewsListdata(int page) {
        String newListUrl = "http://api.example/app_api.asp?t=newlist&page=" + page + "&psize=6&cl=" + thecatalogName;
        // Cached text for this catalog is parsed and shown first so the list fills without
        // waiting; the server reply then replaces it.
        String cache_Listnews = spUtil.getString(this, theCacheName, null);
        if (!TextUtils.isEmpty(cache_Listnews)) {
            pullListnewsjson(cache_Listnews);
        }
        newlistDatafromServer(newListUrl);
    }

    public void newlistDatafromServer(String theurl) {
        utils.send(HttpRequest.HttpMethod.GET, theurl, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String theResult = responseInfo.result;
                // The raw reply is cached before parsing, so a reply that later fails to parse is
                // still stored and is read again from cache on the next load.
                spUtil.putString(Topic_activity.this, theCacheName, theResult);
                // A refresh restarts load-more because load-more may have been stopped after
                // running past the last page.
                if (mode == REFRESH) {
                    listView.setRefreshSuccess("加载成功");
                    listView.startLoadMore();
                } else if (mode == LOADMORE) {
                    listView.setLoadMoreSuccess();
                }
                pullListnewsjson(theResult);
                // SnackbarUtil keeps a shared static snackbar; a successful load dismisses it if
                // one is showing.
                if (SnackbarUtil.mSnackbar != null) {
                    SnackbarUtil.mSnackbar.dismiss();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                if (mode == REFRESH) {
                    listView.setRefreshFail("加载失败");
                } else if (mode == LOADMORE) {
                    listView.setLoadMoreSuccess();
                    page--;//这一页没有取到,下次重新加载
                }

                // The initial load has no header or footer to report through, so its failure is
                // written into the overlay, which stays visible.
                if (mode == 0) {
                    pb_circleTopic_huanchong.setVisibility(View.GONE);
                    tv_circleTopic_huanchong.setText("获取数据失败~!");
                }
            }
        });
    }

    /**
     * 解析新闻列表json
     *
     * @param json
     */
    private void pullListnewsjson(String json) {
        try {
            newsInfos = gson.fromJson(json, newsBean.class);
            if (newsInfos == null) {//空的返回
                // Gson returns null for empty input; throwing routes that into the same handling
                // as malformed JSON.
                throw new JsonSyntaxException("empty answer");
            }
        } catch (Exception e) {
            // Parse errors outside the initial load are dropped silently and the list keeps its
            // current contents.
            if (mode == 0) {
                pb_circleTopic_huanchong.setVisibility(View.GONE);
                tv_circleTopic_huanchong.setText("服务器数据解析出错~!");
            }
            return;
        }
        shownewlist(newsInfos);
    }

    /**
     * 展示到listView上
     *
     * @param newlistinfos
     */
    public void shownewlist(newsBean newlistinfos) {
        //获取数据 集
        theitems = newlistinfos.items;
        // pageCount is updated from every parsed reply, cached or live, and bounds later load-more
        // and refresh page choices.
        pageCount = newlistinfos.pagecount;
        initRecycleList();
        if (mode == 0) {
            ll_circleTopic_huanch.setVisibility(View.GONE);
        }
    }

    /**
     * 向列表数据集中添加数据
     */
    public void initRecycleList() {
        // The first parsed reply, possibly from cache, creates the adapter and attaches the click
        // listener; later replies edit the adapter's list in place.
        if (mStaggeredAdapter == null) {
            mStaggeredAdapter = new remenRecyclerAdapter(this, theitems);
            listView.setOnItemClickListener(this);
            listView.setAdapter(mStaggeredAdapter);
        } else {
            // Load-more appends only items whose ID is not already listed: with IDs 1 to 6 shown
            // and a page returning 5 to 10, only 7 to 10 are added. Other modes replace the list,
            // which is also what happens when the live reply follows the cached one during the
            // initial load.
            if (mode == LOADMORE) {
                for (int i = 0; i < theitems.size(); i++) {
                    if (!newsIDs.contains(theitems.get(i).ID)) {
                        mStaggeredAdapter.titleList.add(theitems.get(i));
                    }
                }
            } else {
                mStaggeredAdapter.titleList.clear();
                mStaggeredAdapter.titleList.addAll(theitems);
            }
            mStaggeredAdapter.notifyDataSetChanged();
        }
        // Rebuilt from the adapter's list so the next duplicate check sees exactly what is shown.
        newsIDs.clear();
        for (int i = 0; i < mStaggeredAdapter.titleList.size(); i++) {
            // 获取newsID
            newsIDs.add(mStaggeredAdapter.titleList.get(i).ID);
        }
    }
}
