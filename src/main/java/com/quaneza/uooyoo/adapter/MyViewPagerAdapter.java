package com.quaneza.uooyoo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

// Tab pages: one fragment per title, in the same order.
public class MyViewPagerAdapter extends MyhomepageAdapter {
    private String[] mTitles;

    public MyViewPagerAdapter(FragmentManager fm, String[] mTitles, List<Fragment> mFragments) {
        super(fm, mFragments);
        this.mTitles = mTitles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
