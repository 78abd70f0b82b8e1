/*
 * Reuses yundongTopic's loading, paging and clicks, changing only the request to topic id=6.
 */
package com.quaneza.uooyoo.fragment.moreTopicsFragment;

public class renqunTopic extends yundongTopic {

    @Override
    public String getTheUrl(int page) {
        return "http://api.wellness.example/app_api.asp?t=ztlist&id=6&psize=8&page=" + page;
    }

}
