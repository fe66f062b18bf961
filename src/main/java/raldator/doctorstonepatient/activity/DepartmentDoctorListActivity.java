/*
 * Lists every doctor of one work group, read from bundle under "work_group", and opens
 * DoctorDetailActivity for a tapped doctor. initView creates the list that DoctorAdapter draws,
 * initData fills it with one server request, and taps index into that same list.
 */
package raldator.doctorstonepatient.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.velritix.api.ApiResultConstant;

import java.util.ArrayList;
import java.util.List;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.adapter.DoctorAdapter;
import raldator.doctorstonepatient.api.WorkGroupApi;
import raldator.doctorstonepatient.base.BaseTitileActivity;
import raldator.doctorstonepatient.bean.Doctor;
import raldator.doctorstonepatient.bean.WorkGroup;
import raldator.doctorstonepatient.callback.APIResponseListCallback;
import raldator.doctorstonepatient.callback.ResponseListWrapper;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;
import raldator.doctorstonepatient.util.IntentUtil;

public class DepartmentDoctorListActivity extends BaseTitileActivity implements MyOnItemClickListener {
    @BindView(R.id.rv)
    RecyclerView rv;
    private WorkGroup workGroup;
    private List<Doctor> doctorList;
    private DoctorAdapter adapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_department_doctor_list;
    }

    @Override
    protected void initView() {
        // initData calls workGroup.getId() right away, so a work group must be present under this
        // key.
        workGroup = (WorkGroup) bundle.getSerializable("work_group");
        setBack();
        setTitle("所有医生列表");

        doctorList = new ArrayList<>();
        // The adapter keeps this list object, so filling it later and calling notifyDataSetChanged
        // updates the rows.
        adapter = new DoctorAdapter(this, doctorList);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter.setMyOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // Results are appended once, a non-success code leaves the list empty, and an empty result
        // hides the RecyclerView.
        WorkGroupApi.getWorkGroupDoctorList(workGroup.getId(), new APIResponseListCallback<Doctor>(Doctor.class) {
            @Override
            public void onResponse(ResponseListWrapper<Doctor> response, int id) {
                if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                    doctorList.addAll(response.getResult());
                    adapter.notifyDataSetChanged();
                    if (doctorList.size() == 0) {
                        rv.setVisibility(View.GONE);
                    } else {
                        rv.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void OnClickListener(View v, int position) {
        Bundle bundle = new Bundle();
        // position indexes doctorList, the same list the adapter shows, so the tapped row and the
        // doctor passed on match.
        bundle.putSerializable("doctor", doctorList.get(position));
        IntentUtil.startActivity(mActivity, DoctorDetailActivity.class, bundle);
    }
}
