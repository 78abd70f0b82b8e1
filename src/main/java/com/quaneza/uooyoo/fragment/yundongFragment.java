/*
 * Adds a header to shouyeFragment's news list, made of a horizontal strip of catalog cards and one
 * featured article. addHead builds the header and calls initshuzu for the card arrays.
 * getthenewItems moves the first item of each response, except in load-more mode, into the
 * featured card before the rest reaches initRecycleList. Because the header sits at list position
 * 0, onItemClick reads titleList at position - 1. The offline notice tv_nonetwork is shown by
 * ishavenetwork and hidden by methodOfSucced.
 */
package com.quaneza.uooyoo.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaneza.uooyoo.R;
import com.quaneza.uooyoo.activity.NewsDetalActivity;
import com.quaneza.uooyoo.activity.Topic_activity;
import com.quaneza.uooyoo.adapter.YundongRecyclerAdapter;
import com.quaneza.uooyoo.adapter.YundongRecyclerAdapter_newslist;
import com.quaneza.uooyoo.bean.ItemsBean;
import com.quaneza.uooyoo.globle.App;
import com.quaneza.uooyoo.globle.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import zrc.widget.ZrcListView;

/**
 * 运动
 */
public class yundongFragment extends shouyeFragment {

    private LinearLayout ll_yundonghead_wenzhang;
    private ImageView iv_yundonghead_pic;
    private TextView tv_yundonghead_title;
    private RecyclerView mRecyclerView;
    private YundongRecyclerAdapter head_recycle_Adapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Set when the offline notice is shown, so methodOfSucced hides it only once.
     */
    private boolean nonetworkhere = false;
    /**
     * Parallel arrays filled by initshuzu and read at the same card position. The names label the
     * cards and go to Topic_activity as the title. The relative image paths go to the card
     * adapter, and the numbers are sent as the catalog.
     */
    public String[] catalognames;
    public String[] imageurls;
    public int[] catalognumbers;
    /**
     * Starts as an empty bean, so tapping the featured card before any data loads sends its
     * default field values.
     */
    private ItemsBean itemsBean = new ItemsBean();
    private YundongRecyclerAdapter_newslist mRecyclerViewAdapter;

    /**
     * Overridden empty, so the base version does not run for this page.
     */
    @Override
    public void initlunbodata() {
    }

    /**
     * 8 items per page in catalog 1; yixueFragment overrides this.
     */
    @Override
    public String getTheUrl(int page) {
        return "http://api.wellness.example/app_api.asp?t=newlist&page=" + page + "&psize=8&cl=1";
    }

    @Override
    public String thefragmentcacheName() {
        return "yundong_cache";
    }


    @Override
    public void ishavenetwork() {
        if (!isNetworkAvailable(getActivity())) {
            nonetworkhere = true;
            tv_nonetwork.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Overridden empty, so visibility changes trigger nothing here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    @Override
    public void methodOfSucced() {
        if (nonetworkhere) {
            nonetworkhere = false;
            tv_nonetwork.setVisibility(View.GONE);
        }
    }

    @Override
    public void addHead() {
        View headview = View.inflate(getActivity(), R.layout.yundong_listview_header, null);
        ll_yundonghead_wenzhang = headview.findViewById(R.id.ll_yundonghead_wenzhang);
        iv_yundonghead_pic = headview.findViewById(R.id.iv_yundonghead_pic);
        tv_yundonghead_title = headview.findViewById(R.id.tv_yundonghead_title);

        mRecyclerView = headview.findViewById(R.id.id_recyclerview_horizontal);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        // initshuzu must run before the adapter is built, since it supplies the arrays. Subclasses
        // change the cards by overriding it.
        initshuzu();
        head_recycle_Adapter = new YundongRecyclerAdapter(getActivity(), catalognames, imageurls);

        mRecyclerView.setAdapter(head_recycle_Adapter);
        mRecyclerView.setLayoutManager(mLayoutManager);

        head_recycle_Adapter.setOnItemClickListener(new YundongRecyclerAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent(getActivity(),Topic_activity.class);
                // Example: in this class, tapping the third card sends catalog 9 with the third
                // name as the title.
                intent.putExtra("ThecatalogName",catalognumbers[position]);
                intent.putExtra("showTitleName",catalognames[position]);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.enteranim_right_to_left, R.anim.exitanim_right_to_left);

            }

            @Override
            public void onItemLongClick(View view, int position) {


            }
        });


        // itemsBean is read at click time, so the card opens whatever article getthenewItems last
        // put in the header.
        ll_yundonghead_wenzhang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NewsDetalActivity.class);
                intent.putExtra("newsID", itemsBean.ID);
                intent.putExtra("newsTitle", itemsBean.title);
                intent.putExtra("newsCatalogname", itemsBean.catalogname);
                intent.putExtra("newsTime", itemsBean.time);
                intent.putExtra("newsimageurl", itemsBean.image);
                intent.putExtra("newshits", itemsBean.hits);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.enteranim_right_to_left, R.anim.exitanim_right_to_left);
            }
        });
        // Adding the header moves every article row down by one position, which onItemClick allows
        // for.
        listView.addHeaderView(headview);
    }

    /**
     * Except in LOADMORE mode, the first item is moved out of the list into the header card. An empty
     * list leaves the previous header unchanged. The list passed in is changed in place and
     * returned.
     */
    @Override
    public List<ItemsBean> getthenewItems(List<ItemsBean> items) {
        if (mode != LOADMORE) {
            if (items.size() >= 1) {
                itemsBean = items.get(0);
                // pic is a relative path, so the site host is put in front of it here.
                ImageLoader.getInstance().displayImage
                        ("http://www.wellness.example" + itemsBean.pic, iv_yundonghead_pic,
                                ImageLoaderOptions.fadein_options);
                tv_yundonghead_title.setText(itemsBean.title);
                // Removing the item keeps it from also showing as the first row under the header.
                items.remove(0);
            }
        }
        return items;
    }


    /**
     * Default cards for this page: five names, image paths and catalog numbers at matching
     * indexes.
     */
    public void initshuzu() {
        catalognames = new String[]{"健身", "户外","武术", "瑜伽", "舞蹈"};
        imageurls = new String[]{"/img2016/11/25/2016112532341563_240.jpg",
                "/img2016/11/9/2016110937411345_240.jpg", "/img2016/4/16/2016041663093541_240.jpg",
                "/img2016/10/12/2016101235664521_240.jpg", "/img2016/2/23/2016022360267929_240.jpg",};
        catalognumbers = new int[]{7,8,9, 10, 11};
    }


    /**
     * The first call builds the adapter over theitems. Later, LOADMORE appends only items whose ID
     * is not already in newsIDs, and any other mode replaces the whole list.
     */
    @Override
    public void initRecycleList() {

        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new YundongRecyclerAdapter_newslist(App.context, theitems);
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
                // Replacing the list instead of merging lets a refresh drop articles the server no
                // longer returns.
                mRecyclerViewAdapter.titleList.clear();
                mRecyclerViewAdapter.titleList.addAll(theitems);
            }
            mRecyclerViewAdapter.notifyDataSetChanged();
        }
        // Rebuilding from titleList keeps newsIDs matching what is shown after either branch.
        newsIDs.clear();
        for (int i = 0; i < mRecyclerViewAdapter.titleList.size(); i++) {
            newsIDs.add(mRecyclerViewAdapter.titleList.get(i).ID);
        }
    }

    @Override
    public void onItemClick(ZrcListView parent, View view, int position, long id) {
        // position - 1 skips the header. Example: the first article row arrives as position 1 and
        // maps to titleList index 0.
        Intent intent = new Intent(getActivity(), NewsDetalActivity.class);
        intent.putExtra("newsID", mRecyclerViewAdapter.titleList.get(position - 1).ID);
        intent.putExtra("newsTitle", mRecyclerViewAdapter.titleList.get(position - 1).title);
        intent.putExtra("newsCatalogname", mRecyclerViewAdapter.titleList.get(position - 1).catalogname);
        intent.putExtra("newsTime", mRecyclerViewAdapter.titleList.get(position - 1).time);
        intent.putExtra("newsimageurl", mRecyclerViewAdapter.titleList.get(position - 1).image);
        intent.putExtra("newshits", mRecyclerViewAdapter.titleList.get(position - 1).hits);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enteranim_right_to_left, R.anim.exitanim_right_to_left);
    }

}
