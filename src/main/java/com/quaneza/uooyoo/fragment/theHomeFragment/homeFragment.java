/*
 * Builds the home screen: a scrollable tab strip over a ViewPager of eight section fragments, a
 * search bar, and a topics icon. The search bar and the topics icon each open another activity
 * with a right-to-left slide. initView inflates the layout, finds the views and wires the topics
 * icon. initData then wires the search bar, loads the tab titles and creates the fragments, and
 * configViews hands both to the adapter and links the tabs to the pager. initData uses the views
 * found in initView, so initView has to run first.
 */
package com.quaneza.uooyoo.fragment.theHomeFragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quaneza.uooyoo.R;
import com.quaneza.uooyoo.activity.Search_activity;
import com.quaneza.uooyoo.activity.moreThemActivity;
import com.quaneza.uooyoo.adapter.MyViewPagerAdapter;
import com.quaneza.uooyoo.fragment.BaseFragment;
import com.quaneza.uooyoo.fragment.meirongFragment;
import com.quaneza.uooyoo.fragment.paihangFragment;
import com.quaneza.uooyoo.fragment.renqunFragment;
import com.quaneza.uooyoo.fragment.shanshiFragment;
import com.quaneza.uooyoo.fragment.shouyeFragment;
import com.quaneza.uooyoo.fragment.xinliFragment;
import com.quaneza.uooyoo.fragment.yixueFragment;
import com.quaneza.uooyoo.fragment.yundongFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the pager's page-change listener in configViews, but all three callbacks are
 * empty, so a page change does no extra work here.
 */
public class homeFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    TabLayout mTabLayout;
    ViewPager mViewPager;
    /**
     * Tab
     */
    private String[] mTitles;
    /**
     * Fragment
     */
    private List<Fragment> mFragments;
    /**
     * Built once in configViews from the title array and the fragment list, and shared by the
     * pager and the tab strip.
     */
    private MyViewPagerAdapter mViewPagerAdapter;
    //点击到搜索页面
    LinearLayout ll_home_search;
    //专题页面
    ImageView iv_moreitem;

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.content_main, null);
        mTabLayout = view.findViewById(R.id.id_tablayout);
        mViewPager = view.findViewById(R.id.id_viewpager);
        ll_home_search = view.findViewById(R.id.ll_home_search);
        iv_moreitem = view.findViewById(R.id.iv_moreitem);
        //事件监听
        initListenner();
        return view;
    }
    /**
     * Only the topics icon is wired here; the search bar's listener is attached later in initData.
     */
    private void initListenner() {
        iv_moreitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myintent = new Intent(getActivity(), moreThemActivity.class);
                startActivity(myintent);
                // Called right after startActivity so this launch uses the right-to-left slide
                // instead of the default transition.
                getActivity().overridePendingTransition(R.anim.enteranim_right_to_left, R.anim.exitanim_right_to_left);
            }
        });
    }

    @Override
    public void initData() {
        // Unlike the topics launch, this intent also carries FLAG_ACTIVITY_NEW_TASK.
        ll_home_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Search_activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.enteranim_right_to_left,R.anim.exitanim_right_to_left);
            }
        });
        //标题
        mTitles = getResources().getStringArray(R.array.tab_titles);
        //Fragment
        mFragments = new ArrayList<>();
        //首页
        mFragments.add(new shouyeFragment());
        //排行
        mFragments.add(new paihangFragment());
        //运动
        mFragments.add(new yundongFragment());
        //膳食
        mFragments.add(new shanshiFragment());
        //医学
        mFragments.add(new yixueFragment());
        //美容
        mFragments.add(new meirongFragment());

        //心理
        mFragments.add(new xinliFragment());


        //人群
        mFragments.add(new renqunFragment());

        // Called only once the title array and all eight fragments exist, because configViews
        // builds the adapter from both.
        configViews();

    }

    /**
     * With 8 pages and an offscreen limit of 7, the pager keeps every other page alive from any
     * position, since 7 on either side covers them all, so switching tabs never rebuilds a
     * section. setupWithViewPager links tab taps and swipes in both directions, and
     * setTabsFromPagerAdapter then fills the tabs from the same adapter.
     */
    private void configViews() {

        // getChildFragmentManager nests the section pages inside this fragment, so they follow its
        // lifecycle rather than the hosting activity's.
        mViewPagerAdapter = new MyViewPagerAdapter(getChildFragmentManager(), mTitles, mFragments);

        //设置适配器
        mViewPager.setAdapter(mViewPagerAdapter);
        //缓存个数
        mViewPager.setOffscreenPageLimit(7);
        //TabLayout相关操作
        //ViewPager的监听事件
        mViewPager.addOnPageChangeListener(this);
        //TabLayout
        //设置模式
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        //添加到TabLayout
        mTabLayout.setupWithViewPager(mViewPager);
        //配置
        mTabLayout.setTabsFromPagerAdapter(mViewPagerAdapter);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
