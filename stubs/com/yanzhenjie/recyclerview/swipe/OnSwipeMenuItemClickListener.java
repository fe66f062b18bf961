// Stand-in for SwipeRecyclerView 1.0.x (com.yanzhenjie.recyclerview.swipe); Maven Central only has 1.1.4, a different API.
package com.yanzhenjie.recyclerview.swipe;

public interface OnSwipeMenuItemClickListener {
    /**
     * @param closeable       the row, to close its menu
     * @param adapterPosition adapter position of the row
     * @param menuPosition    index of the item within its menu
     * @param direction       SwipeMenuRecyclerView.LEFT_DIRECTION or RIGHT_DIRECTION
     */
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
