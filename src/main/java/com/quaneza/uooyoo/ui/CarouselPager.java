/*
 * Carousel ViewPager that claims every touch gesture from its parent by default. On each move it
 * compares the horizontal and vertical distance from the down point. It hands the gesture back to
 * the parent only when the vertical distance is more than twice the horizontal distance.
 */
package com.quaneza.uooyoo.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 轮播图自定义的ViewPager，解决滑动冲突的问题
 *
 */
public class CarouselPager extends ViewPager {
    //按下的位置
    private int startX, startY;
    //移动的位置
    private int moveX, moveY;

    public CarouselPager(Context context) {
        super(context);
    }

    public CarouselPager(Context context, AttributeSet attrs) {
        super( context, attrs );
    }

    /**
     * Every event first blocks parent interception, so the move check below has to release it
     * again on each move.
     */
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
                int diffX = Math.abs( moveX - startX );
                int diffY = Math.abs( moveY - startY );
                //上下移动的距离超过左右移动距离的两倍时，视为上下滑动
                if (diffX * 2 < diffY) {//上下滑动
                    getParent().requestDisallowInterceptTouchEvent( false );
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                break;
        }
        // The ViewPager's own paging still runs after the decision.
        return super.dispatchTouchEvent( ev );
    }
}
