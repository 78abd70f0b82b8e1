/*
 * Shows a swipeable gallery of topic images, one fragment per image. The "image" extra is split on
 * "|", and each piece becomes a topicimageFragment in the pager. The "clickIndex" extra is
 * 1-based: it picks the opening page, and a "current/total" label follows each page change.
 */
package com.quaneza.uooyoo.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.quaneza.uooyoo.R;
import com.quaneza.uooyoo.adapter.TopicsPagerAdapter;
import com.quaneza.uooyoo.fragment.moreTopicsFragment.topicimageFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class topicImagesActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener{
    private ViewPager vp_topicImages;
    private List<Fragment> mFragments;
    private TopicsPagerAdapter mViewPagerAdapter;
    private String[] splits;
    private TextView tv_topicimages;
    private String theimagesurl,thepage;
    private int clickIndex;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_images);
        initViews();
        initData();
    }
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.enteranim_splash,R.anim.exitanim_splash);
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    private void initData() {
        theimagesurl=getIntent().getStringExtra("image");
        clickIndex=getIntent().getIntExtra("clickIndex",0);
        // split takes a regex, so the pipe is escaped; a null "image" extra would throw here.
        splits=theimagesurl.split("\\|");
        mFragments=new ArrayList<>();
        for (int i=0;i<splits.length;i++){
            mFragments.add(topicimageFragment.newInstance(splits[i]));
        }
        mViewPagerAdapter=new TopicsPagerAdapter(getSupportFragmentManager(),mFragments);
        vp_topicImages.setAdapter(mViewPagerAdapter);
        // Keeps up to five pages on each side of the current one alive.
        vp_topicImages.setOffscreenPageLimit(5);
        vp_topicImages.addOnPageChangeListener(this);
        // Example: clickIndex 3 with five images shows "3/5" and opens pager index 2.
        String startPage=clickIndex+"/"+splits.length;
        tv_topicimages.setText(startPage);
        vp_topicImages.setCurrentItem(clickIndex-1);
    }
    private void initViews() {
        vp_topicImages=findViewById(R.id.vp_topicImages);
        tv_topicimages=findViewById(R.id.tv_topicimages);
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Converts the 0-based pager position back to the 1-based label, so position 0 shows
        // "1/n".
        thepage=(position+1)+"/"+ splits.length;
        tv_topicimages.setText(thepage);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
