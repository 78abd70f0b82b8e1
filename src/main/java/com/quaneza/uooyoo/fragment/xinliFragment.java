package com.quaneza.uooyoo.fragment;

public class xinliFragment extends yundongFragment {
    @Override
    public String getTheUrl(int page) {
        return "http://api.healthnews.example/app_api.asp?t=newlist&page="+page+"&psize=10&cl=5";
    }

    @Override
    public String thefragmentcacheName() {
        // Key for this tab's cached list response; it must differ from the other tabs' keys.
        return "xinli_cache";
    }

    @Override
    public void initshuzu() {
        // Four entries per array, in matching order; add or remove entries in all three arrays
        // together.
        catalognames = new String[]{"人生感悟", "婚恋情感", "职场心理",
                "心理疾病"};
        imageurls = new String[]{"/img2016/8/30/2016083034145001_240.jpg", "/img2016/11/17/2016111764964477_240.jpg",
              "/img2016/8/4/2016080455683261_240.jpg", "/img2016/11/1/2016110151870845_240.jpg"};
        catalognumbers = new int[]{18, 19, 20,35};
    }
}
