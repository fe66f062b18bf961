/*
 * Pull-to-refresh layout that also asks for more items when its RecyclerView child reaches the
 * bottom. It registers itself as its own refresh listener and finds the RecyclerView on its first
 * layout, attaching a scroll listener there. mIsOnLoading is set when a load starts and cleared
 * only by onComplete, so the caller must call onComplete after every refresh and every load;
 * otherwise no further loads start and each refresh is cancelled.
 */
package com.velritix.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下拉刷新 + 滑到底部加载更多; 内容必须是一个 RecyclerView 子 View
 */
public class RecyclerRefreshLayout extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {

    private SuperRefreshLayoutListener mListener;
    private RecyclerView mRecyclerView;
    /**
     * True from the start of a load-more until onComplete.
     */
    private boolean mIsOnLoading = false;
    /**
     * Turned off by the caller once no more pages exist.
     */
    private boolean mCanLoadMore = true;

    public RecyclerRefreshLayout(Context context) {
        this(context, null);
    }

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout handles its own refresh events; a later setOnRefreshListener call would
        // bypass onRefresh below.
        setOnRefreshListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Children from XML exist by layout time; the search repeats on each layout until a
        // RecyclerView is found.
        if (mRecyclerView == null) {
            findRecyclerView();
        }
    }

    private void findRecyclerView() {
        // Only direct children are checked and the first RecyclerView wins.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RecyclerView) {
                mRecyclerView = (RecyclerView) child;
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // Scroll events arrive often; the flag is set before the callback so the
                        // next event finds canLoad false and no second load starts.
                        if (canLoad()) {
                            mIsOnLoading = true;
                            if (mListener != null) {
                                mListener.onLoadMore();
                            }
                        }
                    }
                });
                return;
            }
        }
    }

    /** 可以加载更多, 不在刷新/加载中, 且列表已到底部 */
    private boolean canLoad() {
        // canScrollVertically(1) false means the list cannot move further down; an empty or
        // adapterless list never triggers a load.
        return mCanLoadMore && !mIsOnLoading && !isRefreshing()
                && mRecyclerView.getAdapter() != null && mRecyclerView.getAdapter().getItemCount() > 0
                && !mRecyclerView.canScrollVertically(1);
    }

    @Override
    public void onRefresh() {
        // A pull during a load-more, or with no listener, is answered by hiding the spinner at
        // once.
        if (mListener != null && !mIsOnLoading) {
            mListener.onRefreshing();
        } else {
            setRefreshing(false);
        }
    }

    /** 刷新或加载结束 */
    public void onComplete() {
        // Clears both states, so one call ends either a refresh or a load.
        mIsOnLoading = false;
        setRefreshing(false);
    }

    public void setCanLoadMore(boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
    }

    public void setSuperRefreshLayoutListener(SuperRefreshLayoutListener listener) {
        mListener = listener;
    }

    public interface SuperRefreshLayoutListener {
        void onRefreshing();

        void onLoadMore();
    }
}
