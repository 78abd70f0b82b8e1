/*
 * Reuses shouyeFragment's loading, caching and refresh flow for the toplist endpoint, six items
 * per page, but without a banner header. Each refresh starts from a random page. Rows are shown
 * through a remenRecyclerAdapter held in this class, so the parent's own adapter field stays
 * unused here. initRecycleList keeps newsIDs in step with the rows so load more can skip repeats.
 */
package com.quaneza.uooyoo.fragment;

import android.content.Intent;
import android.view.View;

import com.quaneza.uooyoo.R;
import com.quaneza.uooyoo.activity.NewsDetalActivity;
import com.quaneza.uooyoo.adapter.remenRecyclerAdapter;

import zrc.widget.ZrcListView;

public class paihangFragment extends shouyeFragment {

    /**
     * Hides the parent's private adapter; the parent's initRecycleList and onItemClick never see
     * it, which is why both are overridden.
     */
    private remenRecyclerAdapter mRecyclerViewAdapter;

    @Override
    public String getTheUrl(int page) {
       return "http://api.healthnews.example/app_api.asp?t=toplist&page="+page+"&psize=6";
    }

    @Override
    public String thefragmentcacheName() {
        return "renmen_cache";
    }
    /**
     * Adds no banner, so row positions start at 0 and onItemClick indexes titleList without the
     * parent's minus one.
     */
    @Override
    public void addHead() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    @Override
    public void iszrcHasanim() {
        listView.setItemAnimForTopIn(R.anim.topitem_in);
        listView.setItemAnimForBottomIn(R.anim.bottomitem_in);
    }

    @Override
    public void onItemClick(ZrcListView parent, View view, int position, long id) {
        Intent intent=new Intent(getActivity(),NewsDetalActivity.class);
        intent.putExtra("newsID",mRecyclerViewAdapter.titleList.get(position).ID);
        intent.putExtra("newsTitle",mRecyclerViewAdapter.titleList.get(position).title);
        intent.putExtra("newsCatalogname",mRecyclerViewAdapter.titleList.get(position).catalogname);
        intent.putExtra("newsTime",mRecyclerViewAdapter.titleList.get(position).time);
        intent.putExtra("newsimageurl",mRecyclerViewAdapter.titleList.get(position).image);
        intent.putExtra("newshits",mRecyclerViewAdapter.titleList.get(position).hits);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enteranim_right_to_left, R.anim.exitanim_right_to_left);
    }

    /**
     * Returns 0 to 44 inclusive; initData and every pull-to-refresh start from it, and load more
     * counts up from there until pageCount is passed.
     */
    @Override
    public int getThePage() {
        return random.nextInt(45);
    }

    @Override
    public void initlunbodata() {
    }
    @Override
    public void initRecycleList() {

        if (mRecyclerViewAdapter == null) {

            mRecyclerViewAdapter = new remenRecyclerAdapter(getActivity(),theitems);
            listView.setOnItemClickListener(this);
            listView.setAdapter(mRecyclerViewAdapter);

        } else {
            // Load more appends only rows whose ID is not already listed; a refresh or first load
            // replaces the rows.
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
}
