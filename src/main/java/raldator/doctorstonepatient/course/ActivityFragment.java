/*
 * Shows one category of course items in a pull-to-refresh list that loads further pages as the
 * user scrolls. newInstance stores the category in the arguments, initView reads it back, and
 * initData starts the first load through onRefresh. getData(0) replaces the list and getData(1)
 * appends the next page. onAfter clears the spinner for a refresh and the isLoading flag for an
 * append, so one append runs at a time. Tapping a row opens its page URL in WebViewActivity,
 * titled by category.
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
public class ActivityFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {


    @BindView(R.id.search)
    LinearLayout search;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Reassigned from the "type" argument in initView. It is sent to CourseApi as the category and
     * picks the web view's title.
     */
    private String type = "VIDEO";
    private List<Activity> datas;
    private ActivityAdapter adapter;


    /**
     * The only shown way to create this fragment with its "type" argument set. initView reads that
     * key, so constructing the fragment directly leaves type without a value.
     */
    public static ActivityFragment newInstance(String type) {
        ActivityFragment fragment = new ActivityFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }


    @OnClick(R.id.search)
    public void onClick() {
        IntentUtil.startActivity(getActivity(), CourseSearchActivity.class);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        type = bundle.getString("type");
        datas = new ArrayList<>();
        adapter = new ActivityAdapter(getActivity(), datas);
        rv.setAdapter(adapter);
        rv.setLayoutManager(manager);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with 10 items loaded and position 6 as the last one visible, 6 + 1 >=
                // 10 - 3 holds, so the next page is requested before the user reaches the end.
                int lastVisibleItemPosition = manager
                        .findLastVisibleItemPosition();
                // load the next page a few items before the end of the list
                if (isCanLoad
                        && lastVisibleItemPosition + 1 >= adapter.getItemCount() - 3) {
                    // Skips paging while a refresh is running or a page is already in flight. page
                    // is raised before the call, and the callbacks lower it again if the call
                    // fails.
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
                // A type outside these four cases puts no "title" into the bundle, and
                // WebViewActivity gets only the URL.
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
                // position indexes datas directly, which holds because the adapter was built on
                // this same list.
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
        onRefresh();
    }

    /**
     * state 0 is a refresh that clears datas before adding rows and ends the swipe spinner. Any
     * other value appends a page and releases isLoading.
     */
    private void getData(final int state) {
        CourseApi.getCourseList(page, size, type, new APIResponseCallback<CourseResult>
                (CourseResult.class) {
            @Override
            public void onResponse(ResponseWrapper<CourseResult> response, int id) {
                if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                    if (state == 0) {
                        datas.clear();
                    }
                    // A short page marks the end of the data. With size 10, a reply of 4 rows sets
                    // isCanLoad to false, and the scroll listener stops asking for more until the
                    // next refresh sets it back to true.
                    if (response
                            .getResult().getRows().size() < size) {
                        isCanLoad = false;
                    }
                    datas.addAll(response
                            .getResult().getRows());
                    adapter.notifyDataSetChanged();
                    // An empty result hides the list entirely rather than showing an empty
                    // RecyclerView.
                    if (adapter.getItemCount() == 0) {
                        rv.setVisibility(View.GONE);
                    } else {
                        rv.setVisibility(View.VISIBLE);
                    }

                } else if (state != 0) {
                    // A non-success reply to a next-page request undoes the page++ made in the
                    // scroll listener, so the same page is asked for again.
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
                // onAfter is where the refresh or paging flag is cleared, so after success and
                // after error alike the UI leaves its loading state.
                super.onAfter(id);
                if (state == 0) {
                    swipe.setRefreshing(false);
                } else {
                    isLoading = false;
                }
            }
        });


    }


    @Override
    public void onRefresh() {
        // initData reaches this method without a swipe gesture, so the spinner is turned on here.
        // When the user swipes, it is already showing.
        if (!swipe.isRefreshing()) {
            swipe.setRefreshing(true);
        }
        // A refresh always restarts from page 0 and re-enables paging, because a short page
        // earlier may have turned it off.
        page = 0;
        isCanLoad = true;
        getData(0);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_activity;
    }
}
