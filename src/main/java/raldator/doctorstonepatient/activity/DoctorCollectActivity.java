/*
 * Shows the patient's bookmarked doctors as a paged list with pull-to-refresh and load-more on
 * scroll. Both paths go through getData with one shared page counter. A refresh resets the page to
 * 0 and replaces the list, while scrolling near the end raises the page and appends. isLoading,
 * isCanLoad and the swipe spinner gate load-more, so only one next-page request is sent at a time
 * and none after a short page.
 */
package raldator.doctorstonepatient.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.velritix.api.ApiResultConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.adapter.DoctorAdapter;
import raldator.doctorstonepatient.api.DoctorApi;
import raldator.doctorstonepatient.base.BaseTitileActivity;
import raldator.doctorstonepatient.bean.Doctor;
import raldator.doctorstonepatient.bean.DoctorRow;
import raldator.doctorstonepatient.callback.APIResponseCallback;
import raldator.doctorstonepatient.callback.ResponseWrapper;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;
import raldator.doctorstonepatient.util.IntentUtil;

import okhttp3.Call;

public class DoctorCollectActivity extends BaseTitileActivity implements MyOnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    private List<Doctor> doctorList;
    private DoctorAdapter adapter;
    /**
     * map holds the query parameters and is reused by every request; page and size are overwritten
     * on each call.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * DoctorDetailActivity and DoctorStudioDetailActivity send "REFRESH_COLLECT_LIST" after a
     * bookmark change, so the list reloads.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onRefresh();
        }
    };


    @Override
    protected int getContentViewId() {
        return R.layout.activity_doctor_collect;
    }

    @Override
    protected void initView() {
        setBack();
        setTitle("收藏医生");

        doctorList = new ArrayList<>();
        adapter = new DoctorAdapter(this, doctorList);
        rv.setAdapter(adapter);
        // manager is also read by the scroll listener below, whose findLastVisibleItemPosition
        // drives load-more.
        rv.setLayoutManager(manager);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisiblePosition = manager.findLastVisibleItemPosition();
                // Load-more fires once the last visible position plus one reaches the item count
                // minus three. For example, with 20 items it fires at position 16 or later. It is
                // skipped while refreshing, while a load is running, or after the last page.
                if (isCanLoad && lastVisiblePosition + 1 >= adapter.getItemCount() - 3 && !swipe.isRefreshing() && !isLoading) {
                    // isLoading is set before the request so further scroll events skip this
                    // branch until onAfter clears it. page is raised here and lowered again if the
                    // request fails.
                    isLoading = true;
                    page++;
                    getData(1);
                }
            }
        });
        adapter.setMyOnItemClickListener(this);
        swipe.setColorSchemeColors(
                getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light));
        swipe.setOnRefreshListener(this);
        // Registered here and unregistered in onDestroy, so the receiver lives for the life of the
        // screen.
        registerReceiver(receiver, new IntentFilter("REFRESH_COLLECT_LIST"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    protected void initData() {
        // The first load uses state 0, the same path as a refresh, so the spinner stop in onAfter
        // also runs here.
        getData(0);
    }

    /**
     * state 0 is a first load or refresh: it replaces the list and stops the spinner. state 1 is a
     * next page: it appends rows and clears isLoading. A next page that fails is asked for again
     * by the next load-more; one that comes back after a refresh began is dropped.
     */
    private void getData(final int state) {
        map.put("page", page + "");
        map.put("size", size + "");
        // requested keeps the page this request asked for. For example, a load-more sends page 2,
        // then a pull resets page to 0. When the page 2 reply arrives, requested 2 differs from
        // page 0 and the reply is thrown away.
        final int requested = page;
        DoctorApi.getDoctorListCollect(map, new APIResponseCallback<DoctorRow>(DoctorRow.class) {
            @Override
            public void onResponse(ResponseWrapper<DoctorRow> response, int id) {
                if (state == 1 && requested != page) {
                    return;
                }
                if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                    if (state == 0) {
                        doctorList.clear();
                    }
                    // A page shorter than size is taken as the last one. With size 10 and 7 rows
                    // back, isCanLoad turns false and scrolling stops loading until a refresh.
                    if (response.getResult().getRows().size() < size) {
                        isCanLoad = false;
                    }
                    doctorList.addAll(response.getResult().getRows());
                    adapter.notifyDataSetChanged();
                    if (doctorList.size() == 0) {
                        rv.setVisibility(View.GONE);
                    } else {
                        rv.setVisibility(View.VISIBLE);
                    }
                } else if (state == 1) {
                    // A non-success code on a next page undoes the page++ done by the scroll
                    // listener.
                    page--;
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // The requested check keeps a late failure from lowering a page that a refresh
                // already reset, such as taking it from 0 to -1.
                if (state == 1 && requested == page) {
                    page--;
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Only state 0 stops the spinner; for state 1, clearing isLoading is what lets the
                // next load-more fire.
                if (state == 0) {
                    swipe.setRefreshing(false);
                } else {
                    isLoading = false;
                }
            }
        });
    }

    @Override
    public void OnClickListener(View v, int position) {
        Bundle bundle = new Bundle();
        // position indexes doctorList, the list the adapter was built with.
        bundle.putSerializable("doctor", doctorList.get(position));
        IntentUtil.startActivity(mActivity, DoctorDetailActivity.class, bundle);
    }

    @Override
    public void onRefresh() {
        // Resetting isCanLoad lets load-more work again after an earlier short page had stopped
        // it.
        page = 0;
        isCanLoad = true;
        getData(0);
    }
}
