/*
 * Shows a paged, pull-to-refresh list of doctors in one of three modes taken from the fragment
 * arguments: all doctors, collected doctors or scheduled doctors, the last two by adding a suffix
 * to the request path. Each reload goes through initData, which asks the refresh layout to
 * auto-refresh. Its refresh listener resets the page counter and the list, then calls getData.
 * Load-more calls getData with the current counter. The getData callback appends rows, advances
 * the shared page counter while rows remain, and closes the dialog and spinners. The Enter key in
 * the search box, and in collect mode a REFRESH_COLLECT_LIST broadcast, both start a reload.
 */
package raldator.doctorstonepatient.doctor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.velritix.api.ApiResultConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.activity.DoctorDetailActivity;
import raldator.doctorstonepatient.adapter.DoctorAdapter;
import raldator.doctorstonepatient.api.DoctorApi;
import raldator.doctorstonepatient.api.UrlContact;
import raldator.doctorstonepatient.base.BaseFragment;
import raldator.doctorstonepatient.bean.Doctor;
import raldator.doctorstonepatient.bean.DoctorRow;
import raldator.doctorstonepatient.callback.APIResponseCallback;
import raldator.doctorstonepatient.callback.ResponseWrapper;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;
import raldator.doctorstonepatient.util.IntentUtil;

import okhttp3.Call;
import okhttp3.Request;

public class DoctorAppointmentFragment extends BaseFragment {

    @BindView(R.id.parent)
    LinearLayout parent;
    @BindView(R.id.content)
    EditText content;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.search_layout)
    LinearLayout searchLayout;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    /**
     * Backing list shared with the adapter. It is changed in place and then followed by
     * notifyDataSetChanged, so it must not be replaced with a new list.
     */
    private List<Doctor> doctorList;
    private DoctorAdapter adapter;
    private Map<String, String> map = new HashMap<>();

    /**
     * Base request path. initView appends the mode suffix to it.
     */
    private String url = UrlContact.doctor;

    public static final String ALL = "all";//全部医生
    public static final String COLLECT = "collect";//收藏医生
    public static final String AVAILABLE = "available";//排班医生
    /**
     * These keep -1 only until initView runs. Bundle.getInt yields 0 for a missing key, so an
     * absent area or hospital becomes 0, not -1.
     */
    private int areaId = -1, hospitalId = -1; // 默认为所有医院
    private String type = AVAILABLE;//所有 收藏 排班

    /**
     * Only the collect mode reloads on this broadcast; the other modes ignore it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (type.equals(COLLECT)){
                initData();
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so broadcasts are received only while the
        // fragment is started. The two calls must stay paired, because unregistering a receiver
        // that is not registered throws.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("REFRESH_COLLECT_LIST");
        getActivity().registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        areaId = bundle.getInt("areaId");
        hospitalId = bundle.getInt("hospitalId");
        type = bundle.getString("type");//全部医生 还是排班

        // The arguments must contain type, because switching on a null string throws
        // NullPointerException. ALL keeps the base path. The other two modes append a suffix, and
        // COLLECT also hides the search box.
        switch (type) {
            case ALL:
                searchLayout.setVisibility(View.VISIBLE);
                break;
            case AVAILABLE:
                searchLayout.setVisibility(View.VISIBLE);
                url += "/available";
                break;
            case COLLECT:
                searchLayout.setVisibility(View.GONE);
                url += "/collect";
                break;
        }

        doctorList = new ArrayList<>();
        adapter = new DoctorAdapter(getActivity(), doctorList);
        rv.setAdapter(adapter);
        rv.setLayoutManager(manager);
        // position indexes doctorList directly, which works because the adapter was built on this
        // same list.
        adapter.setMyOnItemClickListener(new MyOnItemClickListener() {
            @Override
            public void OnClickListener(View v, int position) {
                Bundle bun = new Bundle();
                bun.putSerializable("doctor", doctorList.get(position));
                IntentUtil.startActivity(getActivity(), DoctorDetailActivity.class, bun);
            }
        });
        content.setOnKeyListener(new View.OnKeyListener() {
            //回车键
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_DOWN keeps the key release from starting a second
                // reload. Returning false leaves the key event to the EditText as well.
                if (keyCode == KeyEvent.KEYCODE_ENTER &&
                        event.getAction() == KeyEvent.ACTION_DOWN) {
                    initData();
                }
                return false;
            }
        });
        initRefreshLayout();
    }

    private void initRefreshLayout() {
        refreshLayout.setRefreshHeader(new MaterialHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()).setSpinnerStyle(SpinnerStyle.Scale));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh starts over: the counter goes back to 0 and the old rows are cleared
                // before the first page is requested.
                page = 0;
                doctorList.clear();
                adapter.notifyDataSetChanged();
                getData(page, size);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Uses the counter as advanced by the last successful response. If it stopped
                // advancing, the same page is requested again.
                getData(page, size);
            }
        });

    }

    @Override
    protected void initData() {
        // autoRefresh shows the header spinner and fires the refresh listener set above, so every
        // reload takes the reset-and-fetch path.
        refreshLayout.autoRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_doctor_appointment;
    }

    private void getData(final int page, final int size) {
        map.put("page", "" + page);
        map.put("size", "" + size);

        // The current search text is sent in every mode, including collect mode where the box is
        // hidden.
        DoctorApi.searchDoctor(page, size, content.getText().toString(), areaId,
                hospitalId, url, new APIResponseCallback<DoctorRow>(DoctorRow.class) {
                    @Override
                    public void onResponse(ResponseWrapper<DoctorRow> response, int id) {

                        if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                            // The parameter page is the page that was requested, and the field is
                            // bumped only while the pages before it don't reach the total. With
                            // size 10 and total 25, requests 0, 1 and 2 each advance it (0, 10 and
                            // 20 are below 25). Request 3 does not (30 is not below 25), so
                            // further load-more calls repeat page 3. A non-success code changes
                            // nothing.
                            if (page * size < response.getResult().getTotal()) {
                                DoctorAppointmentFragment.this.page++;
                            }
                            doctorList.addAll(response.getResult().getRows());
                            adapter.notifyDataSetChanged();
                            if (doctorList.size() <= 0) {
                                rv.setVisibility(View.GONE);
                            } else {
                                rv.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request empties the list, so the recycler view ends up hidden.
                        doctorList.clear();
                        adapter.notifyDataSetChanged();
                        if (doctorList.size() <= 0) {
                            rv.setVisibility(View.GONE);
                        } else {
                            rv.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        showDialog();
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        cancelDialog();
                        // Only the animation that is running is closed, each after a 200 ms delay.
                        // This runs after both success and error.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh(200);
                        }
                        if (refreshLayout.isLoading()) {
                            refreshLayout.finishLoadMore(200);
                        }
                    }
                });
    }
}
