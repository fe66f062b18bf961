/*
 * Lists doctors available for booking in pages. Pull-to-refresh restarts from page 0, and a scroll
 * listener appends the next page as the list end approaches. Both paths go through getData, which
 * writes page and size into a shared query map and uses its isMore flag to decide whether results
 * replace or extend doctorList, and which busy flag onAfter clears. Tapping a row opens
 * DoctorDetailActivity with that Doctor; the search and filter icons both open
 * DoctorSearchActivity in its available mode.
 */
package raldator.doctorstonepatient.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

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

public class DoctorProfessorActivity extends BaseTitileActivity implements MyOnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.search)
    LinearLayout search;
    @BindView(R.id.screen)
    ImageView screen;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    private DoctorAdapter adapter;
    /**
     * The same list instance backs DoctorAdapter, so it is changed in place and never reassigned
     * after initView.
     */
    private List<Doctor> doctorList;
    /**
     * Reused for every request; page and size are overwritten on each getData call before it is
     * sent.
     */
    private Map<String, String> map = new HashMap<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_doctor_professor;
    }

    @Override
    protected void initView() {
        setBack();
        setTitle("专家预约");
        doctorList = new ArrayList<>();
        adapter = new DoctorAdapter(this, doctorList);
        rv.setAdapter(adapter);
        rv.setLayoutManager(manager);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisiblePosition = manager.findLastVisibleItemPosition();
                // This fires once the last visible position reaches the fourth from the end. With
                // 20 items that is position 16 or any later one, so a fling past it still loads.
                if (isCanLoad && lastVisiblePosition + 1 >= adapter.getItemCount() - 3 && !swipe.isRefreshing()
                        && !isLoading) {
                    // isLoading is set before page is advanced and the request starts, so further
                    // scroll events are ignored until onAfter clears it.
                    isLoading = true;
                    page++;
                    getData(1);
                }
            }
        });
        adapter.setMyOnItemClickListener(this);
        //设置下拉颜色
        swipe.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light));
        //设置下拉刷新
        swipe.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        getData(0);
    }

    /**
     * isMore 0 loads the first page for initial display or refresh; isMore 1 appends the page that
     * the scroll listener just advanced to.
     */
    private void getData(final int isMore) {
        map.put("page", page + "");
        map.put("size", size + "");
        // A refresh resets page while a further page is on its way; that page is then dropped.
        final int requested = page;
        DoctorApi.getDoctorListAvailable(map, new APIResponseCallback<DoctorRow>(DoctorRow.class) {
            @Override
            public void onResponse(ResponseWrapper<DoctorRow> response, int id) {
                if (isMore == 1 && requested != page) {
                    return;
                }
                // A non-200 response leaves the list untouched, but onAfter still clears the
                // refresh or loading state. A further page not loaded is asked for again next time.
                if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                    // A refresh clears the list only once a successful response arrives, so the
                    // old rows stay visible while the request is pending.
                    if (isMore == 0) {
                        doctorList.clear();
                    }
                    // A short page marks the end; with size 20, a reply of 12 rows sets isCanLoad
                    // false and the scroll listener stops requesting more.
                    if (response.getResult().getRows().size() < size) {
                        isCanLoad = false;
                    }
                    doctorList.addAll(response.getResult().getRows());
                    adapter.notifyDataSetChanged();
                    // An empty result hides the RecyclerView entirely rather than showing an empty
                    // list.
                    if (doctorList.size() == 0) {
                        rv.setVisibility(View.GONE);
                    } else {
                        rv.setVisibility(View.VISIBLE);
                    }
                } else if (isMore == 1) {
                    // Rolling page back means the next scroll near the end requests the same page
                    // again.
                    page--;
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // The page number is rolled back only if no refresh has reset it since this
                // request began; otherwise page 0 from the refresh is kept.
                if (isMore == 1 && requested == page) {
                    page--;
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Each mode clears only its own busy state: the swipe spinner for isMore 0,
                // isLoading for appended pages, whether or not the request succeeded.
                if (isMore == 0) {
                    swipe.setRefreshing(false);
                } else {
                    isLoading = false;
                }
            }
        });


    }

    @Override
    public void OnClickListener(View view, int position) {
        //跳转到医生详情
        Bundle bundle = new Bundle();
        // The position indexes doctorList directly, since the adapter renders that same list.
        bundle.putSerializable("doctor", doctorList.get(position));
        IntentUtil.startActivity(mActivity, DoctorDetailActivity.class, bundle);
    }

    @Override
    public void onRefresh() {
        // Resetting page and re-enabling loading before the request lets scrolling fetch page 1
        // again after the refreshed first page arrives.
        page = 0;
        isCanLoad = true;
        getData(0);
    }

    @OnClick({R.id.search, R.id.screen})
    public void onViewClicked(View view) {
        Bundle bundle = new Bundle();
        // Both icons open the same screen with the same bundle.
        bundle.putInt("type", DoctorSearchActivity.AVAILABLE);
        switch (view.getId()) {
            case R.id.search:
                IntentUtil.startActivity(this, DoctorSearchActivity.class, bundle);
                break;
            case R.id.screen:
                IntentUtil.startActivity(this, DoctorSearchActivity.class, bundle);
                break;
        }
    }
}
