package com.quaneza.uooyoo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

// The pictures of a topic, one fragment each.
public class TopicsPagerAdapter extends MyhomepageAdapter {
    public TopicsPagerAdapter(FragmentManager fm, List<Fragment> mFragments) {
        super(fm, mFragments);
    }
}
