/*
 * Shows one course category in a pull-to-refresh RecyclerView, fetching pages of rows from
 * CourseApi and adding more as the user nears the end of the list. initView reads the category
 * from the "type" argument and wires the scroll, item-click and refresh listeners. getData(0)
 * replaces the rows and getData(1) appends a page, and the callbacks keep page, isCanLoad and
 * isLoading consistent. Unlike ActivityFragment, the first load calls getData(0) directly, and
 * onRefresh does not switch the spinner on itself.
 */
package raldator.doctorstonepatient.course;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.velritix.api.ApiResultConstant;

import java.util.ArrayList;
import java.util.List;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.activity.CourseSearchActivity;
import raldator.doctorstonepatient.activity.WebViewActivity;
import raldator.doctorstonepatient.adapter.ActivityAdapter;
import raldator.doctorstonepatient.api.CourseApi;
import raldator.doctorstonepatient.base.BaseFragment;
import raldator.doctorstonepatient.bean.Activity;
import raldator.doctorstonepatient.bean.CourseResult;
import raldator.doctorstonepatient.callback.APIResponseCallback;
import raldator.doctorstonepatient.callback.ResponseWrapper;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;
import raldator.doctorstonepatient.util.IntentUtil;

import okhttp3.Call;

@SuppressWarnings("all")
public class ActivityFragment2 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {


    @BindView(R.id.search)
    LinearLayout search;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Overwritten by the "type" argument in initView, and also used to choose the web view's title
     * when a row is clicked.
     */
    private String type = "VIDEO";
    private List<Activity> datas;
    private ActivityAdapter adapter;


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // No factory in this class stores the "type" argument, so whoever creates the fragment
        // must put it there.
        type = bundle.getString("type");
        datas = new ArrayList<>();
        adapter = new ActivityAdapter(getActivity(), datas);
        rv.setAdapter(adapter);
        rv.setLayoutManager(manager);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The threshold keeps three rows in reserve. With 20 items, seeing position 16
                // gives 17 >= 17, which triggers the next page.
                int lastVisibleItemPosition = manager
                        .findLastVisibleItemPosition();
                // load the next page a few items before the end of the list
                if (isCanLoad
                        && lastVisibleItemPosition + 1 >= adapter.getItemCount() - 3) {
                    // Only one append may be in flight, and none during a refresh. isLoading is
                    // cleared in onAfter once the request ends.
                    if (!swipe.isRefreshing() && !isLoading) {
                        isLoading = true;
                        page++;
                        getData(1);
                    }
                }
            }
        });
        adapter.setMyOnItemClickListener(new MyOnItemClickListener() {
            @Override
            public void OnClickListener(View v, int position) {
                Bundle bundle = new Bundle();
                // Types other than these four add no "title" extra to the bundle.
                switch (type) {
                    case "VIDEO":
                        bundle.putString("title", "专家讲坛");
                        break;
                    case "GUIDE":
                        bundle.putString("title", "权威指南");
                        break;
                    case "ACTIVITY":
                        bundle.putString("title", "活动资讯");
                        break;
                    case "QA":
                        bundle.putString("title", "实话实说");
                        break;
                }
                bundle.putString("url", datas.get(position).getPage());
                IntentUtil.startActivity(getActivity(), WebViewActivity.class, bundle);
            }
        });
        swipe.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light));
        swipe.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        // The first load does not set the spinner, reset page or set isCanLoad, so it relies on
        // those values as they stand when the fragment starts. onAfter still calls
        // setRefreshing(false), which has no visible effect when the spinner is off.
        getData(0);
    }

    private void getData(final int state) {
        CourseApi.getCourseList(page, size, type, new APIResponseCallback<CourseResult>
                (CourseResult.class) {
            @Override
            public void onResponse(ResponseWrapper<CourseResult> response, int id) {
                if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                    if (state == 0) {
                        datas.clear();
                    }
                    // A reply shorter than size ends paging. For example, 7 rows with size 10
                    // turns off isCanLoad until the next onRefresh.
                    if (response
                            .getResult().getRows().size() < size) {
                        isCanLoad = false;
                    }
                    datas.addAll(response
                            .getResult().getRows());
                    adapter.notifyDataSetChanged();
                    if (adapter.getItemCount() == 0) {
                        rv.setVisibility(View.GONE);
                    } else {
                        rv.setVisibility(View.VISIBLE);
                    }

                } else if (state != 0) {
                    // Rolls back the page++ from the scroll listener when the server answers
                    // without success, so the next scroll retries that page.
                    page--;
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // A failed next page is asked for again by the next scroll.
                if (state != 0) {
                    page--;
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                if (state == 0) {
                    swipe.setRefreshing(false);
                } else {
                    isLoading = false;
                }
            }
        });


    }

    @OnClick(R.id.search)
    public void onClick() {
        IntentUtil.startActivity(getActivity(), CourseSearchActivity.class);
    }

    @Override
    public void onRefresh() {
        // Called by the swipe gesture, which has already shown the spinner, so this only resets
        // paging and reloads page 0.
        page = 0;
        isCanLoad = true;
        getData(0);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_activity;
    }
}
