/*
 * Sliding-tab item pairing the title shown with the value of type T it stands for.
 */
package com.velritix.listener;

/**
 * 滑动标签项: 显示的标题和对应的值
 */
public interface SlidingTabIm<T> {

    String getTabTitle();

    T getValue();
}
