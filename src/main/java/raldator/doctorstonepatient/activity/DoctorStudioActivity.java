/*
 * Lists featured doctors in a swipe-to-refresh RecyclerView, loading page by page as the user
 * scrolls near the end. getData is the one request path: state 0 (first load and pull refresh)
 * replaces the list, and any other state appends the next page. The inherited page, isCanLoad and
 * isLoading fields tie the scroll listener to getData: the listener raises page and sets
 * isLoading, and getData rolls page back on failure and clears isLoading in onAfter. After each
 * successful response, sort orders every doctor's schedules by weekday before the adapter is
 * notified.
 */
package raldator.doctorstonepatient.activity;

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
import raldator.doctorstonepatient.adapter.DoctorStudioAdapter;
import raldator.doctorstonepatient.api.DoctorApi;
import raldator.doctorstonepatient.base.BaseTitileActivity;
import raldator.doctorstonepatient.bean.Doctor;
import raldator.doctorstonepatient.bean.DoctorRow;
import raldator.doctorstonepatient.callback.APIResponseCallback;
import raldator.doctorstonepatient.callback.ResponseWrapper;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;
import raldator.doctorstonepatient.util.IntentUtil;

import okhttp3.Call;

public class DoctorStudioActivity extends BaseTitileActivity implements MyOnItemClickListener, SwipeRefreshLayout.OnRefreshListener {


    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    private DoctorStudioAdapter adapter;
    private List<Doctor> doctorList;
    /**
     * Request parameters reused by every getData call; page and size are overwritten each time.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Display order Monday to Sunday used by sort; a schedule whose weekday string is not in this
     * array is dropped.
     */
    private String[] week = new String[]{
            "MONDAY",
            "TUESDAY",
            "WEDNESDAY",
            "THURSDAY",
            "FRIDAY",
            "SATURDAY",
            "SUNDAY",
    };

    @Override
    protected void initView() {
        setBack();
        setTitle("名医工作室");
        doctorList = new ArrayList<>();
        adapter = new DoctorStudioAdapter(this, doctorList);
        rv.setAdapter(adapter);
        // The same inherited manager is queried in the scroll listener below.
        rv.setLayoutManager(manager);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //获得当前的item 总数 又可见区域最后一个item的下标
                int lastPosition = manager.findLastVisibleItemPosition();
                // Fires once lastPosition + 1 reaches itemCount - 3. With 20 items, that is when
                // position 16 or a later one is the last one visible, so a fling past it still loads.
                if (isCanLoad && ((lastPosition + 1) >= (adapter.getItemCount() - 3))) {
                    // No load starts during a pull refresh or while another is in flight;
                    // isLoading is cleared only in getData's onAfter.
                    if (!swipe.isRefreshing() && !isLoading) {
                        isLoading = true;
                        page++;
                        getData(1);
                    }
                }

            }
        });

        adapter.setMyOnItemClickListener(this);

        swipe.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright), getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light), getResources().getColor(android.R.color.holo_red_light));
        swipe.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        getData(0);
    }


    private void getData(final int state) {
        map.put("page", page + "");
        map.put("size", size + "");
        DoctorApi.getDoctorListStar(map, new APIResponseCallback<DoctorRow>(DoctorRow.class) {
            @Override
            public void onResponse(ResponseWrapper<DoctorRow> response, int id) {
                if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                    if (state == 0) {
                        doctorList.clear();
                    }
                    // A short page marks the end: with size 10, a response of 7 rows turns
                    // isCanLoad off until onRefresh turns it back on.
                    if (response.getResult().getRows().size() < size) {
                        isCanLoad = false;
                    }
                    doctorList.addAll(response.getResult().getRows());
                    // sort runs over the whole list, so doctors from earlier pages are processed
                    // again and keep the same week order.
                    sort();

                    adapter.notifyDataSetChanged();
                    if (doctorList.size() == 0) {
                        rv.setVisibility(View.GONE);
                    } else {
                        rv.setVisibility(View.VISIBLE);
                    }
                } else if (state != 0) {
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
                // Only the initial or refresh request owns the swipe spinner; a load-more only
                // holds the isLoading flag.
                if (state == 0) {
                    swipe.setRefreshing(false);
                } else {
                    isLoading = false;
                }
            }
        });
    }

    /**
     * 给坐诊日程排序
     */
    private void sort() {
        for (Doctor doctor : doctorList) {
            List<Doctor.ReservationSchedulesBean> list = new ArrayList<Doctor.ReservationSchedulesBean>();
            Map<String, Doctor.ReservationSchedulesBean> map = new HashMap<>();
            // Keyed by weekday, so two schedules on the same day keep only the later one;
            // schedules given as FRIDAY then MONDAY come out as MONDAY, FRIDAY after the loop
            // below.
            for (Doctor.ReservationSchedulesBean schedule : doctor.getReservationSchedules()) {
                map.put(schedule.getWeekday(), schedule);
            }
            for (int k = 0; k < week.length; k++) {
                if (map.get(week[k]) != null) {
                    list.add(map.get(week[k]));
                }
            }
            doctor.setReservationSchedules(list);

        }
    }

    @Override
    public void OnClickListener(View view, int position) {
        //跳转
        Bundle b = new Bundle();
        b.putSerializable("doctor", doctorList.get(position));
        IntentUtil.startActivity(mActivity, DoctorStudioDetailActivity.class, b);
    }

    @Override
    public void onRefresh() {
        // Pull refresh restarts at page 0 and reopens paging; the list is cleared only once the
        // response succeeds, so a failed refresh keeps the old rows.
        page = 0;
        isCanLoad = true;
        getData(0);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.recyclerview_layout;
    }
}
