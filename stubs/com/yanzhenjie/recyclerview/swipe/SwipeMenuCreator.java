// Stand-in for SwipeRecyclerView 1.0.x (com.yanzhenjie.recyclerview.swipe); Maven Central only has 1.1.4, a different API.
package com.yanzhenjie.recyclerview.swipe;

/** Fills the left and right menus of a row; called once per created row, with its view type. */
public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
