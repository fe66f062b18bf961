/*
 * ViewPager whose swipe is off until setCanScroll(true); switching pages through code still works.
 */
package com.velritix.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager, 默认不能左右滑动 (只由标签切换), setCanScroll(true) 后可滑动
 */
public class FViewPager extends ViewPager {

    private boolean canScroll = false;

    public FViewPager(Context context) {
        super(context);
    }

    public FViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With canScroll false the super call is short-circuited, so touches are neither
        // intercepted nor consumed and the children still receive them.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }
}
