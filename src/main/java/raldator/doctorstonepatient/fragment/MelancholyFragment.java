/*
 * Lists the hospitals of one area and lets the user switch area, open the doctor search, open
 * collected doctors or open one hospital's doctors. initData takes the area from the logged-in
 * user, fetches the area tags with their hospitals and fills hospitalData with the hospitals of
 * the user's area. The area popup shows areaData, and a pick replaces hospitalData and areaId. Row
 * taps reach OnClickListener, which passes areaId and the chosen hospital to
 * HospitalDoctorsActivity.
 */
package raldator.doctorstonepatient.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velritix.api.ApiResultConstant;

import java.util.ArrayList;
import java.util.List;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.activity.DoctorCollectActivity;
import raldator.doctorstonepatient.activity.DoctorSearchActivity;
import raldator.doctorstonepatient.activity.HospitalDoctorsActivity;
import raldator.doctorstonepatient.adapter.HospitalAdapter;
import raldator.doctorstonepatient.api.DoctorApi;
import raldator.doctorstonepatient.base.BaseTitleFragment;
import raldator.doctorstonepatient.bean.ScreenData;
import raldator.doctorstonepatient.callback.APIResponseListCallback;
import raldator.doctorstonepatient.callback.ResponseListWrapper;
import raldator.doctorstonepatient.dialog.ScreenDoctorPopupWindow;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;
import raldator.doctorstonepatient.util.IntentUtil;
import raldator.doctorstonepatient.view.RecycleViewDivider;

/**
 * Registered as the adapter's item listener, so hospital row taps arrive in OnClickListener.
 */
public class MelancholyFragment extends BaseTitleFragment implements MyOnItemClickListener {

    @BindView(R.id.tip)
    ImageView tip;
    @BindView(R.id.search_layout)
    LinearLayout searchLayout;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.ll_area)
    LinearLayout llArea;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;

    private HospitalAdapter adapter;
    /**
     * Filled from the getSearchTags response; each entry carries its own hospitals and feeds the
     * area popup.
     */
    private List<ScreenData> areaData = new ArrayList<>();
    /**
     * Given to the adapter and changed only in place, clear then addAll, followed by
     * notifyDataSetChanged.
     */
    private List<ScreenData> hospitalData = new ArrayList<>();
    private ScreenDoctorPopupWindow screenDoctorPopupWindow;
    /**
     * -1 until initData copies the user's area; after that it follows the last area picked in the
     * popup.
     */
    private int areaId = -1;

    public static MelancholyFragment newInstance() {
        return new MelancholyFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_melancholy;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        setTitle("寻医");
        // The right title text opens the list of collected doctors.
        setRightTxt(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startActivity(getActivity(), DoctorCollectActivity.class);
            }
        }, "收藏医生");
        /**
         * 初始化pop
         */
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_sreen_doctor, null);
        // Built once here; its data and listener are set again each time the area row is tapped.
        screenDoctorPopupWindow = new ScreenDoctorPopupWindow(getActivity(), popView, false);

        adapter = new HospitalAdapter(getActivity(), hospitalData);
        adapter.setMyOnItemClickListener(this);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL));
    }

    @Override
    protected void initData() {
        // The user's area is shown at once, before the tags request returns.
        areaId = App.user.getBelongingAreaId();
        tvArea.setText(App.user.getBelongingAreaName());
        DoctorApi.getSearchTags(new APIResponseListCallback<ScreenData>(ScreenData.class) {
            @Override
            public void onResponse(ResponseListWrapper<ScreenData> response, int id) {
                if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                    areaData.addAll(response.getResult());
                    // Only the first area whose id matches the user's area fills the hospital
                    // list; if none matches, the list stays empty.
                    for (ScreenData screenData : areaData) {
                        if (screenData.getId() == App.user.getBelongingAreaId()) {
                            hospitalData.addAll(screenData.getHospitals());
                            break;
                        }
                    }
                    // Notified only on a success code; on a failure both lists stay as they were.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @OnClick({R.id.ll_area, R.id.ll_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_area:
                // The popup gets the current areaData each time, so it shows whatever the tags
                // request has loaded so far.
                screenDoctorPopupWindow.setScreenData(areaData);
                screenDoctorPopupWindow.setListener(new MyOnItemClickListener() {
                    @Override
                    public void OnClickListener(View v, int position) {
                        // A pick replaces both the area id and the hospital list, so later row
                        // taps send the new area.
                        areaId = areaData.get(position).getId();
                        tvArea.setText(areaData.get(position).getName());
                        hospitalData.clear();
                        hospitalData.addAll(areaData.get(position).getHospitals());
                        adapter.notifyDataSetChanged();
                    }
                });
                screenDoctorPopupWindow.showAsDropDown(llArea);
                break;
            case R.id.ll_search:
                Bundle bundle = new Bundle();
                // The search opens with DoctorSearchActivity.ALL as its type.
                bundle.putInt("type", DoctorSearchActivity.ALL);
                IntentUtil.startActivity(getActivity(), DoctorSearchActivity.class, bundle);
                break;
        }
    }

    @Override
    public void OnClickListener(View v, int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("areaId", areaId);
        bundle.putInt("hospitalId", hospitalData.get(position).getId());
        bundle.putString("hospitalName", hospitalData.get(position).getName());
        IntentUtil.startActivity(getActivity(), HospitalDoctorsActivity.class, bundle);
    }
}
