/*
 * Shows a pull-to-refresh news list from a paged JSON endpoint, topped by a banner fed from a
 * recommendation endpoint. initView builds the list and the HTTP client; initData then picks the
 * first page, shows any cached JSON for banner and list, and requests fresh copies. Each list
 * response is saved under a cache key, parsed by Gson into a newsBean and passed through
 * shownewlist to initRecycleList. The shared mode field (0 for the first load, then REFRESH or
 * LOADMORE) tells the list callbacks how to update rows and indicators. Subclasses override the
 * public hooks for URL, cache key, start page and header.
 */
package com.quaneza.uooyoo.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.quaneza.uooyoo.R;
import com.quaneza.uooyoo.activity.NewsDetalActivity;
import com.quaneza.uooyoo.adapter.zrcListviewAdaper;
import com.quaneza.uooyoo.bean.ItemsBean;
import com.quaneza.uooyoo.bean.newsBean;
import com.quaneza.uooyoo.ui.myBanner.Banner;
import com.quaneza.uooyoo.ui.myBanner.BannerAdapter;
import com.quaneza.uooyoo.utils.MyToast;
import com.quaneza.uooyoo.utils.SnackbarUtil;
import com.quaneza.uooyoo.utils.spUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.shizhefei.view.indicator.BannerComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class shouyeFragment extends BaseFragment implements ZrcListView.OnItemClickListener {

    /**
     * mode starts at 0, meaning the first load, which alone reads the list cache; these two values
     * mark a pull-to-refresh or a load more.
     */
    public final int REFRESH=1;
    public final int LOADMORE=2;
    /**
     * Stays null in subclasses that override initRecycleList with their own adapter.
     */
    private zrcListviewAdaper mRecyclerViewAdapter;
    public ZrcListView listView;
    private View view;
    public Random random;
    /**
     * Current page: set by getThePage on start and refresh, raised by one per load more and
     * lowered again when that load fails.
     */
    public int page;
    public Gson gson;
    public List<ItemsBean> lunboitems=new ArrayList<>();
    /**
     * Rows of the latest parsed response, replaced on each one.
     */
    public List<ItemsBean> theitems = new ArrayList<>();
    public List<ItemsBean> theitemsNew = new ArrayList<>();
    private LinearLayout ll_shouye_huanch;
    public int mode=0;
    public HttpUtils utils;
    /**
     * IDs of all rows now in the adapter, rebuilt after each update so load more can skip rows
     * already shown.
     */
    public List<Integer> newsIDs=new ArrayList<>();
    public TextView tv_nonetwork;
    public BannerComponent bannerComponent;
    /**
     * Page count from the latest list response; load more stops once page passes it.
     */
    public int pageCount;
    private View headerPagers;
    private BannerAdapter bannerAdapter;
    private Banner mBanner;
    public newsBean lunboInfos;
    public newsBean newsInfos;
    /**
     * Read once in initView, so a subclass's thefragmentcacheName decides the key before any load;
     * distinct keys keep each tab's cache apart.
     */
    public String theCacheName;

    @Override
    public View initView() {
        gson = new Gson();
        theCacheName=thefragmentcacheName();
        view = View.inflate(getActivity(), R.layout.fragment_shouye, null);
        listView =  view.findViewById(R.id.shouye_zListView);

        ll_shouye_huanch = view.findViewById(R.id.ll_shouye_huanch);
        tv_nonetwork = view.findViewById(R.id.tv_nonetwork);
        initZrclistview();
        utils=new HttpUtils();
        utils.configTimeout(7000);
        utils.configSoTimeout(7000);
        utils.configCurrentHttpCacheExpiry(0);
        // Hook for subclasses, run last once the list and HTTP client exist.
        ishavenetwork();
        return view;
    }
    private void initZrclistview() {
        SimpleHeader header = new SimpleHeader(getActivity());
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        listView.setHeadable(header);
        SimpleFooter footer = new SimpleFooter(getActivity());
        footer.setCircleColor(0xff33bbee);
        listView.setFootable(footer);
        iszrcHasanim();
        listView.startLoadMore();
        // Inserts the banner as list header, which is why the parent's onItemClick subtracts one
        // from the position.
        addHead();
        listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                zrcRefresh();

            }
        });
        listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                zrcLoadMore();
            }
        });
    }

    public void iszrcHasanim() {
    }

    /**
     * Runs on the next turn of the calling thread's message queue. Example: with pageCount 5 and
     * page 5, page becomes 6, 6 > 5, so the toast shows and the footer is released; page stays 6,
     * so every later pull gives the same toast until a refresh resets it.
     */
    private void zrcLoadMore() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setRefreshSuccess();
                mode = LOADMORE;
                spUtil.putString(getActivity(), "isrefresh_load", "REFRESH_LOADMORE");
                page++;
                if (page > pageCount) {
                    MyToast.showToast(getActivity(), "没有更多数据了~!", Toast.LENGTH_LONG);
                    listView.setLoadMoreSuccess();
                } else {
                    initnewsListdata(page);
                }
            }
        }, 0);
    }

    /**
     * A refresh restarts at getThePage and, with mode REFRESH, replaces every row instead of
     * appending.
     */
    private void zrcRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mode = REFRESH;
                spUtil.putString(getActivity(), "isrefresh_load", "REFRESH_LOADMORE");
                page = getThePage();
                initnewsListdata(page);
            }
        }, 0);
    }


    public void ishavenetwork() {
    }
    /**
     * Start page for initData and each refresh.
     */
    public int getThePage() {
        return 1;
    }

    /**
     * spUtil key holding the last raw list response for this fragment.
     */
    public String thefragmentcacheName() {
        return "cache_Listnews";
    }

    /**
     * Default feed: eight items per page.
     */
    public String getTheUrl(int page) {
        return "http://api.healthnews.example/app_api.asp?t=newlist&page="+page+"&psize=8";
    }


    /**
     * Position 0 is the banner header added by addHead, so row n of titleList sits at position
     * n+1.
     */
    @Override
    public void onItemClick(ZrcListView parent, View view, int position, long id) {
        Intent intent=new Intent(getActivity(),NewsDetalActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("newsID",mRecyclerViewAdapter.titleList.get(position-1).ID);
        intent.putExtra("newsTitle",mRecyclerViewAdapter.titleList.get(position-1).title);
        intent.putExtra("newsCatalogname",mRecyclerViewAdapter.titleList.get(position-1).catalogname);
        intent.putExtra("newsTime",mRecyclerViewAdapter.titleList.get(position-1).time);
        intent.putExtra("newsimageurl",mRecyclerViewAdapter.titleList.get(position-1).image);
        intent.putExtra("newshits",mRecyclerViewAdapter.titleList.get(position-1).hits);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enteranim_right_to_left, R.anim.exitanim_right_to_left);
    }
    /**
     * The banner adapter starts on lunboitems; showlunbo later refills its data list in place, and
     * clicks read lunboitems, which showlunbo points at the newest parsed items.
     */
    public void addHead() {
        headerPagers=View.inflate(getActivity(), R.layout.homepage_viewpager,null);
        mBanner = headerPagers.findViewById(R.id.id_banner);
        mBanner.setOnBannerItemClickListener(new Banner.OnBannerItemClickListener() {

            @Override
            public void onItemClick(int position) {
                Intent intent=new Intent(getActivity(),NewsDetalActivity.class);
                intent.putExtra("newsID",lunboitems.get(position).ID);
                intent.putExtra("newsTitle",lunboitems.get(position).title);
                intent.putExtra("newsCatalogname",lunboitems.get(position).catalogname);
                intent.putExtra("newsTime",lunboitems.get(position).time);
                intent.putExtra("newsimageurl",lunboitems.get(position).image);
                intent.putExtra("newshits",lunboitems.get(position).hits);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.enteranim_right_to_left, R.anim.exitanim_right_to_left);

            }
        });

        bannerAdapter = new BannerAdapter(getActivity(), lunboitems);
        mBanner.setBannerAdapter(bannerAdapter);
        listView.addHeaderView(headerPagers);
    }



    /**
     * random is created before getThePage because subclasses may draw the start page from it. mode
     * is still 0 here, so the list cache is shown before the network answer.
     */
    @Override
    public void initData() {
        random=new Random();
        page=getThePage();
        initlunbodata();
        initnewsListdata(page);
    }

    /**
     * Starts the banner's auto-scroll when the fragment becomes visible and pauses it when hidden;
     * mBanner is null until addHead has run.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (mBanner != null) {
                mBanner.goScroll();
            }
        }else {
            if (mBanner != null) {
                mBanner.pauseScroll();
            }
        }
    }

    /**
     * Both sources may render: the cached banner appears at once, even offline, and a server
     * answer replaces it when it arrives.
     */
    public void initlunbodata() {
        String recommendUrl = "http://api.healthnews.example/app_api.asp?t=recommendlist&size=6";
        String cache_lunbonews = spUtil.getString(getActivity(), "cache_lunbonews", null);
        if (!TextUtils.isEmpty(cache_lunbonews)) {
            pullLunbonewsjson(cache_lunbonews);
        }
        if (isNetworkAvailable(getActivity())) {
            lunboDatafromServer(recommendUrl);
        }
    }


    /**
     * Only the first load (mode 0) reads the cache; refresh and load more go straight to the
     * network, or end their indicator when there is none.
     */
    public void initnewsListdata(int page) {
        String newListUrl = getTheUrl(page);

        if (mode == 0) {
            String cache_Listnews = spUtil.getString(getActivity(), theCacheName, null);
            if (!TextUtils.isEmpty(cache_Listnews)) {
                pullListnewsjson(cache_Listnews);
            }
        }
        if (!isNetworkAvailable(getActivity())) {
            MyToast.showToast(getActivity(), "当前无网络连接,请稍后再试~!", Toast.LENGTH_SHORT);
            if (mode==REFRESH){
                listView.setRefreshFail("加载失败");
            }else if (mode==LOADMORE){
                // The page was not loaded: the footer is released and the next pull asks again.
                listView.setLoadMoreSuccess();
                // this is required because the parameter named page hides the field.
                this.page--;
            }
            // The loading layout is hidden whichever mode failed.
            ll_shouye_huanch.setVisibility(View.GONE);
        } else {
            newlistDatafromServer(newListUrl);
        }

    }
    /**
     * The raw body is stored before parsing, so the next start shows whatever the server last
     * returned.
     */
    public void lunboDatafromServer(String theurl){
        utils.send(HttpRequest.HttpMethod.GET, theurl, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String theResult=responseInfo.result;
                spUtil.putString(getActivity(),"cache_lunbonews",theResult);
                pullLunbonewsjson(theResult);
            }
            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
            }
        });

    }
    public void newlistDatafromServer(String theurl) {
        utils.send(HttpRequest.HttpMethod.GET, theurl, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Subclass hook, run before the body is stored or parsed.
                methodOfSucced();
                String theResult = responseInfo.result;
                try {
                    spUtil.putString(getActivity(), theCacheName, theResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only loads the user started close the shared snackbar; the first load leaves it.
                if (SnackbarUtil.mSnackbar != null && mode != 0) {
                    SnackbarUtil.mSnackbar.dismiss();
                }
                // The refresh or footer indicator ends before parsing, so a body that fails to
                // parse still releases it.
                if (mode == REFRESH) {
                    listView.setRefreshSuccess("加载成功");
                } else if (mode == LOADMORE) {
                    listView.setLoadMoreSuccess();
                }
                pullListnewsjson(theResult);

                if (mode==0){
                    ll_shouye_huanch.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                if (mode==REFRESH){
                    listView.setRefreshFail("加载失败");
                }else if (mode==LOADMORE){
                    // A load-more failure ends the footer with the same call used on success, and
                    // the next pull asks for the same page again.
                    listView.setLoadMoreSuccess();
                    page--;
                }
                MyToast.showToast(getActivity(), "请求服务器失败,请稍后再试~!", Toast.LENGTH_SHORT);
                if (mode==0){
                    ll_shouye_huanch.setVisibility(View.GONE);
                }
            }
        });
    }

    public void methodOfSucced() {
    }

    private void pullLunbonewsjson(String json) {
        try {
            lunboInfos = gson.fromJson(json, newsBean.class);
            // Gson returns null for empty input. That, an answer without items and malformed JSON
            // leave the current banner as it is.
            if (lunboInfos != null && lunboInfos.items != null) {
                showlunbo(lunboInfos);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty body yields null and a parse-error toast; malformed JSON throws and is only logged.
     * Either way the rows stay as they were.
     */
    private void pullListnewsjson(String json) {
        try {
            newsInfos = gson.fromJson(json, newsBean.class);
            if (newsInfos != null) {
             shownewlist(newsInfos);
            }else {
                        MyToast.showToast(getActivity(),"服务器数据解析错误,请稍后再试~!",Toast.LENGTH_SHORT);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();

        }
    }

    private void showlunbo(newsBean lunbolistinfos) {
        try {
            // Throws, and the catch absorbs it, when addHead built no banner.
            lunboitems = lunbolistinfos.items;
            // The adapter's list is refilled in place rather than replaced by the new list.
            bannerAdapter.mDatas.clear();
            bannerAdapter.mDatas.addAll(lunboitems);
            mBanner.notifiDataHasChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * pageCount is taken from every response; any exception from the item hook or the list update
     * is logged and not passed on.
     */
    public void shownewlist( newsBean newlistinfos) {

        try {
            theitems = getthenewItems(newlistinfos.items);
            pageCount = newlistinfos.pagecount;
            initRecycleList();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Hook for subclasses to change the parsed rows; the default returns them as given.
     */
    public List<ItemsBean> getthenewItems(List<ItemsBean> items) {
        return items;
    }

    /**
     * The first call creates the adapter on theitems and registers the click listener. Later, load
     * more appends only unseen IDs and other modes replace the rows. Example: with rows 1, 2, 3
     * shown, a page returning 3 and 4 adds only 4, and newsIDs becomes 1, 2, 3, 4.
     */
    public void initRecycleList() {

        if (mRecyclerViewAdapter == null) {

            mRecyclerViewAdapter = new zrcListviewAdaper(getActivity(),theitems);
            listView.setOnItemClickListener(this);
            listView.setAdapter(mRecyclerViewAdapter);

        } else {
            if (mode == LOADMORE) {
                for (int i = 0; i < theitems.size(); i++) {
                    if (!newsIDs.contains(theitems.get(i).ID)) {
                        mRecyclerViewAdapter.titleList.add(theitems.get(i));
                    }
                }
            } else {
                mRecyclerViewAdapter.titleList.clear();
                mRecyclerViewAdapter.titleList.addAll(theitems);
            }
            mRecyclerViewAdapter.notifyDataSetChanged();
        }
        newsIDs.clear();
        for (int i = 0; i < mRecyclerViewAdapter.titleList.size(); i++) {
            newsIDs.add(mRecyclerViewAdapter.titleList.get(i).ID);
        }
    }

    /**
     * True as soon as any network reports CONNECTED; no ConnectivityManager, a null or empty list,
     * or no connected entry gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
            if (networkInfo != null && networkInfo.length > 0) {
                for (int i = 0; i < networkInfo.length; i++) {
                    // 判断当前网络状态是否为连接状态
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
