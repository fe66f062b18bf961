/*
 * Searches doctors by typed name plus optional area and hospital filters, and shows them in a
 * paged list with pull-to-refresh and load-more. Every new search goes through resetPageAndSearch,
 * which starts the refresh layout's auto refresh. Its refresh listener resets the inherited page
 * counter, clears doctorList and calls search, while load-more calls search with the current
 * counter. search appends each successful page to doctorList, which the adapter shares, and
 * advances the counter. initData fills areaData from the server, and picking an area in the shared
 * popup fills hospitalData, so a hospital can only be picked after an area.
 */
package raldator.doctorstonepatient.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.velritix.api.ApiResultConstant;

import java.util.ArrayList;
import java.util.List;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.adapter.DoctorAdapter;
import raldator.doctorstonepatient.api.DoctorApi;
import raldator.doctorstonepatient.api.UrlContact;
import raldator.doctorstonepatient.base.BaseTitileActivity;
import raldator.doctorstonepatient.bean.Doctor;
import raldator.doctorstonepatient.bean.DoctorRow;
import raldator.doctorstonepatient.bean.ScreenData;
import raldator.doctorstonepatient.callback.APIResponseCallback;
import raldator.doctorstonepatient.callback.APIResponseListCallback;
import raldator.doctorstonepatient.callback.ResponseListWrapper;
import raldator.doctorstonepatient.callback.ResponseWrapper;
import raldator.doctorstonepatient.dialog.ScreenDoctorPopupWindow;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;
import raldator.doctorstonepatient.util.IntentUtil;

import okhttp3.Call;
import okhttp3.Request;

public class DoctorSearchActivity extends BaseTitileActivity {

    @BindView(R.id.content)
    EditText content;
    @BindView(R.id.tip)
    ImageView tip;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.ll_area)
    LinearLayout llArea;
    @BindView(R.id.tv_hospital)
    TextView tvHospital;
    @BindView(R.id.ll_hospital)
    LinearLayout llHospital;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;


    private DoctorAdapter adapter;
    private List<Doctor> doctorList;
    private ScreenDoctorPopupWindow screenDoctorPopupWindow;
    /**
     * type picks the endpoint and title in initView: AVAILABLE and COLLECT add a path suffix to
     * url, and ALL keeps the base doctor url.
     */
    public static final int AVAILABLE = 0;//可预约
    public static final int COLLECT = 1;//收藏
    public static final int ALL = 2;//所有
    private int type = ALL;
    private String url = UrlContact.doctor;

    /**
     * areaData holds the area tags from initData; hospitalData is refilled from the chosen area's
     * hospitals each time an area is picked.
     */
    private List<ScreenData> areaData = new ArrayList<>();
    private List<ScreenData> hospitalData = new ArrayList<>();

    /**
     * -1 means no filter, and these values are sent with every search; choosing an area resets
     * hospitalId to -1 so the hospital filter starts over for the new area.
     */
    private int areaId = -1;
    private int hospitalId = -1;

    @Override
    protected void initView() {
        // Bundle.getInt gives 0 when the key is absent, so a caller that passes no type gets
        // AVAILABLE rather than the ALL value set on the field.
        type = bundle.getInt("type");
        setBack();
        switch (type) {
            case AVAILABLE:
                setTitle("专家预约");
                url = url + "/available";
                break;
            case COLLECT:
                setTitle("收藏医生搜索");
                url = url + "/collect";
                break;
            case ALL:
                setTitle("搜索全部医生");
                break;
        }

        // One popup is built here and reused for both the area and the hospital lists;
        // onViewClicked swaps its data and listener before each show.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_sreen_doctor, null, false);
        screenDoctorPopupWindow = new ScreenDoctorPopupWindow(this, view);
        doctorList = new ArrayList<>();
        adapter = new DoctorAdapter(this, doctorList);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter.setMyOnItemClickListener(new MyOnItemClickListener() {
            @Override
            public void OnClickListener(View view, int position) {
                Bundle b = new Bundle();
                // The clicked Doctor is handed to the detail screen as a Serializable under the
                // key doctor.
                b.putSerializable("doctor", doctorList.get(position));
                IntentUtil.startActivity(mActivity, DoctorDetailActivity.class, b);
            }
        });
        content.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The key listener sees both the down and up events of Enter; checking ACTION_DOWN
                // starts one search per press.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    resetPageAndSearch();

                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // it.
                return false;
            }
        });

        // initRefreshLayout ends with the first search, so the listeners must be set before that
        // search is started.
        initRefreshLayout();
    }

    //初始化刷新
    private void initRefreshLayout() {
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh restarts from page 0 and empties the list first, because search only
                // appends.
                page = 0;
                doctorList.clear();
                search(page, size);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more reuses the counter left by the last successful response, so nothing is
                // incremented here.
                search(page, size);
            }
        });
        resetPageAndSearch();
    }


    /**
     * The page argument shadows the field: the callbacks test the value the request was sent with,
     * while only the success path writes the field through DoctorSearchActivity.this.
     */
    private void search(int page, int size) {
        DoctorApi.searchDoctor(page, size, content.getText().toString()
                , areaId, hospitalId, url, new APIResponseCallback<DoctorRow>(DoctorRow.class) {
                    @Override
                    public void onResponse(ResponseWrapper<DoctorRow> response, int id) {
                        if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                            doctorList.addAll(response.getResult().getRows());
                            adapter.notifyDataSetChanged();
                            // An empty list after the first page means no match, and the toast is
                            // shown only then; its wording differs when type is AVAILABLE.
                            if (doctorList.size() <= 0) {
                                if (page == 0) {
                                    if (type == AVAILABLE)
                                        showToast("未搜索到指定医生，建议前往寻医页查看医生详情");
                                    else
                                        showToast("未找到该医生");
                                }

                                rv.setVisibility(View.GONE);
                            } else {
                                rv.setVisibility(View.VISIBLE);

                            }
                            // The counter moves on only while page*size is below total, checked
                            // with the page just fetched: with size 10 and total 25, fetching page
                            // 2 gives 20 < 25 and the counter becomes 3.
                            if (page * size < response.getResult().getTotal()) {
                                DoctorSearchActivity.this.page++;
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed first page leaves the list empty and hidden. A failed load-more
                        // keeps the rows shown, and the counter still names the page to load.
                        if (page == 0) {
                            doctorList.clear();
                        }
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
                        // Closes the dialog opened in onBefore and ends whichever of the refresh
                        // or load-more animations is running, after 200 ms.
                        cancelDialog();
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh(200);
                        }
                        if (refreshLayout.isLoading()) {
                            refreshLayout.finishLoadMore(200);
                        }
                    }
                });
    }

    @Override
    protected void initData() {
        DoctorApi.getSearchTags(new APIResponseListCallback<ScreenData>(ScreenData.class) {
            @Override
            public void onResponse(ResponseListWrapper<ScreenData> response, int id) {
                // Only a success code adds tags; after a failure areaData stays empty and the area
                // popup gets no area entries.
                if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                    areaData.addAll(response.getResult());
                }
            }
        });
    }


    @OnClick({R.id.ll_area, R.id.ll_hospital})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_area:
                screenDoctorPopupWindow.setScreenData(areaData);
                screenDoctorPopupWindow.setListener(new MyOnItemClickListener() {

                    @Override
                    public void OnClickListener(View view, int position) {
                        // Any area choice clears the hospital filter and its label first.
                        hospitalId = -1;
                        tvHospital.setText("全部医院");
                        // A position at or past the end of areaData is taken as no area: the
                        // filter becomes -1 and hospitalData keeps its previous content.
                        if (position < areaData.size()) {
                            areaId = areaData.get(position).getId();
                            tvArea.setText(areaData.get(position).getName());
                            hospitalData.clear();
                            hospitalData.addAll(areaData.get(position).getHospitals());
                        } else {
                            areaId = -1;
                            tvArea.setText("全部");
                        }
                        resetPageAndSearch();
                    }
                });
                screenDoctorPopupWindow.showAsDropDown(llHospital);

                break;
            case R.id.ll_hospital:
                // Hospitals come from the chosen area, so without one the popup is not opened.
                if (areaId == -1) {
                    showToast("请先选择区域");
                    break;
                }

                screenDoctorPopupWindow.setScreenData(hospitalData);
                screenDoctorPopupWindow.setListener(new MyOnItemClickListener() {
                    @Override
                    public void OnClickListener(View view, int position) {
                        // As with areas, a position past the end of hospitalData clears the
                        // hospital filter.
                        if (position < hospitalData.size()) {
                            hospitalId = hospitalData.get(position).getId();
                            tvHospital.setText(hospitalData.get(position).getName());
                        } else {
                            hospitalId = -1;
                            tvHospital.setText("全部医院");
                        }
                        resetPageAndSearch();
                    }
                });
                screenDoctorPopupWindow.showAsDropDown(llArea);
                break;
        }
    }

    private void resetPageAndSearch() {
        // autoRefresh triggers the refresh listener set in initRefreshLayout, so every new search
        // shares its reset of page and list.
        refreshLayout.autoRefresh();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_doctor_search;
    }
}
