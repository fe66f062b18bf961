// Stand-in for SwipeRecyclerView 1.0.x (com.yanzhenjie.recyclerview.swipe); Maven Central only has 1.1.4, a different API.
package com.yanzhenjie.recyclerview.swipe;

/** A row whose swipe menu can be closed. */
public interface Closeable {
    void smoothCloseMenu();
}
