/*
 * Login screen that signs a patient in by phone number, with either an SMS code or a password, and
 * then logs them in to the chat server. initData registers callbacks with UserManager and
 * EmManager, and onDestroy removes them. The login button hands the credentials to UserManager;
 * LoginCallBack then runs EmLogin, and EmLoginCallBack closes the screen, opening either the
 * profile-completion screen or MainActivity. The service-agreement checkbox must be ticked before
 * a code or login request is sent.
 */
package raldator.doctorstonepatient.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velritix.api.ApiDialogCallback;
import com.velritix.base.AbsCallBack;
import com.velritix.bean.Bean;
import com.velritix.common.FLog;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.api.UrlContact;
import raldator.doctorstonepatient.api.UserApi;
import raldator.doctorstonepatient.base.BaseActivity;
import raldator.doctorstonepatient.bean.OptionSetting;
import raldator.doctorstonepatient.bean.User;
import raldator.doctorstonepatient.manager.EmManager;
import raldator.doctorstonepatient.manager.UserManager;
import raldator.doctorstonepatient.usercomplement.UserCompletAActivity;
import raldator.doctorstonepatient.util.CountDownTimerUtils;
import raldator.doctorstonepatient.util.IntentUtil;
import raldator.doctorstonepatient.util.StringUtil;

public class LoginActivity extends BaseActivity {


    @BindView(R.id.username)
    EditText username;
    @BindView(R.id.get_password)
    TextView getPassword;
    @BindView(R.id.login)
    TextView login;
    @BindView(R.id.check)
    ImageView check;
    @BindView(R.id.protocol)
    TextView protocol;
    @BindView(R.id.s_password)
    EditText sPassword;
    @BindView(R.id.d_password)
    EditText dPassword;
    @BindView(R.id.visible_password)
    ImageButton vPassword;
    @BindView(R.id.tip)
    TextView tip;
    @BindView(R.id.btn_login_type)
    TextView mTvLoginType;
    @BindView(R.id.ll_s_pass)
    LinearLayout llSPass;
    @BindView(R.id.ll_d_pass)
    LinearLayout llDPass;

    /**
     * Agreement checkbox state; it starts ticked, and setCheck flips it together with its icon.
     */
    private boolean isChecked = true;
    private EmLoginCallBack mEmLoginCallBack;
    private LoginCallBack mLoginCallBack;
    /**
     * An empty string means SMS-code mode, which is the starting mode, and PASSWORD means password
     * mode; the login-type button switches between them.
     */
    private String loginType = "";
    /**
     * Token returned by the SMS code request and sent back with the code at login; it is cleared
     * once the app login succeeds.
     */
    private String mTempToken = "";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        // App.map holds option settings by key; when this key is absent, the tip keeps the text it
        // already has.
        final OptionSetting setting = App.map.get("patient.registration_guide");
        if (setting != null) {
            tip.setText(setting.getValue());
        }
        //6.0权限申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If any permission in the list is missing, the whole list is requested once under
            // request code 101 and the loop stops. Below API 23, no runtime request is made.
            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.WAKE_LOCK, Manifest.permission.DISABLE_KEYGUARD,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO};
            for (String permission : permissions) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(permissions, 101);
                    break;
                }
            }
        }
    }

    @Override
    protected void initData() {
        mEmLoginCallBack = new EmLoginCallBack();
        EmManager.getInstance().addLoginCallBack(mEmLoginCallBack);

        mLoginCallBack = new LoginCallBack();
        UserManager.getInstance().addLoginCallBack(mLoginCallBack);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mEmLoginCallBack) {
            EmManager.getInstance().removeLoginCallBack(mEmLoginCallBack);
            mEmLoginCallBack = null;
        }
        if (null != mLoginCallBack) {
            UserManager.getInstance().removeLoginCallBack(mLoginCallBack);
            mLoginCallBack = null;
        }
    }

    @OnClick({R.id.get_password, R.id.login, R.id.check, R.id.protocol, R.id.visible_password, R.id.btn_login_type})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_password:
                if (StringUtil.isNull(username.getText().toString())) {
                    showToast("手机号不能为空");
                    return;
                }
                // The number must be exactly 11 characters long; no other format check is made
                // here.
                if (username.getText().toString().length() != 11) {
                    showToast("输入正确的手机号码");
                    return;
                }
                if (!isChecked) {
                    showToast("请先阅读并同意《石医生平台服务协议》");
                    return;
                }
                UserApi.getSmsCodeByLogin(username.getText().toString(), new ApiDialogCallback<Bean<String>>(this) {
                    @Override
                    public void onResponse(Bean<String> response, int id) {
                        // On success, the get-code button starts a 60-second countdown with
                        // 1-second ticks, and the returned result is kept as the temporary token.
                        new CountDownTimerUtils(getPassword, 60 * 1000, 1000, mActivity, "重新获取密码").start();
                        //获得临时token
                        mTempToken = response.getResult();
                        showToast("验证码已发送");
                    }
                });
                break;
            case R.id.login:
                String username = this.username.getText().toString();
                if (StringUtil.isNull(username)) {
                    showToast("手机号不能为空");
                    return;
                }
                // Login runs the same phone and agreement checks as the get-code branch before
                // choosing the mode.
                if (username.length() != 11) {
                    showToast("输入正确的手机号码");
                    return;
                }

                if (!isChecked) {
                    showToast("请先阅读并同意《石医生平台服务协议》");
                    return;
                }
                //密码登陆
                if ("PASSWORD".equals(loginType)) {
                    String password = sPassword.getText().toString();
                    if (StringUtil.isNull(password)) {
                        showToast("密码不能为空");
                        return;
                    }
                    // The dialog stays up until a failure in LoginCallBack, EmLogin or
                    // EmLoginCallBack, or a chat-login success, cancels it.
                    showDialog();
                    UserManager.getInstance().loginByPassword(username, password);
                } else {
                    //验证码登陆
                    String code = dPassword.getText().toString();
                    if (StringUtil.isNull(code)) {
                        showToast("验证码不能为空");
                        return;
                    }
                    showDialog();
                    // Uses the token saved by the last get-code response together with the typed
                    // code.
                    UserManager.getInstance().loginBySmsCode(mTempToken, username, code);
                }
                break;
            case R.id.check:
                setCheck();
                break;
            case R.id.btn_login_type:
                //切换登录方式
                if ("PASSWORD".equals(loginType)) {
                    loginType = "";
                    getPassword.setVisibility(View.VISIBLE);
                    llSPass.setVisibility(View.GONE);
                    llDPass.setVisibility(View.VISIBLE);
                    mTvLoginType.setText("用密码登录");
                } else {
                    loginType = "PASSWORD";
                    getPassword.setVisibility(View.GONE);
                    mTvLoginType.setText("用验证码登录");
                    llSPass.setVisibility(View.VISIBLE);
                    llDPass.setVisibility(View.GONE);
                }
                break;
            case R.id.protocol:
                IntentUtil.startActivity(mActivity, UserAgreementActivity.class);
                break;
            case R.id.visible_password:
                // A true tag means the password is currently masked, so the click shows plain text
                // and stores false. A null or false tag masks the text and stores true, so the
                // first click masks it. Moving the selection to the end keeps the cursor after the
                // text once the transformation changes.
                if (vPassword.getTag() != null && (boolean) vPassword.getTag()) {
                    vPassword.setImageDrawable(getResources().getDrawable(R.mipmap.eys_close));
                    sPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    sPassword.setSelection(sPassword.getText().length());
                    vPassword.setTag(false);
                } else {
                    vPassword.setImageDrawable(getResources().getDrawable(R.mipmap.eys_on));
                    sPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    sPassword.setSelection(sPassword.getText().length());
                    vPassword.setTag(true);
                }
                break;
        }
    }

    private void setCheck() {
        isChecked = !isChecked;
        if (isChecked) {
            check.setImageResource(R.mipmap.icon_protocol_check);
        } else {
            check.setImageResource(R.mipmap.icon_protocol_uncheck);
        }
    }

    /**
     * Runs after the app login succeeds. A stored user with a nonzero id and an IM password starts
     * the chat login; otherwise the dialog is closed, user data is cleared and a failure toast is
     * shown.
     */
    private void EmLogin() {
        User user = App.user;
        if (null != user && user.getId() != 0 && !StringUtil.isNull(user.getImPwd())) {
            EmManager.getInstance().login(UrlContact.getEMUserId(user.getId()), user.getImPwd());
        } else {
            cancelDialog();
            UserManager.getInstance().clearUserData();
            showToast("登录聊天服务器失败");
        }
    }

    class EmLoginCallBack implements AbsCallBack {
        @Override
        public void onSuccess() {
            LoginActivity.this.cancelDialog();
            // The profile counts as incomplete when the nickname fails ChineseNameTest, or when
            // the birth date or gender is empty. Either way, this screen finishes afterwards.
            if (!StringUtil.ChineseNameTest(App.user.getNickname()) || TextUtils.isEmpty(App.user.getBirthDate()) || TextUtils.isEmpty(App.user.getGender())) {
                //不完整，需要跳转到完善页面
                IntentUtil.startActivity(LoginActivity.this, UserCompletAActivity.class);
            } else {
                MainActivity.show(LoginActivity.this);
            }
            LoginActivity.this.finish();
        }

        @Override
        public void onFail(int code, String message) {
            LoginActivity.this.cancelDialog();
            // A failed chat login also calls clearUserData, as every failure path on this screen
            // does.
            UserManager.getInstance().clearUserData();
            showToast("登录聊天服务器失败");
        }
    }

    class LoginCallBack implements AbsCallBack {
        @Override
        public void onSuccess() {
            // Clears the SMS token as soon as the app login succeeds, before the chat login
            // starts.
            mTempToken = "";
            EmLogin();
        }

        @Override
        public void onFail(int code, final String message) {
            FLog.e("message:" + message);

            UserManager.getInstance().clearUserData();
            LoginActivity.this.cancelDialog();
            // Code -3 carries a URL in the message: the dialog's OK button opens it with
            // ACTION_VIEW, and Cancel just closes the dialog. Other codes only close the progress
            // dialog, with no toast.
            if (-3 == code) {
                final Dialog dialog = new Dialog(mActivity);
                View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_tip, null);
                dialog.setContentView(view);
                view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到系统浏览器
                        Uri uri = Uri.parse(message);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
                view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Starts a new LoginActivity and finishes the calling activity, so pressing back does not
     * return to it.
     */
    public static void show(Activity activity) {
        Intent it = new Intent(activity, LoginActivity.class);
        activity.startActivity(it);
        activity.finish();
    }
}
