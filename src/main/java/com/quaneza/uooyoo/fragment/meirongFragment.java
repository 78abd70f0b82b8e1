/*
 * Configures a yundongFragment subclass for one category feed: the newlist endpoint with cl=4 and
 * ten items per page, its own cache key, and three arrays filled by initshuzu.
 */
package com.quaneza.uooyoo.fragment;

public class meirongFragment extends yundongFragment {
    @Override
    public String getTheUrl(int page) {
        return "http://api.healthnews.example/app_api.asp?t=newlist&page="+page+"&psize=10&cl=4";
    }

    @Override
    public String thefragmentcacheName() {
        return "meirong_cache";
    }

    @Override
    public void initshuzu() {
        catalognames = new String[]{"医学美容","美容误区","美容食谱","护肤养颜",
                "减肥瘦身","美容产品"};
        imageurls = new String[]{"/img2016/10/27/2016102732951033_240.jpg", "/img2016/9/19/2016091939449073_240.jpg",
              "/img2016/10/15/2016101556046349_240.jpg", "/img2016/11/25/2016112540370033_240.jpg",
              "/img2016/11/22/2016112232402813_240.jpg", "/img2016/11/3/2016110360851473_240.jpg"};
        // Six entries, matching the six names and six image paths above by index.
        catalognumbers = new int[]{14,15, 16,17,38,40};
    }
}
