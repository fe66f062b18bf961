/*
 * Changes the login password using a verification code, then signs the user out and returns to the
 * login screen. Tapping get_password calls UserApi.sendCode for App.user's mobile and stores the
 * response's result in token. changePassword later sends that token together with the entered code
 * and the new password. The "提交" button checks the form before any request is made. A successful
 * change logs out the chat session through EmManager, finishes all activities and opens
 * LoginActivity.
 */
package raldator.doctorstonepatient.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velritix.api.ApiDialogCallback;
import com.velritix.api.ApiResultConstant;
import com.velritix.base.AbsCallBack;
import com.velritix.bean.Bean;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.api.UserApi;
import raldator.doctorstonepatient.base.BaseTitileActivity;
import raldator.doctorstonepatient.callback.APIResponseCallback;
import raldator.doctorstonepatient.callback.ResponseWrapper;
import raldator.doctorstonepatient.manager.EmManager;
import raldator.doctorstonepatient.util.ActivityUtil;
import raldator.doctorstonepatient.util.CountDownTimerUtils;
import raldator.doctorstonepatient.util.IntentUtil;
import raldator.doctorstonepatient.util.StringUtil;

import okhttp3.Call;

public class ChangePassActivity extends BaseTitileActivity {

    @BindView(R.id.tip)
    ImageView tip;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.get_password)
    TextView getPassword;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.confirm_password)
    EditText confirmPassword;

    /**
     * Set from the send-code response and passed to changePass, so a code has to be requested on
     * this screen before submitting.
     */
    private String token = "";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_change_pass;
    }

    @Override
    protected void initView() {
        setBack();
        setTitle("修改登录密码");
        setRightTxt(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: code present, password present, length, confirmation match.
                // The first failure shows its toast and stops.
                if (StringUtil.isNull(code.getText().toString())) {
                    showToast("验证码不能为空");
                    return;
                }
                if (StringUtil.isNull(password.getText().toString())) {
                    showToast("密码不能为空");
                    return;
                }
                // Six characters is the minimum: "12345" is rejected here, while "123456" moves on
                // to the match check.
                if (password.getText().toString().length() < 6) {
                    showToast("密码长度不够");
                    return;
                }
                if (!password.getText().toString().equals(confirmPassword.getText().toString())) {
                    showToast("两次密码不一致");
                    return;
                }
                changePassword();
            }
        }, "提交");
    }

    private void changePassword() {
        // On success the dialog stays up through the chat logout and is cancelled in the logout
        // callbacks; a failed change cancels it at once.
        showDialog();
        // The code and password are re-read from the fields at send time, after validation passed.
        UserApi.changePass(token, code.getText().toString(), password.getText().toString(), new APIResponseCallback<String>(String.class) {
            @Override
            public void onResponse(ResponseWrapper<String> response, int id) {
                if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                    showToast("密码修改成功");
                    EmManager.getInstance().logout(new AbsCallBack() {
                        @Override
                        public void onSuccess() {
                            cancelDialog();
                            // All activities are finished before LoginActivity starts, so Back
                            // cannot lead into screens from the old session.
                            ActivityUtil.finishAll();
                            IntentUtil.startActivity(mActivity, LoginActivity.class);
                        }

                        @Override
                        public void onFail(int code, String message) {
                            cancelDialog();
                            // The server has already accepted the new password at this point. Only
                            // the chat logout failed, and the user stays on this screen.
                            App.showToast("退出失败：" + message);
                        }
                    });
                } else {
                    cancelDialog();
                    showToast(response.getMessage());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // The base handling runs first. Here only the dialog is closed, with no extra
                // message.
                super.onError(call, e, id);
                cancelDialog();
            }
        });
    }

    @OnClick(R.id.get_password)
    public void onViewClicked() {
        UserApi.sendCode(App.user.getMobile(), new ApiDialogCallback<Bean<String>>(this) {
            @Override
            public void onResponse(Bean<String> response, int id) {
                // 60000 ms with 1000 ms ticks gives a 60-second countdown on the button, updated
                // once a second. It starts only once a response arrives.
                new CountDownTimerUtils(getPassword, 60000, 1000, mActivity, "重新获取密码").start();
                token = response.getResult();
                showToast("验证码已发送");
            }

        });
    }

    @Override
    protected void initData() {
    }
}
