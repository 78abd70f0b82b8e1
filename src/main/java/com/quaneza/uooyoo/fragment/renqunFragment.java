/*
 * Configures a yundongFragment subclass for the newlist endpoint with cl=6 and ten items per page,
 * storing responses under its own cache key and filling three index-aligned arrays in initshuzu.
 */
package com.quaneza.uooyoo.fragment;

public class renqunFragment extends yundongFragment {
    @Override
    public String getTheUrl(int page) {
        return "http://api.healthnews.example/app_api.asp?t=newlist&page="+page+"&psize=10&cl=6";
    }

    @Override
    public String thefragmentcacheName() {
        return "renqun_cache";
    }

    @Override
    public void initshuzu() {
        catalognames = new String[]{"老人","男性","女性",
                "幼儿","上班族","母婴",
                "青春期"};
        imageurls = new String[]{"/img2016/11/20/2016112069314121_240.jpg", "/img2016/11/24/2016112465607329_240.jpg",
                "/img2016/11/29/2016112959166737_240.jpg", "/img2016/11/25/2016112532406845_240.jpg",
                "/img2016/11/3/2016110335471849_240.jpg", "/img2016/11/22/2016112233409767_240.jpg",
                "/img2016/11/25/2016112543290765_240.jpg"};
        // Seven numbers, one per name and image path above, in the same order.
        catalognumbers = new int[]{21,22, 23,24, 29,33,34};
    }
}
