/*
 * Fills in the hooks of shoucangActivity so the shared list screen shows reading history instead
 * of favourites. Local records come from yueduDao, the remote list is paged ten items at a time,
 * and the base class supplies the views and allShoucang.
 */
package com.quaneza.uooyoo.activity;

import android.view.View;

import com.quaneza.uooyoo.adapter.zrcListviewAdaper;
import com.quaneza.uooyoo.dbdao.yueduDao;

public class yuedu_history_activity extends shoucangActivity{
    private yueduDao dbdao;
    @Override
    public void getThedataList() {
        // The DAO is created here and kept in dbdao, so theDeletdata only works after this method
        // has run.
        dbdao=new yueduDao(this);
        allShoucang=dbdao.findAll();
    }

    @Override
    public void theOnResume() {
    }

    @Override
    public void theDeletdata() {
        for (int i=0;i<allShoucang.size();i++){
            // Deletes each local record by its ID turned into a string.
            dbdao.delete(allShoucang.get(i).ID+"");
        }
    }

    @Override
    public String theWebListurl(int page) {
        return "http://api.example/user/ajax/?s=read&page="+page+"&psize=10";
    }
    @Override
    public String deletAllTheUrl() {
        return "http://api.example/user/ajax/?s=delread&id=0";
    }

    @Override
    public void showTishiweikong() {
        pb_shoucang_huanchong.setVisibility(View.GONE);
        tv_shoucang_text.setText("暂无阅读记录~!");
    }

    @Override
    public void settheshowmode(zrcListviewAdaper mWebListAdapter) {
        // The adapter is given mode 2.
        mWebListAdapter.setTheMode(2);
    }

    @Override
    public void theClickPosition(int position) {
    }

    @Override
    public void setTheShowTitle() {
        tv_shoucang_title.setText("最近阅读");
    }
}
