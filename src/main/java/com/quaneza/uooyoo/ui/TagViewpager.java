/*
 * ViewPager for the news page that claims touch gestures from its parent by default. On the first
 * page, a rightward drag that is at least as horizontal as it is vertical is released to the
 * parent. All other gestures stay with the pager.
 */
package com.quaneza.uooyoo.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 新闻页面自定义的ViewPager，解决滑动冲突的问题
 *
 */
public class TagViewpager extends ViewPager {
    //按下的位置
    private int startX, startY;
    //移动的位置
    private int moveX, moveY;

    public TagViewpager(Context context) {
        super( context );
    }

    public TagViewpager(Context context, AttributeSet attrs) {
        super( context, attrs );
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //请求父控件不要拦截触摸事件
        getParent().requestDisallowInterceptTouchEvent( true );
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录按下的坐标
                startX = (int) ev.getX();
                startY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                //记录移动的坐标
                moveX = (int) ev.getX();
                moveY = (int) ev.getY();
                //判断是左右滑动还是上下滑动
                int diffX = moveX - startX;
                int diffY = moveY - startY;
                int currentItem = getCurrentItem();
                //当ViewPager处于第一个页面，同时手指向右滑动且横向距离不小于纵向距离时，让父控件拦截
                if (diffX >= 0 && currentItem == 0) {
                    if (Math.abs( diffX ) >= Math.abs( diffY )) {
                        getParent().requestDisallowInterceptTouchEvent( false );
                    }else {
                        getParent().requestDisallowInterceptTouchEvent( true );
                    }
                }

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                break;
        }
        // The normal ViewPager dispatch still runs whatever was decided above.
        return super.dispatchTouchEvent( ev );
    }
}
