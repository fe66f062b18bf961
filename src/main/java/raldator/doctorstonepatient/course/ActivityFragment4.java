/*
 * Shows one category of course items as a list that pages in from CourseApi.getCourseList, with
 * pull-to-refresh and load-more on scroll. initView reads the category from the fragment's bundle
 * and wires the adapter, the scroll listener, item clicks and the refresh handler, and initData
 * asks for the first page. Every request goes through getData, whose mode decides whether the
 * returned rows replace or extend datas. The inherited fields page, isCanLoad and isLoading are
 * state shared by the scroll listener, onRefresh and the request callbacks, which all read and
 * change them. A tapped item opens its page in WebViewActivity, and the search bar opens
 * CourseSearchActivity.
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

/**
 * Acts as its own SwipeRefreshLayout listener, so a pull on swipe lands in onRefresh below.
 */
public class ActivityFragment4 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {


    @BindView(R.id.search)
    LinearLayout search;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    private ActivityAdapter adapter;
    /**
     * getData only clears and adds to this list in place and never replaces it, because it is the
     * list handed to the adapter in initView.
     */
    private List<Activity> datas;
    /**
     * The default is overwritten in initView by the bundle's "type" entry, which picks both the
     * category requested from the server and the title set when an item is tapped.
     */
    private String type = "VIDEO";

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // The bundle needs a "type" entry, because the click listener switches on this string and
        // a switch on a null string throws NullPointerException.
        type = bundle.getString("type");
        datas = new ArrayList<>();
        adapter = new ActivityAdapter(getActivity(), datas);
        rv.setAdapter(adapter);
        // The scroll listener below reads the last visible position from this same manager, so
        // both must use one instance.
        rv.setLayoutManager(manager);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastPosition = manager.findLastVisibleItemPosition();
                //加载更多功能的代码
                if (isCanLoad) {
                    // Fires once the last visible item is fourth from the end or further down, so
                    // a fast fling past it still loads. For example, with 20 items it fires from
                    // lastPosition 16 on.
                    if (lastPosition + 1 >= adapter.getItemCount() - 3) {
                        // Skipping while a refresh or another load-more is running stops page from
                        // being advanced twice for a single request.
                        if (!swipe.isRefreshing() && !isLoading) {
                            isLoading = true;
                            // The page number is advanced before the request (and set back if
                            // it fails), and getData(1) appends instead of replacing.
                            page = page + 1;
                            getData(1);
                        }
                    }
                }
            }
        });
        adapter.setMyOnItemClickListener(new MyOnItemClickListener() {
            @Override
            public void OnClickListener(View view, int postion) {
                //点击进入详情  请务必留一份bundle置空      这样不会造成bundle加塞
                Bundle bundle = new Bundle();
                // Only the four known categories get a title; any other type leaves "title" unset
                // but still opens the page.
                switch (type) {
                    case "VIDEO":
                        bundle.putString("title", "专家讲坛");
                        break;
                    case "ACTIVITY":
                        bundle.putString("title", "活动资讯");
                        break;
                    case "GUIDE":
                        bundle.putString("title", "权威指南");
                        break;
                    case "QA":
                        bundle.putString("title", "实话实说");
                        break;
                }
                // The item's page link is the address the web view opens.
                bundle.putString("url", datas.get(postion).getPage());
                IntentUtil.startActivity(getActivity(), WebViewActivity.class, bundle);
            }
        });

        swipe.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright), getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light), getResources().getColor(android.R.color.holo_red_light));
        // Registering this fragment makes a pull call onRefresh, which restarts from page 0.
        swipe.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        // The first load runs in mode 0 and replaces the list, using whatever value page holds at
        // that moment.
        getData(0);
    }

    /**
     * The parameter state is the load mode: 0 replaces the list (first load or refresh), 1 appends
     * a page. The field this.type is the category.
     */
    private void getData(final int state) {
        CourseApi.getCourseList(page,size,this.type, new APIResponseCallback<CourseResult>(CourseResult.class) {
            @Override
            public void onResponse(ResponseWrapper<CourseResult> response, int id) {
                // On any other code the list stays as it was, and a load-more sets its page back.
                if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                    if (state == 0) {
                        // Only mode 0 clears, so a load-more keeps the rows already shown and
                        // appends the new page after them.
                        datas.clear();
                    }
                    // A page shorter than size means the server has no more rows. For example,
                    // with size 10 and 7 rows back, isCanLoad turns false and the scroll listener
                    // stops asking until onRefresh sets it true again.
                    if (response.getResult().getRows().size() < size) {
                        isCanLoad = false;
                    }
                    datas.addAll(response.getResult().getRows());
                    adapter.notifyDataSetChanged();
                    // An empty result hides the list entirely instead of showing an empty
                    // RecyclerView.
                    if (adapter.getItemCount() == 0) {
                        rv.setVisibility(View.GONE);
                    } else {
                        rv.setVisibility(View.VISIBLE);
                    }
                } else if (state == 1) {
                    page = page - 1;
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // A failed load-more sets the page back, so the next one asks for it again.
                if (state == 1) {
                    page = page - 1;
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Each mode clears its own busy marker: mode 0 stops the refresh spinner, and mode
                // 1 clears isLoading so the scroll listener may start the next page.
                if (state == 0) {
                    swipe.setRefreshing(false);
                } else {
                    isLoading = false;
                }
            }
        });

    }

    @Override
    protected int getLayoutId() {
        // The layout must hold the ids search, rv and swipe, which the view binding looks up.
        return R.layout.fragment_activity;
    }

    @OnClick(R.id.search)
    public void onClick() {
        IntentUtil.startActivity(getActivity(), CourseSearchActivity.class);
    }


    @Override
    public void onRefresh() {
        // Resetting page and reopening load-more before the mode-0 request makes the refreshed
        // list start from the first page, even after a short page had turned isCanLoad false.
        page = 0;
        isCanLoad = true;
        getData(0);
    }
}
