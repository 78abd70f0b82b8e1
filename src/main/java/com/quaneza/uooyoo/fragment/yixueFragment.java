/*
 * Turns the sports news page into a medicine page: a different list query with 10 items per page,
 * its own cache name and six catalog cards. The three arrays in initshuzu are read at the same
 * position, so they must keep the same length and order.
 */
package com.quaneza.uooyoo.fragment;

/**
 * 医学
 */
public class yixueFragment extends yundongFragment {

    @Override
    public String getTheUrl(int page) {
        return "http://api.wellness.example/app_api.asp?t=newlist&page=" + page + "&psize=10&cl=3";
    }

    @Override
    public String thefragmentcacheName() {
        return "yixue_cache";
    }

    @Override
    public void initshuzu() {
        catalognames = new String[]{"按摩手法", "疾病百科","中医理论", "健康常识", "方剂大全","两性健康"};
        imageurls = new String[]{"/img2016/11/17/2016111755837429_240.jpg",
                "/img2016/11/29/2016112954367657_240.jpg", "/img2016/11/23/2016112352877485_240.jpg",
                "/img2016/11/29/2016112934946937_240.jpg", "/img2016/11/4/2016110433446333_240.jpg",
                "/img2016/11/29/2016112942259421_240.jpg",};
        catalognumbers = new int[]{12,13,30,31,32, 37};
    }


}
