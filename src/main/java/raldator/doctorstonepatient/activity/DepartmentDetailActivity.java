/*
 * Shows one work group's doctors and lets the patient start a group chat with that work group. The
 * work group comes from bundle under "work_group", and the screen finishes without it. initView
 * builds an empty list shared with DoctorAdapter, and initData fills it from the server. Pressing
 * the start-chat button first checks the medical record. Success goes straight to toGroupChat,
 * while error code 501 offers a dialog whose one button opens the record web page and whose other
 * still starts the chat; toGroupChat then opens ChatActivity with the id the server returns.
 */
package raldator.doctorstonepatient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.easeui.EaseConstant;
import com.velritix.api.ApiCodeException;
import com.velritix.api.ApiDialogCallback;
import com.velritix.api.ApiResultConstant;
import com.velritix.bean.Bean;
import com.velritix.ui.FWebViewActivity;

import java.util.ArrayList;
import java.util.List;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.adapter.DoctorAdapter;
import raldator.doctorstonepatient.api.MedicalRecordApi;
import raldator.doctorstonepatient.api.UrlContact;
import raldator.doctorstonepatient.api.WorkGroupApi;
import raldator.doctorstonepatient.base.BaseTitileActivity;
import raldator.doctorstonepatient.bean.Doctor;
import raldator.doctorstonepatient.bean.WorkGroup;
import raldator.doctorstonepatient.callback.APIResponseCallback;
import raldator.doctorstonepatient.callback.APIResponseListCallback;
import raldator.doctorstonepatient.callback.ResponseListWrapper;
import raldator.doctorstonepatient.callback.ResponseWrapper;
import raldator.doctorstonepatient.dialog.ConfirmDialog;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;
import raldator.doctorstonepatient.util.IntentUtil;

import okhttp3.Call;

public class DepartmentDetailActivity extends BaseTitileActivity implements MyOnItemClickListener {
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    private WorkGroup workGroup;
    private List<Doctor> doctorList;
    private DoctorAdapter adapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_department_detail;
    }

    @Override
    protected void initView() {
        // Every later request uses this work group's id, which is why the screen cannot run when
        // the key is missing.
        workGroup = (WorkGroup) bundle.getSerializable("work_group");
        if (workGroup == null) {
            finish();
            return;
        }
        setBack();
        // Hospital short name and group name are joined with no separator between them.
        setTitle(workGroup.getBelongingHospitalShortName() + workGroup.getName());

        // doctorList is the same list object the adapter draws, so addAll followed by
        // notifyDataSetChanged is enough to show new rows.
        doctorList = new ArrayList<>();
        adapter = new DoctorAdapter(this, doctorList);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setMyOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // Rows are appended without clearing, a non-success code leaves the list untouched, and an
        // empty result hides the RecyclerView.
        WorkGroupApi.getWorkGroupDoctorList(workGroup.getId(), new APIResponseListCallback<Doctor>(Doctor.class) {
            @Override
            public void onResponse(ResponseListWrapper<Doctor> response, int id) {
                if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                    doctorList.addAll(response.getResult());
                    adapter.notifyDataSetChanged();
                    if (doctorList.size() == 0) {
                        mRecyclerView.setVisibility(View.GONE);
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @OnClick({R.id.tv_start_chat})
    public void onClick(View v) {
        if (v.getId() == R.id.tv_start_chat) {
            isEditMedicalRecord();
        }
    }

    @Override
    public void OnClickListener(View v, int position) {
        Bundle bundle = new Bundle();
        // position indexes doctorList directly, which matches the row tapped because the adapter
        // is built on that same list.
        bundle.putSerializable("doctor", doctorList.get(position));
        IntentUtil.startActivity(mActivity, DoctorDetailActivity.class, bundle);
    }

//验证是否完善病例资料
    private void isEditMedicalRecord() {
        // The response body is not read: any success counts as a complete record and goes on to
        // the chat.
        MedicalRecordApi.getDetail(new ApiDialogCallback<Bean<Void>>(this) {
            @Override
            public void onResponse(Bean<Void> response, int id) {
                toGroupChat();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (e instanceof ApiCodeException) {
                    ApiCodeException exception = (ApiCodeException) e;
                    // Code 501 leads to the dialog, which still allows the chat. Other API codes
                    // show the server message as a toast, and non-API errors fall back to the
                    // callback's default handling.
                    if (exception.getCode() == 501) {
                        showMedicalRecordDialog();
                    } else {
                        App.showToast(e.getMessage());
                    }
                } else {
                    super.onError(call, e, id);
                }
            }
        });
    }

    private void toGroupChat() {
        // The progress dialog opened here is closed by cancelDialog in onAfter once the request
        // ends.
        showDialog();
        WorkGroupApi.startPatientGroupChat(workGroup.getId(), new APIResponseCallback<String>(String.class) {

            @Override
            public void onResponse(ResponseWrapper<String> response, int id) {
                if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                    Intent intent = new Intent(mActivity, ChatActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("chatType", EaseConstant.CHATTYPE_GROUP);
                    // The server's result string becomes the chat's userId, so ChatActivity opens
                    // the group with that id; all extras travel as one nested Bundle under
                    // "bundle".
                    bundle.putString("userId", response.getResult());
                    bundle.putString("chatName", workGroup.getName());
                    bundle.putString("second_title", "医患群聊");
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                cancelDialog();
            }
        });
    }

    //弹出选择框（弹出健康档案页面）
    public void showMedicalRecordDialog() {
        // confirm opens the patient record page and does not start the chat; cancel skips the
        // record and starts the chat at once.
        new ConfirmDialog(this).show("提示", "建议完善病历资料，便于医生了解个人情况", "下次完善", "去完善", new ConfirmDialog.CallBack() {
            @Override
            public void confirm() {
                FWebViewActivity.show(DepartmentDetailActivity.this, UrlContact.getPatientRecordUrl(), "病历", new Bundle());
            }

            @Override
            public void cancel() {
                toGroupChat();
            }
        });
    }
}
