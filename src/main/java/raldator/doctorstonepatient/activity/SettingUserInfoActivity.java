/*
 * Edits the signed-in user's name, gender, marriage status, birth date, email and address.
 * initView copies these fields from App.user into a local User, initData fills the form from it,
 * and the radio and date clicks write straight into it. Saving checks the name and birth date and
 * sends the User as JSON. Only after the answer does it copy the fields back into App.user,
 * broadcast REFRESH_USERINFO and close. Until then App.user is untouched, so leaving the screen
 * drops all edits.
 */
package raldator.doctorstonepatient.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velritix.api.ApiDialogCallback;
import com.velritix.bean.Bean;
import com.google.gson.Gson;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.api.UserApi;
import raldator.doctorstonepatient.base.BaseTitileActivity;
import raldator.doctorstonepatient.constant.PointType;
import raldator.doctorstonepatient.dialog.SetDateDialog;
import raldator.doctorstonepatient.manager.UserManager;
import raldator.doctorstonepatient.util.StringUtil;

public class SettingUserInfoActivity extends BaseTitileActivity {


    @BindView(R.id.male)
    RadioButton male;
    @BindView(R.id.female)
    RadioButton female;
    @BindView(R.id.yes)
    RadioButton yes;
    @BindView(R.id.no)
    RadioButton no;
    @BindView(R.id.birth)
    TextView birth;
    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.address)
    EditText address;
    @BindView(R.id.username)
    EditText username;
    /**
     * Working copy of the edited fields. It is built at the end of initView and read by initData,
     * so it must exist before initData runs.
     */
    User user;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_setting_user_info;
    }

    @Override
    protected void initView() {

        setBack();
        setTitle("修改个人信息");
        setRightTxt(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed before both checks, so a name of spaces alone counts as
                // empty. Email and address are not checked.
                if (TextUtils.isEmpty(username.getText().toString().trim())) {
                    showToast("姓名不能为空");
                } else if (!StringUtil.ChineseNameTest(username.getText().toString().trim())) {
                    showToast("姓名只能输入2到8个汉字");
                } else if (TextUtils.isEmpty(birth.getText().toString().trim())) {
                    showToast("请选择出生日期");
                } else {

                    // Gender, marriage and birth date are already in user from initData and the
                    // click handlers. Only the text fields are copied here, the name trimmed.
                    user.setNickname(username.getText().toString().trim());
                    user.setAddress(address.getText().toString());
                    user.setEmail(email.getText().toString());

                    // Gson writes User's six fields with their field names as keys, and by default
                    // it leaves null fields out. The code inside onResponse does not look at the
                    // answer before updating and closing.
                    UserApi.update(new Gson().toJson(user), new ApiDialogCallback<Bean<Void>>(SettingUserInfoActivity.this) {
                        @Override
                        public void onResponse(Bean<Void> response, int id) {
                            // The point call with PZCWSGRXX comes first. The saved fields are then
                            // copied into App.user one by one, before the REFRESH_USERINFO
                            // broadcast goes out.
                            UserManager.getInstance().userPointGet(PointType.PZCWSGRXX);

                            App.user.setNickname(user.getNickname());
                            App.user.setBirthDate(user.getBirthDate());
                            App.user.setGender(user.getGender());
                            App.user.setMarriage(user.getMarriage());
                            App.user.setEmail(user.getEmail());
                            App.user.setAddress(user.getAddress());
                            sendBroadcast(new Intent().setAction("REFRESH_USERINFO"));
                            finish();
                        }
                    });

                }
            }
        }, "保存");

        // Copies the six String fields into a fresh User, so edits reach App.user only through the
        // success path of a save.
        user = new User(App.user.getNickname(), App.user.getGender(), App.user.getMarriage(), App.user.getBirthDate(), App.user.getEmail(), App.user.getAddress());
    }

    @Override
    protected void initData() {
        username.setText(user.getNickname());
        // A null gender or anything but "MALE" checks female. Marriage likewise defaults to no.
        // user's fields are set to match the buttons checked here, so a save sends what is shown.
        if (user.getGender() != null && user.getGender().equals("MALE")) {
            male.setChecked(true);
        } else {
            user.setGender("FEMALE");
            female.setChecked(true);
        }

        if (user.getMarriage() != null && user.getMarriage().equals("YES")) {
            yes.setChecked(true);
        } else {
            user.setMarriage("NO");
            no.setChecked(true);
        }
        birth.setText(user.getBirthDate());
        email.setText(user.getEmail());
        address.setText(user.getAddress());
    }

    @OnClick({R.id.birth, R.id.male, R.id.female, R.id.yes, R.id.no})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.birth:
                // The dialog is shown first and then given its OK listener. A chosen date goes to
                // both the label and user, so the saved value matches what is shown.
                final SetDateDialog dateDialog = new SetDateDialog(this);
                dateDialog.show();
                dateDialog.initDate(new SetDateDialog.OnOkClickListener() {
                    @Override
                    public void onOk(String date) {
                        birth.setText(date);
                        user.setBirthDate(date);
                    }
                });
                break;
            // Each radio click writes the same constants that initData tests for: "MALE" or
            // "FEMALE", and "YES" or "NO".
            case R.id.male:
                user.setGender("MALE");
                break;
            case R.id.female:
                user.setGender("FEMALE");
                break;
            case R.id.yes:
                user.setMarriage("YES");
                break;
            case R.id.no:
                user.setMarriage("NO");
                break;
            default:
                break;
        }
    }

    /**
     * Holder for the JSON body. Its field names become the keys, and its getters are read back
     * when copying into App.user.
     */
    public class User {
        private String nickname;
        private String gender;
        private String marriage;
        private String birthDate;
        private String email;
        private String address;

        public User(String nickname, String gender, String marriage, String birthDate, String email, String address) {
            this.nickname = nickname;
            this.gender = gender;
            this.marriage = marriage;
            this.birthDate = birthDate;
            this.email = email;
            this.address = address;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getMarriage() {
            return marriage;
        }

        public void setMarriage(String marriage) {
            this.marriage = marriage;
        }

        public String getBirthDate() {
            return birthDate;
        }

        public void setBirthDate(String birthDate) {
            this.birthDate = birthDate;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
