// Stand-in for SwipeRecyclerView 1.0.x (com.yanzhenjie.recyclerview.swipe); Maven Central only has 1.1.4, a different API.
package com.yanzhenjie.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

/**
 * Subclasses make the row content (onCreateContentView) and its holder (onCompatCreateViewHolder);
 * the adapter wraps the content in a SwipeMenuLayout with the menus the RecyclerView's creator
 * makes for the view type, and that wrapper becomes the holder's itemView.
 */
public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View content = onCreateContentView(parent, viewType);
        SwipeMenuRecyclerView recyclerView = parent instanceof SwipeMenuRecyclerView ? (SwipeMenuRecyclerView) parent : null;
        SwipeMenu leftMenu = new SwipeMenu();
        SwipeMenu rightMenu = new SwipeMenu();
        if (recyclerView != null && recyclerView.getSwipeMenuCreator() != null) {
            recyclerView.getSwipeMenuCreator().onCreateMenu(leftMenu, rightMenu, viewType);
        }
        SwipeMenuLayout layout = new SwipeMenuLayout(parent.getContext(), recyclerView, content, leftMenu, rightMenu);
        VH holder = onCompatCreateViewHolder(content, viewType);
        layout.setViewHolder(holder);
        try {
            // The holder was built around the content view; RecyclerView must add the wrapper instead.
            Field itemView = RecyclerView.ViewHolder.class.getDeclaredField("itemView");
            itemView.setAccessible(true);
            itemView.set(holder, layout);
        } catch (Exception e) {
            throw new IllegalStateException("cannot wrap the row in its swipe menu", e);
        }
        return holder;
    }

    @Override
    public void onViewRecycled(VH holder) {
        super.onViewRecycled(holder);
        if (holder.itemView instanceof SwipeMenuLayout) {
            holder.itemView.scrollTo(0, 0);
        }
    }
}
