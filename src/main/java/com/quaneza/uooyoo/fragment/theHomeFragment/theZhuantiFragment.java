/*
 * Builds the topics screen: a search bar plus a scrollable tab strip over a ViewPager of six topic
 * fragments. initView inflates the layout, finds the views, loads the tab titles and wires the
 * search bar to open the search activity with a right-to-left slide. initData then creates the six
 * topic fragments, builds the adapter from those titles and fragments, and links the tabs to the
 * pager. The titles are loaded in initView, so it must run before initData.
 */
package com.quaneza.uooyoo.fragment.theHomeFragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.quaneza.uooyoo.R;
import com.quaneza.uooyoo.activity.Search_activity;
import com.quaneza.uooyoo.adapter.MyViewPagerAdapter;
import com.quaneza.uooyoo.fragment.BaseFragment;
import com.quaneza.uooyoo.fragment.moreTopicsFragment.meirongTopic;
import com.quaneza.uooyoo.fragment.moreTopicsFragment.renqunTopic;
import com.quaneza.uooyoo.fragment.moreTopicsFragment.shanshiTopic;
import com.quaneza.uooyoo.fragment.moreTopicsFragment.xinliTopic;
import com.quaneza.uooyoo.fragment.moreTopicsFragment.yixueTopic;
import com.quaneza.uooyoo.fragment.moreTopicsFragment.yundongTopic;

import java.util.ArrayList;
import java.util.List;

public class theZhuantiFragment extends BaseFragment {
    private TabLayout mTabLayout;
    private ViewPager vp_moreTopics;
    private String[] mTitles;
    private List<Fragment> mFragments;
    private MyViewPagerAdapter mViewPagerAdapter;
    private RelativeLayout rl_shouye_thesearch;

    @Override
    public View initView() {
        View ztview = View.inflate(getActivity(), R.layout.activity_more_topic_, null);
        rl_shouye_thesearch = ztview.findViewById( R.id.rl_shouye_thesearch);
        mTabLayout = ztview.findViewById(R.id.id_moretopics_tablayout);
        vp_moreTopics = ztview.findViewById(R.id.vp_moreTopics);
        // Loaded here rather than in initData, so the adapter built in initData relies on this
        // having run.
        mTitles = getResources().getStringArray(R.array.topics_titles);

        rl_shouye_thesearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Search_activity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.enteranim_right_to_left, R.anim.exitanim_right_to_left);
            }
        });
        return ztview;
    }

    @Override
    public void initData() {

        // Six new topic fragments are created on each initData call, in the order they are then
        // passed to the adapter.
        mFragments = new ArrayList<>();
        //运动
        mFragments.add(new yundongTopic());
        //膳食
        mFragments.add(new shanshiTopic());
        //医学
        mFragments.add(new yixueTopic());
        //美容
        mFragments.add(new meirongTopic());

        //心理
        mFragments.add(new xinliTopic());


        //人群
        mFragments.add(new renqunTopic());

        // getChildFragmentManager nests the topic pages inside this fragment, so they follow its
        // lifecycle.
        mViewPagerAdapter = new MyViewPagerAdapter(getChildFragmentManager(), mTitles, mFragments);

        vp_moreTopics.setAdapter(mViewPagerAdapter);
        // With 6 pages, a limit of 6 keeps every other page alive from any position, so no topic
        // page is rebuilt when the user switches tabs.
        vp_moreTopics.setOffscreenPageLimit(6);
        // Opens on the first topic; setupWithViewPager below then keeps the selected tab in step
        // with the pager.
        vp_moreTopics.setCurrentItem(0);

        //TabLayout
        //设置模式
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        //添加到TabLayout
        mTabLayout.setupWithViewPager(vp_moreTopics);
        //配置
        mTabLayout.setTabsFromPagerAdapter(mViewPagerAdapter);

    }
}
