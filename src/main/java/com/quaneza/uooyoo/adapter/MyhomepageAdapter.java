package com.quaneza.uooyoo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

// A pager over a list of fragments, in order (the home screen's 首页, 专题, 我的).
public class MyhomepageAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;

    public MyhomepageAdapter(FragmentManager fm, List<Fragment> mFragments) {
        super(fm);
        this.mFragments = mFragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
