/*
 * Configures a yundongFragment subclass for the newlist endpoint with cl=2, ten items per page, a
 * separate cache key, and three arrays filled by initshuzu.
 */
package com.quaneza.uooyoo.fragment;

public class shanshiFragment extends yundongFragment {
    @Override
    public String getTheUrl(int page) {
       return "http://api.healthnews.example/app_api.asp?t=newlist&page="+page+"&psize=10&cl=2";
    }


    @Override
    public String thefragmentcacheName() {
        return "shanshi_cache";
    }

    @Override
    public void initshuzu() {
        catalognames = new String[]{"食品安全","食材选购","营养科普",
                    "烹饪技巧","花卉养殖","保健药品"};
        imageurls = new String[]{"/img2016/11/29/2016112932772079_240.jpg", "/img2016/11/18/2016111833953773_240.jpg",
              "/img2016/11/29/2016112958683953_240.jpg", "/img2016/11/29/2016112934488689_240.jpg",
              "/img2016/9/9/2016090970861329_240.jpg", "/img2016/11/29/2016112938818985_240.png"};
        // Six entries; index i here goes with the name and image path at index i above.
        catalognumbers = new int[]{25,26, 27,28,36,39};
    }
}
