/*
 * Lists doctor assistants and phones the one tapped. initData sends a GET to a fixed endpoint with
 * App.token in the Authorization header. On a success code it refills doctorList, the same list
 * the adapter was built with. A tap reads that row's mobile number and starts a direct call,
 * provided the CALL_PHONE permission is already granted.
 */
package raldator.doctorstonepatient.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.velritix.api.ApiResultConstant;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.adapter.DoctorAdapter;
import raldator.doctorstonepatient.api.UrlContact;
import raldator.doctorstonepatient.base.BaseTitileActivity;
import raldator.doctorstonepatient.bean.Doctor;
import raldator.doctorstonepatient.callback.APIResponseListCallback;
import raldator.doctorstonepatient.callback.ResponseListWrapper;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;

public class AssistantActivity extends BaseTitileActivity implements MyOnItemClickListener {


    @BindView(R.id.activity_assistant)
    LinearLayout activityAssistant;
    @BindView(R.id.rv)
    RecyclerView rv;
    DoctorAdapter adapter;
    /**
     * Shared with the adapter, so it is refilled in place and row positions index it directly.
     */
    List<Doctor> doctorList;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_assistant;
    }

    @Override
    protected void initView() {
        setBack();
        setTitle("医生助理");
        doctorList = new ArrayList<>();
        adapter = new DoctorAdapter(this, doctorList);
        adapter.setMyOnItemClickListener(this);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(this));
    }


    @Override
    protected void initData() {
        // 医生助理列表
        OkHttpUtils.get()
                .url(UrlContact.assistant)
                .addHeader("Authorization", App.token)
                .build()
                .execute(new APIResponseListCallback<Doctor>(Doctor.class) {
                    @Override
                    public void onResponse(ResponseListWrapper<Doctor> response, int id) {
                        // A non-success code is ignored without a message, so on the first load
                        // the list simply stays empty.
                        if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                            doctorList.clear();
                            doctorList.addAll(response.getResult());
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void OnClickListener(View view, int position) {
        // ACTION_CALL dials immediately rather than opening the dialer, which is why the
        // CALL_PHONE permission is checked next.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + doctorList.get(position).getMobile()));
        // Without the permission the tap silently does nothing. No permission request is made
        // here.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);
    }

}
