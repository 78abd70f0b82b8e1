/*
 * Shows six topic fragments in a ViewPager linked to a scrollable TabLayout, with tab titles taken
 * from the topics_titles array. initView must run before initData, because initData needs the
 * views and the titles array. The screen reports its resume and pause events to Umeng analytics,
 * and the back key closes it with a slide animation.
 */
package com.quaneza.uooyoo.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.quaneza.uooyoo.R;
import com.quaneza.uooyoo.adapter.MyViewPagerAdapter;
import com.quaneza.uooyoo.fragment.moreTopicsFragment.meirongTopic;
import com.quaneza.uooyoo.fragment.moreTopicsFragment.renqunTopic;
import com.quaneza.uooyoo.fragment.moreTopicsFragment.shanshiTopic;
import com.quaneza.uooyoo.fragment.moreTopicsFragment.xinliTopic;
import com.quaneza.uooyoo.fragment.moreTopicsFragment.yixueTopic;
import com.quaneza.uooyoo.fragment.moreTopicsFragment.yundongTopic;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class moreTopic_Activity extends AppCompatActivity {

    private TabLayout mTabLayout;
    private ViewPager vp_moreTopics;
    private String[] mTitles;
    private MyViewPagerAdapter mViewPagerAdapter;
    private List<Fragment> mFragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_topic_);
        initView();
        initData();
    }

    @Override
    public void onBackPressed() {
        // Back finishes the screen itself so the left-to-right slide replaces the default exit
        // animation.
        finish();
        overridePendingTransition(R.anim.enteranim_left_to_right, R.anim.exitanim_left_to_right);
    }

    private void initData() {
        mFragments = new ArrayList<>();
        mFragments.add(new yundongTopic());
        mFragments.add(new shanshiTopic());
        mFragments.add(new yixueTopic());
        mFragments.add(new meirongTopic());
        mFragments.add(new xinliTopic());
        mFragments.add(new renqunTopic());
        // The fragments and the titles go into the adapter in the same order.
        mViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), mTitles, mFragments);
        vp_moreTopics.setAdapter(mViewPagerAdapter);
        // With six pages, an offscreen limit of 5 keeps every topic fragment alive once it has
        // been created.
        vp_moreTopics.setOffscreenPageLimit(5);
        vp_moreTopics.setCurrentItem(0);
        // Scrollable mode lets six tabs go beyond the screen width instead of squeezing into it.
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabLayout.setupWithViewPager(vp_moreTopics); // 关联 ViewPager
        // This runs after setupWithViewPager, so the tabs are built again from the adapter's page
        // titles.
        mTabLayout.setTabsFromPagerAdapter(mViewPagerAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView() {
        mTabLayout = findViewById(R.id.id_moretopics_tablayout);
        vp_moreTopics = findViewById(R.id.vp_moreTopics);
        mTitles = getResources().getStringArray(R.array.topics_titles);

    }
}
