/*
 * Runs a keyword search for news items and shows the results in a list that loads more pages when
 * its footer is pulled. Pressing the search button resets paging to page 1 and requests that page.
 * Pulling the footer goes through loadMore and requests the next page. Every response goes through
 * getDatafromServer and then pullListnewsjson. That method either fills the list or appends to it,
 * depending on the shared mode flag. The page, pageCount and newsIDs fields carry paging and
 * duplicate-tracking state between requests.
 */
package com.quaneza.uooyoo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.quaneza.uooyoo.R;
import com.quaneza.uooyoo.adapter.zrcListviewAdaper;
import com.quaneza.uooyoo.bean.ItemsBean;
import com.quaneza.uooyoo.bean.newsBean;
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

public class Search_activity extends AppCompatActivity implements View.OnClickListener, ZrcListView.OnItemClickListener{

    private RelativeLayout el_search_sousuo;
    private EditText et_search_sousuo;
    private Button bt_search_sousuo;
    private ZrcListView listView;//下拉刷新控件
    private InputMethodManager imm;
    private ImageButton ib_search_back;
    /**
     * Holds the most recently parsed response; it is replaced on every successful request.
     */
    private newsBean newsInfos;
    /**
     * Total page count taken from the last parsed response. It stays 0 until a search succeeds, so
     * a load-more before any search moves page from 0 to 1, finds 1 > 0 and only shows the
     * no-more-data toast.
     */
    private int pageCount;
    /**
     * Rebuilt from the adapter's list after every parsed response. Load-more results whose ID is
     * already here are skipped.
     */
    private List<Integer> newsIDs;//用来记录已存在的记录id
    private zrcListviewAdaper mRecyclerViewAdapter;
    /**
     * Items from the latest response only; the accumulated list lives in the adapter.
     */
    public List<ItemsBean> theitems;
    private LinearLayout ll_search_tishi;
    private ProgressBar pb_shouye_huanchong;
    private TextView tv_nocontent;
    public HttpUtils utils;
    public Gson gson;

    private int page;//当前刷新页面
    /**
     * Starts at 0, which matches neither SEARCH nor LOADMORE, and is set before each request so
     * the shared callbacks know whether to stop the footer and whether to append or replace.
     */
    private int mode=0;//当前请求方式
    private final int SEARCH=1;//标记为初次搜索
    private final int LOADMORE=2;//标记为上拉刷新
    private String searchContent;

    /**
     * The lists are created here so they exist before onCreate and before any callback reads them.
     */
    public Search_activity(){
        theitems=new ArrayList<ItemsBean>();
        newsIDs=new ArrayList<Integer>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_activity);
        initview();
        initListenner();
        initData();
    }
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
    private void initview() {
        el_search_sousuo=findViewById(R.id.el_search_sousuo);
        et_search_sousuo=findViewById(R.id.et_search_sousuo);
        bt_search_sousuo=findViewById(R.id.bt_search_sousuo);
        listView=findViewById(R.id.zListView);
        setZrcListview();
        ll_search_tishi=findViewById(R.id.ll_search_tishi);
        pb_shouye_huanchong=findViewById(R.id.pb_search_huanchong);
        tv_nocontent=findViewById(R.id.tv_nocontent);
        ib_search_back=findViewById(R.id.ib_search_back);
        gson=new Gson();
        utils=new HttpUtils();
        utils.configCurrentHttpCacheExpiry(0);//表示该网络请求不做缓存
        utils.configTimeout(5000);//设置请求超时时间
        utils.configSoTimeout(5000);//设置服务器响应超时时间
    }

    /**
     * 设置下拉刷新控件
     */
    private void setZrcListview() {
        // The footer is what triggers paging: starting a load-more on it calls loadMore, which
        // must eventually call stopLoadMore or setLoadMoreSuccess so the footer leaves its loading
        // state.
        SimpleFooter footer = new SimpleFooter(this);
        footer.setCircleColor(0xFF33BBEE);
        listView.setFootable(footer);
        listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                loadMore();
            }
        });
    }

    /**
     * Posts with zero delay, so the page arithmetic runs in a later message on the main thread
     * rather than inside the footer callback.
     */
    public void loadMore() {
        new Handler().postDelayed(new Runnable() {
            private String theUrl;

            @Override
            public void run() {
                mode=LOADMORE;
                // page is incremented even when it is past the end, so with pageCount 3, repeated
                // pulls give 4, 5 and so on, and each is rejected by the check below.
                page+=1;
                if(page>pageCount){
                    MyToast.showToast(Search_activity.this,"没有更多数据了~!", Toast.LENGTH_LONG);
                    listView.stopLoadMore();
                }else {
                    // Builds the same query as the initial search with a page size of 10, passing
                    // the last searched text through spUtil.UTF8toGBK.
                    theUrl="http://news.example/app_api.asp?t=like&key="+spUtil.UTF8toGBK(searchContent)+"&psize=10&page="+page;
                    getDatafromServer(theUrl);
                }
            }
        }, 0);
    }

    private void initData() {
        // Taken from a view's context so the keyboard can be hidden after any response.
        imm=(InputMethodManager) el_search_sousuo.getContext().getSystemService(  Context.INPUT_METHOD_SERVICE);
    }

    private void initListenner() {
        el_search_sousuo.setOnClickListener(this);
        bt_search_sousuo.setOnClickListener(this);
        ib_search_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.el_search_sousuo){
            et_search_sousuo.setFocusable(true);
        }
        if(v.getId()==R.id.ib_search_back){
            finish();
            overridePendingTransition(R.anim.enteranim_left_to_right,R.anim.exitanim_left_to_right);
        }
        if(v.getId()==R.id.bt_search_sousuo){
            listView.startLoadMore();
            // The text is trimmed, so input that is only spaces counts as empty and sends no
            // request.
            searchContent=et_search_sousuo.getText().toString().trim();
            if(TextUtils.isEmpty(searchContent)){
                MyToast.showToast(this,"搜索内容不能为空", Toast.LENGTH_LONG);
            }else{
                ll_search_tishi.setVisibility(View.VISIBLE);
                pb_shouye_huanchong.setVisibility(View.VISIBLE);
                tv_nocontent.setText("数据加载中...");
                // A new search always restarts at page 1 and sets SEARCH, so the parse step
                // replaces the list instead of appending.
                mode=SEARCH;
                page=1;
                String theUrl="http://news.example/app_api.asp?t=like&key="+ spUtil.UTF8toGBK(searchContent)+"&psize=10&page="+page;
                getDatafromServer(theUrl);
            }
        }
    }
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.enteranim_left_to_right,R.anim.exitanim_left_to_right);
    }

    /**
     * 加载网络获得数据
     * @param theurl
     */
    private void getDatafromServer(String theurl) {
        // The callbacks are delivered through xUtils, and both paths hide the soft keyboard once
        // the request ends.
        utils.send(HttpRequest.HttpMethod.GET, theurl, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String theResult=responseInfo.result;
                pullListnewsjson(theResult);
                imm.hideSoftInputFromWindow(el_search_sousuo.getWindowToken(), 0);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                ll_search_tishi.setVisibility(View.VISIBLE);
                pb_shouye_huanchong.setVisibility(View.GONE);
                tv_nocontent.setText("请求服务器失败,请稍后再试~!");
                imm.hideSoftInputFromWindow(el_search_sousuo.getWindowToken(), 0);
                // Only a load-more has an active footer to stop; a failed first search leaves just
                // the error message showing.
                if(mode==LOADMORE){
                    listView.stopLoadMore();
                }
            }
        });
    }
    private void pullListnewsjson(String json) {
        try{
            // Malformed JSON ends here with the server-error message and no change to the list or
            // paging state.
            newsInfos=gson.fromJson(json,newsBean.class);
        }catch (JsonSyntaxException e){
            e.printStackTrace();
            ll_search_tishi.setVisibility(View.VISIBLE);
            pb_shouye_huanchong.setVisibility(View.GONE);
            tv_nocontent.setText("请求服务器失败,请稍后再试~!");
            if(mode==LOADMORE){
                listView.stopLoadMore();
            }
            return;
        }
        // A reply with no items is shown as "not found" and leaves the current list untouched.
        if(newsInfos==null||newsInfos.items==null){
            ll_search_tishi.setVisibility(View.VISIBLE);
            pb_shouye_huanchong.setVisibility(View.GONE);
            tv_nocontent.setText("您搜索的文章不存在~!");
            if(mode==LOADMORE){
                listView.stopLoadMore();
            }
        }else {
            pageCount = newsInfos.pagecount;//获得总页数
            theitems = newsInfos.items;
            // The first successful response creates the adapter and registers the click listener.
            // Later responses reuse it and change its titleList in place.
            if (mRecyclerViewAdapter == null) {
                mRecyclerViewAdapter = new zrcListviewAdaper(this, theitems);
                listView.setOnItemClickListener(this);
                listView.setAdapter(mRecyclerViewAdapter);
            } else {
                if(mode==LOADMORE){
                    // Only IDs not yet shown are appended. For example, with IDs 1–10 listed and
                    // page 2 returning 9–18, only 11–18 are added.
                    for (int i = 0; i < theitems.size(); i++) {
                        if(!newsIDs.contains(theitems.get(i).ID)){//判断是否存在的
                            mRecyclerViewAdapter.titleList.add(theitems.get(i));
                        }
                    }
                }else{
                    // A repeated search replaces the whole list with the new first page.
                    mRecyclerViewAdapter.titleList.clear();
                    mRecyclerViewAdapter.titleList.addAll(theitems);
                }
                mRecyclerViewAdapter.notifyDataSetChanged();
            }
            // Rebuilt from everything now in the adapter, so the next load-more filters against
            // all visible items.
            newsIDs.clear();
            for (int i = 0; i < mRecyclerViewAdapter.titleList.size(); i++) {
                newsIDs.add(mRecyclerViewAdapter.titleList.get(i).ID);//记录ID
            }
            if(mode==LOADMORE){
                listView.setLoadMoreSuccess();
            }
            ll_search_tishi.setVisibility(View.GONE);
        }
    }

    /**
     * The tapped item's fields are read from the adapter's list by position and passed as extras
     * to the detail screen.
     */
    @Override
    public void onItemClick(ZrcListView parent, View view, int position, long id) {
        Intent intent=new Intent(this,NewsDetalActivity.class);
        intent.putExtra("newsID",mRecyclerViewAdapter.titleList.get(position).ID);
        intent.putExtra("newsTitle",mRecyclerViewAdapter.titleList.get(position).title);
        intent.putExtra("newsCatalogname", mRecyclerViewAdapter.titleList.get(position).catalogname);
        intent.putExtra("newsTime", mRecyclerViewAdapter.titleList.get(position).time);
        intent.putExtra("newsimageurl", mRecyclerViewAdapter.titleList.get(position).image);
        intent.putExtra("newshits", mRecyclerViewAdapter.titleList.get(position).hits);
        startActivity(intent);
        overridePendingTransition(R.anim.enteranim_right_to_left,R.anim.exitanim_right_to_left);
    }
}
