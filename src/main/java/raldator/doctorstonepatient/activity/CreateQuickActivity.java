/*
 * Lets the user compose and send a quick consultation question. initData shows a notice each time
 * it runs. The send button checks for text, then asks MedicalRecordApi.getDetail whether a medical
 * record exists. On success the question is sent. Error code 501 opens a ConfirmDialog: confirm
 * opens the record web page without sending, and cancel sends anyway. A successful send shows a
 * toast, requests points, opens the history screen and clears the input. The title-bar icon also
 * opens the history.
 */
package raldator.doctorstonepatient.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velritix.api.ApiCodeException;
import com.velritix.api.ApiDialogCallback;
import com.velritix.bean.Bean;
import com.velritix.ui.FWebViewActivity;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.api.MedicalRecordApi;
import raldator.doctorstonepatient.api.QuickApi;
import raldator.doctorstonepatient.api.UrlContact;
import raldator.doctorstonepatient.base.BaseTitileActivity;
import raldator.doctorstonepatient.bean.Quick;
import raldator.doctorstonepatient.constant.PointType;
import raldator.doctorstonepatient.dialog.ConfirmDialog;
import raldator.doctorstonepatient.manager.UserManager;
import raldator.doctorstonepatient.util.IntentUtil;
import raldator.doctorstonepatient.util.StringUtil;

import okhttp3.Call;

public class CreateQuickActivity extends BaseTitileActivity {


    @BindView(R.id.content)
    EditText content;
    @BindView(R.id.send)
    TextView send;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_create_quick;
    }


    @Override
    protected void initView() {
        setBack();
        setTitle("快速问诊");
        // The right title icon opens the consultation history directly, without any request.
        setRightImg(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startActivity(mActivity, QuicklyHistoryActivity.class);
            }
        },R.mipmap.icon_list);
    }

    @Override
    protected void initData() {

        // The dialog's only button just dismisses it; nothing else on the screen waits on this
        // dialog.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("温馨提醒：专属医生更了解您的病情，快速问诊由在线医生随机接诊。")
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();
    }


    @OnClick(R.id.send)
    public void onViewClicked() {
        // Checked before the record lookup, so an empty question makes no request at all.
        if (StringUtil.isNull(content.getText().toString())) {
            showToast("问题不能为空");
            return;
        }
        isHaveMedicalRecord();

    }

    private void sendQuick() {
        // Checked again because sendQuick can also run from the dialog's cancel, after the
        // asynchronous lookup, when the text may have been cleared meanwhile.
        if (StringUtil.isNull(content.getText().toString())) {
            showToast("问题不能为空");
            return;
        }
        QuickApi.createQuick(content.getText().toString(), new ApiDialogCallback<Bean<Quick>>(this) {
            @Override
            public void onResponse(Bean<Quick> response, int id) {
                CreateQuickActivity.this.showToast("发送成功");
                // Points of type PointType.PFQKSWZ are requested only after the server accepts the
                // question.
                UserManager.getInstance().userPointGet(PointType.PFQKSWZ);
                IntentUtil.startActivity(mActivity, QuicklyHistoryActivity.class);
                content.setText("");
            }
        });

    }

    private void isHaveMedicalRecord() {
        MedicalRecordApi.getDetail(new ApiDialogCallback<Bean<Void>>(this) {
            @Override
            public void onResponse(Bean<Void> response, int id) {
                sendQuick();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (e instanceof ApiCodeException) {
                    // Code 501 is taken to mean no record exists and prompts the user. Other API
                    // codes show the server message, and non-API errors fall back to the dialog
                    // callback's default handling.
                    if (((ApiCodeException) e).getCode() == 501) {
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

    public void showMedicalRecordDialog() {
        new ConfirmDialog(this).show("提示", "建议完善病历资料，便于医生了解个人情况", "下次完善", "去完善", new ConfirmDialog.CallBack() {
            @Override
            public void confirm() {
                // Confirm only opens the record page; the question is not sent on this path and
                // stays in the input box.
                FWebViewActivity.show(CreateQuickActivity.this, UrlContact.getPatientRecordUrl(), "病历", new Bundle());
            }

            @Override
            public void cancel() {
                // Cancel skips completing the record and sends the question as it is.
                sendQuick();
            }
        });
    }


}
