/*
 * Registers an account by phone number through two server calls. Tapping the get-code view asks
 * the server to send a verification code to the entered number. On success the returned string is
 * kept in token and a countdown starts on that view. The title bar's right text then checks the
 * form and sends token, code, phone and password to the register call. If that succeeds, it passes
 * the phone number back to the caller and closes.
 */
package raldator.doctorstonepatient.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velritix.api.ApiResultConstant;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.api.UserApi;
import raldator.doctorstonepatient.base.BaseTitileActivity;
import raldator.doctorstonepatient.callback.APIResponseCallback;
import raldator.doctorstonepatient.callback.ResponseWrapper;
import raldator.doctorstonepatient.util.CountDownTimerUtils;
import raldator.doctorstonepatient.util.StringUtil;

public class RegisterActivity extends BaseTitileActivity {

    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.confirm_password)
    EditText confirmPassword;
    @BindView(R.id.get_password)
    TextView getPassword;
    @BindView(R.id.tip)
    ImageView tip;

    /**
     * Set from the result of a successful code request and sent with the register call. A later
     * successful request replaces it.
     */
    private String token = "";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        setBack();
        setTitle("用户注册");
        setRightTxt(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and stop at the first failure with one toast: phone
                // format, code present, password at least 6 characters, then both password fields
                // equal. For example "12345" fails the length check even when the confirm field
                // matches it.
                if (!StringUtil.isPhone(phone.getText().toString())) {
                    showToast("手机号格式不正确");
                } else if (StringUtil.isNull(code.getText().toString())) {
                    showToast("验证码不能为空");
                } else if (StringUtil.isNull(password.getText().toString()) || password.getText().toString().length() < 6) {
                    showToast("密码格式不正确");
                } else if (!password.getText().toString().equals(confirmPassword.getText().toString())) {
                    showToast("两次密码不一致");
                } else {
                    UserApi.register(token, code.getText().toString(), phone.getText().toString(), password.getText().toString(), new APIResponseCallback<String>(String.class) {
                        @Override
                        public void onResponse(ResponseWrapper<String> response, int id) {
                            // Any code other than 200 shows the server's message and leaves the
                            // screen as it is.
                            if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                                showToast("注册成功");
                                // Returns result code 111 with the number under the "phone" extra,
                                // read from the field when the answer arrives.
                                setResult(111,new Intent().putExtra("phone",phone.getText().toString()));
                                finish();
                            } else {
                                showToast(response.getMessage());
                            }
                        }
                    });
                }
            }
        }, "注册");
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.get_password)
    public void onViewClicked() {
        if (!StringUtil.isPhone(phone.getText().toString())) {
            showToast("手机号格式不正确");
        } else {
            UserApi.getSecurityCode(phone.getText().toString(), new APIResponseCallback<String>(String.class) {
                @Override
                public void onResponse(ResponseWrapper<String> response, int id) {
                    if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                        token = response.getResult();
                        // The countdown is 60 * 1000 ms long with 1000 ms ticks, so it counts 60
                        // one-second steps on the get-code view. The last string is handed to the
                        // timer util with the view.
                        CountDownTimerUtils downTimerUtils = new CountDownTimerUtils(getPassword, 60 * 1000, 1000, mActivity, "重新获取验证码");
                        downTimerUtils.start();
                    } else if (response.getCode() == 10021) {
                        showToast("验证码错误或超时");
                    } else if (response.getCode() == 10020) {
                        showToast("该号码已注册");
                    } else {
                        showToast(response.getMessage());
                    }
                }
            });
        }
    }
}
