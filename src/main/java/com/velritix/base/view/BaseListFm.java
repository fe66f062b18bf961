/*
 * A base fragment for paged lists. It binds a RecyclerView and a RecyclerRefreshLayout, lets
 * subclasses supply the adapter and the request, and tracks the page to fetch in mPageId.
 * Pull-to-refresh resets the page to 0 and load-more increments it; both then call requestData,
 * and subclasses report back through onRequestSuccess or onRequestFail. A first page replaces the
 * adapter's items while later pages are appended. A failed later page steps mPageId back, so the
 * next load-more asks for the same page again.
 */
package com.velritix.base.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.velritix.api.ApiGsonCallback;
import com.velritix.base.adapter.BaseRecyclerAdapter;
import com.velritix.bean.Bean;
import com.velritix.bean.PageBean;
import com.velritix.common.FLog;
import com.velritix.view.RecyclerRefreshLayout;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.base.BaseFragment;
import raldator.doctorstonepatient.constant.Tabs;

public abstract class BaseListFm<T> extends BaseFragment implements RecyclerRefreshLayout.SuperRefreshLayoutListener, BaseRecyclerAdapter.OnItemClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh)
    RecyclerRefreshLayout mRefreshLayout;
    protected BaseRecyclerAdapter<T> mAdapter;
    protected int mPageId = 0;
    protected int mSize = Tabs.PAGE_SIZE;
    protected ApiGsonCallback<Bean<PageBean<T>>> mApiCallback;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_recycler_view;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mRefreshLayout.setSuperRefreshLayoutListener(this);
        mAdapter = getRecyclerAdapter();
        mRecyclerView.setLayoutManager(getLayoutManager());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // The first page loads as soon as data initialisation runs.
        onRefreshing();
    }

    @Override
    public void onRefreshing() {
        mRefreshLayout.setCanLoadMore(true);
        mRefreshLayout.setRefreshing(true);
        mPageId = 0;
        FLog.e("onRefreshing");
        requestData();
    }

    @Override
    public void onLoadMore() {
        mPageId++;
        FLog.e("onLoadMore:" + mPageId);

        // This dialog is closed in onRequestSuccess or onRequestFail, which cancel it only while
        // mPageId is above 0.
        showDialog();
        requestData();
    }

    protected void onComplete() {
        mRefreshLayout.onComplete();
        // Hides the list when it has no items, for example after a first page with no rows.
        mRecyclerView.setVisibility(mAdapter.getItems().size() == 0 ? View.GONE : View.VISIBLE);
        FLog.e("onComplete");
    }

    @Override
    public void onItemClick(int position, long itemId) {
        T item = mAdapter.getItem(position);
        if (item != null) onItemClick(item, position);
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    protected void onRequestSuccess(PageBean<T> data) {
        mRefreshLayout.onComplete();
        // Page 0 replaces everything, so rows from an earlier refresh do not pile up.
        if (mPageId == 0) {

            mAdapter.resetItem(data.getRows());
        } else {
            mAdapter.addAll(data.getRows());
            cancelDialog();
        }
        // Example with 10 rows per page and a total of 25: after two pages, 20 < 25 keeps
        // load-more on, and the third page brings the count to 25 and turns it off.
        boolean hasMore = mAdapter.getItems().size() < data.getTotal();
        FLog.e("onRequestSuccess:" + mAdapter.getItems().size());
        FLog.e("onRequestSuccess:" + data.getTotal());
        FLog.e("onRequestSuccess:" + hasMore);
        mRefreshLayout.setCanLoadMore(hasMore);
        onComplete();
    }

    protected void onRequestFail() {
        // On page 0 the id stays 0, so a failed refresh is simply requested from the first page
        // again.
        if (mPageId > 0) {
            mPageId--;
            cancelDialog();
        }
        onComplete();
    }

    protected abstract BaseRecyclerAdapter<T> getRecyclerAdapter();

    protected abstract void requestData();

    protected abstract void onItemClick(T item, int position);

}
