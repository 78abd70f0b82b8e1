/*
 * Loads a paged topic list from the server into a ZrcListView. The first page loads behind a
 * full-screen loading panel, and later pages load from the list footer. initData sets up the
 * shared HttpUtils and Gson and asks for page 1, and zrcLoadMore advances page and asks for the
 * next one. Both requests go through initnewsListdata, getTheUrl and getDatafromServer, whose
 * callbacks use mode to choose between updating the panel and updating the footer. shownewlist
 * then records pageCount and passes the items to initRecycleList, and subclasses change only
 * getTheUrl.
 */
package com.quaneza.uooyoo.fragment.moreTopicsFragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.quaneza.uooyoo.R;
import com.quaneza.uooyoo.activity.theTopicOfMore_Activity;
import com.quaneza.uooyoo.adapter.topicsRecyclerAdapter;
import com.quaneza.uooyoo.bean.moreTopicItem;
import com.quaneza.uooyoo.bean.moreTopicsBean;
import com.quaneza.uooyoo.fragment.BaseFragment;
import com.quaneza.uooyoo.globle.App;
import com.quaneza.uooyoo.utils.CommonUtil;
import com.quaneza.uooyoo.utils.MyToast;
import com.quaneza.uooyoo.utils.SnackbarUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.ZrcListView;

/**
 * The fragment is its own item-click listener, and opening a topic needs a connection.
 */
public class yundongTopic extends BaseFragment implements ZrcListView.OnItemClickListener {
    /**
     * Created in initData, so every request must come after initData has run.
     */
    public HttpUtils utils;
    private ZrcListView listView;
    /**
     * The loading panel: on a first-load failure its progress bar is hidden and its text shows the
     * error, and the whole panel is hidden once the first load parses.
     */
    public LinearLayout ll_moretopics_huanch;
    public ProgressBar pb_moretopics_huanchong;
    public TextView tv_moretopics_huanchong;

    private String theResult;
    public Gson gson;
    /**
     * 0 is the first load (it uses the full-screen loading panel) and LOADMORE is load-more (it uses
     * the list footer). Callbacks pick which UI to update from this value.
     */
    int mode = 0;
    private moreTopicsBean thedata;//处理数据


    /**
     * page is the last page requested and starts at 1 in initData. pageCount is the server's page
     * total from the latest parsed response and stays 0 until one arrives, so a load-more before
     * that reports that there is no more data.
     */
    private int page, pageCount;
    private topicsRecyclerAdapter mRecyclerViewAdapter;

    @Override
    public View initView() {

        View view = View.inflate(getActivity(), R.layout.fragment_moreopics, null);

        listView = view.findViewById(R.id.zrc_moreTopics);
        listView.setDivider(CommonUtil.getDrawable(R.color.zhuanti_fengexian));// 分割线drawable对象
        listView.setDividerHeight(1);// 分割线高度

        initZrclistview();


        ll_moretopics_huanch = view.findViewById(R.id.ll_moretopics_huanch);
        pb_moretopics_huanchong = view.findViewById(R.id.pb_moretopics_huanchong);
        tv_moretopics_huanchong = view.findViewById(R.id.tv_moretopics_huanchong);

        return view;
    }

    /**
     * Adds a footer whose spinner shows during load-more and sends the footer's start event to
     * zrcLoadMore.
     */
    private void initZrclistview() {
        SimpleFooter footer = new SimpleFooter(getActivity());
        footer.setCircleColor(0xff33bbee);

        listView.setFootable(footer);
        listView.startLoadMore();

        listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                zrcLoadMore();
            }
        });

    }


    /**
     * Posting with zero delay runs the body after the current callback returns instead of inside
     * it. page is advanced before the request and the failure paths step it back, so a retry asks
     * for the same page. Example: with pageCount 3 and page 3, page becomes 4, the toast shows and
     * the footer stops.
     */
    public void zrcLoadMore() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // mode is switched to load-more even when there is no network. In that case page
                // is not advanced and the footer is released for the next try.
                mode = LOADMORE;
                if (!isNetworkAvailable(getActivity())) {
                    SnackbarUtil.show(listView, "当前无网络连接~!.", 2);
                    listView.setLoadMoreSuccess();
                } else {
                    page++;
                    if (page > pageCount) {
                        MyToast.showToast(getActivity(), "没有更多数据了~!", Toast.LENGTH_SHORT);
                        listView.stopLoadMore();
                    } else {
                        initnewsListdata(page);
                    }
                }
            }
        }, 0);
    }


    @Override
    public void initData() {
        utils = new HttpUtils();
        // Caching is off and both the connect and read timeouts are 5000 ms, so a stalled server
        // reaches onFailure instead of hanging the panel.
        utils.configCurrentHttpCacheExpiry(0);//不使用缓存
        utils.configTimeout(5000);
        utils.configSoTimeout(5000);
        gson = new Gson();
        page = 1;
        // With no connection the first load is not tried, and nothing here retries it later.
        if (!isNetworkAvailable(getActivity())) {
            pb_moretopics_huanchong.setVisibility(View.GONE);
            tv_moretopics_huanchong.setText("当前无网络连接,请稍后再试~!");
        } else {
            initnewsListdata(page);
        }
    }

    /**
     * Each topic subclass overrides this. The default asks for topic id=1 with 8 items per page,
     * with page appended as given.
     */
    public String getTheUrl(int page) {
        return "http://api.wellness.example/app_api.asp?t=ztlist&id=1&psize=8&page=" + page;
    }

    /**
     * Both the first load and load-more come through here, so they build the URL the same way.
     */
    public void initnewsListdata(int page) {
        String newListUrl = getTheUrl(page);
        getDatafromServer(newListUrl);
    }


    public void getDatafromServer(String theurl) {
        utils.send(HttpRequest.HttpMethod.GET, theurl, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                theResult = responseInfo.result;
                // Clears a no-network snackbar left by an earlier attempt once the server answers.
                if (SnackbarUtil.mSnackbar != null) {
                    SnackbarUtil.mSnackbar.dismiss();
                }
                try {
                    // Gson gives null for an empty body instead of throwing, which is why thedata
                    // is null-checked below.
                    thedata = gson.fromJson(theResult, moreTopicsBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();

                    // On a parse error, load-more releases the footer and steps page back. A first
                    // load instead leaves the panel showing the error.
                    if (mode == LOADMORE) {
                        MyToast.showToast(getActivity(), "服务器数据解析错误~!", Toast.LENGTH_LONG);
                        listView.setLoadMoreSuccess();
                        page--;
                    } else if (mode == 0) {
                        pb_moretopics_huanchong.setVisibility(View.GONE);
                        tv_moretopics_huanchong.setText("服务器数据解析错误~!");
                    }

                    return;
                }
                // Reached after any successful parse, even when the response carries no items.
                if (mode == LOADMORE) {
                    listView.setLoadMoreSuccess();
                } else if (mode == 0) {
                    ll_moretopics_huanch.setVisibility(View.GONE);
                }

                if (thedata != null) {
                    if (thedata.items != null) {
                        shownewlist(thedata);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                // A network or HTTP failure is handled like a parse error: a first load shows the
                // message in the panel, and load-more rolls page back and shows a toast.
                if (mode == 0) {
                    pb_moretopics_huanchong.setVisibility(View.GONE);
                    tv_moretopics_huanchong.setText("服务器维护中,请稍后再试~!");
                } else if (mode == LOADMORE) {
                    listView.setLoadMoreSuccess();
                    page--;
                    MyToast.showToast(getActivity(), "服务器维护中,请稍后再试~!", Toast.LENGTH_LONG);
                }
            }
        });
    }


    /**
     * pageCount is refreshed from every response, so the end-of-list check in zrcLoadMore uses the
     * latest total.
     */
    public void shownewlist(moreTopicsBean newlistinfos) {
        theitems = newlistinfos.items;
        pageCount = newlistinfos.pagecount;
        initRecycleList();
    }

    /**
     * IDs of the items now shown. Load-more uses them to drop items already listed when pages
     * overlap.
     */
    public List<Integer> newsIDs = new ArrayList<Integer>();
    private final int LOADMORE = 1;
    private List<moreTopicItem> theitems = new ArrayList<moreTopicItem>();

    /**
     * The first response creates the adapter. Later ones append only items whose ID is not in
     * newsIDs. After each, newsIDs is rebuilt from the adapter's list.
     */
    public void initRecycleList() {

        // The adapter is built once, from the first parsed list, so the click listener and adapter
        // are set only on that first call.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new topicsRecyclerAdapter(App.context, theitems);
            listView.setOnItemClickListener(this);
           listView.setAdapter(mRecyclerViewAdapter);
        } else {
            for (int i = 0; i < theitems.size(); i++) {
                if (!newsIDs.contains(theitems.get(i).ID)) {
                    mRecyclerViewAdapter.titleList.add(theitems.get(i));
                }
            }
            mRecyclerViewAdapter.notifyDataSetChanged();
        }
        newsIDs.clear();
        for (int i = 0; i < mRecyclerViewAdapter.titleList.size(); i++) {
            newsIDs.add(mRecyclerViewAdapter.titleList.get(i).ID);
        }
    }


    @Override
    public void onItemClick(ZrcListView parent, View view, int position, long id) {
        if(!isNetworkAvailable(App.context)){
            SnackbarUtil.show(listView, "当前无网络连接~!.", 2);
        }else {
        Intent intent = new Intent(getActivity(), theTopicOfMore_Activity.class);
        intent.putExtra("TopicID", mRecyclerViewAdapter.titleList.get(position).ID);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enteranim_right_to_left, R.anim.exitanim_right_to_left);
        }
    }

    /**
     * Returns true as soon as any network reports CONNECTED. A null manager or an empty or null
     * array counts as offline.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null && info.length > 0) {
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
