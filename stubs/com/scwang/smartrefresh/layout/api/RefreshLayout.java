// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), not served by Maven Central.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/** Pull-to-refresh / pull-to-load-more container; implemented by SmartRefreshLayout. */
public interface RefreshLayout {

    RefreshLayout setRefreshHeader(RefreshHeader header);

    RefreshLayout setRefreshFooter(RefreshFooter footer);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Starts a refresh as if the user pulled down; false if a refresh or load is already running. */
    boolean autoRefresh();

    boolean isRefreshing();

    boolean isLoading();

    /** Ends the refresh state after delayed milliseconds. */
    RefreshLayout finishRefresh(int delayed);

    /** Ends the load-more state after delayed milliseconds. */
    RefreshLayout finishLoadMore(int delayed);
}
