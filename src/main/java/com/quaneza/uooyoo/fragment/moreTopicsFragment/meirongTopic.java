/*
 * Reuses yundongTopic's loading, paging and clicks, changing only the request to topic id=4.
 */
package com.quaneza.uooyoo.fragment.moreTopicsFragment;

public class meirongTopic extends yundongTopic {

    @Override
    public String getTheUrl(int page) {
        return "http://api.wellness.example/app_api.asp?t=ztlist&id=4&psize=8&page=" + page;
    }

}
