/*
 * Collects a patient's basic profile and then a short medical record in two stages on one screen.
 * initView copies App.user into a local User; clicks on gender and birth date edit only that copy.
 * "next" requires a birth date and posts the User as JSON through UserApi.update. On success it
 * copies the fields back into App.user and swaps the base-info panel for the medical-record scroll
 * view. Two radio groups keep the chosen onset and surgery-count labels in time and operation, and
 * "save" sends them with the operation date to MedicalRecordApi, opening MainActivity on success.
 */
package raldator.doctorstonepatient.usercomplement;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.velritix.api.ApiResultConstant;

import java.util.ArrayList;
import java.util.List;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.activity.MainActivity;
import raldator.doctorstonepatient.api.MedicalRecordApi;
import raldator.doctorstonepatient.api.UserApi;
import raldator.doctorstonepatient.base.BaseTitileActivity;
import raldator.doctorstonepatient.bean.MedicalRecord;
import raldator.doctorstonepatient.bean.Property;
import raldator.doctorstonepatient.callback.APIResponseCallback;
import raldator.doctorstonepatient.callback.ResponseWrapper;
import raldator.doctorstonepatient.constant.PointType;
import raldator.doctorstonepatient.dialog.SelectStringDialog;
import raldator.doctorstonepatient.dialog.SetDateDialog;
import raldator.doctorstonepatient.manager.UserManager;
import raldator.doctorstonepatient.util.IntentUtil;
import raldator.doctorstonepatient.util.StringUtil;

import okhttp3.Request;

public class UserCompletBActivity extends BaseTitileActivity {

    @BindView(R.id.next)
    Button next;

    @BindView(R.id.tip)
    ImageView tip;
    @BindView(R.id.male)
    RadioButton male;
    @BindView(R.id.female)
    RadioButton female;
    @BindView(R.id.birth)
    TextView birth;
    @BindView(R.id.base_info)
    LinearLayout baseInfo;
    @BindView(R.id.first_time_type1)
    RadioButton firstTimeType1;
    @BindView(R.id.first_time_type2)
    RadioButton firstTimeType2;
    @BindView(R.id.first_time_type3)
    RadioButton firstTimeType3;
    @BindView(R.id.group_time)
    RadioGroup groupTime;
    @BindView(R.id.operation_time_type1)
    RadioButton operationTimeType1;
    @BindView(R.id.operation_time_type2)
    RadioButton operationTimeType2;
    @BindView(R.id.operation_time_type3)
    RadioButton operationTimeType3;
    @BindView(R.id.group_operation)
    RadioGroup groupOperation;
    @BindView(R.id.operation_time)
    TextView operationTime;
    @BindView(R.id.save)
    Button save;
    @BindView(R.id.medical_record)
    ScrollView medicalRecord;

    SelectStringDialog popSelectString;

    /**
     * Working copy of the profile, created in initView; every onClick case that touches it assumes
     * initView has already run.
     */
    User user;
    /**
     * Default sent by create() when the onset group never reports a change; each change overwrites
     * it with the checked button's text.
     */
    private String time = "半年内";
    /**
     * Same rule as time, for the surgery-count group.
     */
    private String operation = "0次";

    /**
     * One handler serves six views; the binding class routes each of their clicks here and the
     * switch picks the action by view id.
     */
    @OnClick({R.id.male, R.id.female, R.id.birth, R.id.next, R.id.save, R.id.operation_time})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.male:
                // Only the local copy changes; the server and App.user see the new gender only
                // after a successful "next".
                user.setGender("MALE");
                break;

            case R.id.female:
                user.setGender("FEMALE");
                break;

            case R.id.birth:
                // Here the dialog is shown before its listener is set, while the operation_time
                // case sets the listener first; both end with the picked date in a label.
                SetDateDialog dialog = new SetDateDialog(this);
                dialog.show();
                dialog.initDate(new SetDateDialog.OnOkClickListener() {
                    @Override
                    public void onOk(String date) {
                        birth.setText(date);
                        // The label and user are both updated, so the empty-label check in "next"
                        // and the JSON body agree on the birth date.
                        user.setBirthDate(date);
                    }
                });
                break;

            case R.id.next:
                // The check reads the label, not user; initView fills the label from App.user, so
                // a profile that already has a birth date passes without opening the picker.
                if (StringUtil.isNull(birth.getText().toString())) {
                    showToast("出生日期不能为空");
                    return;
                }
                // The whole User is serialized, so unchanged fields copied from App.user are sent
                // back as they were.
                UserApi.update(new Gson().toJson(user), new APIResponseCallback<String>(String.class) {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // Paired with cancelDialog in onAfter, which runs whether the response
                        // succeeds or not.
                        showDialog();
                    }

                    @Override
                    public void onResponse(ResponseWrapper<String> wrapper, int id) {
                        if (wrapper.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                            UserManager.getInstance().userPointGet(PointType.PZCWSGRXX);
                            // App.user is changed only after the server reports success, so a
                            // failed update leaves the shared user as it was.
                            App.user.setNickname(user.getNickname());
                            App.user.setBirthDate(user.getBirthDate());
                            App.user.setGender(user.getGender());
                            App.user.setMarriage(user.getMarriage());
                            App.user.setEmail(user.getEmail());
                            App.user.setAddress(user.getAddress());
                            // Moves to the second stage: the profile panel is hidden and the
                            // medical-record form shown in its place.
                            baseInfo.setVisibility(View.GONE);
                            medicalRecord.setVisibility(View.VISIBLE);

                        } else {
                            showToast("保存失败");
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        cancelDialog();
                    }
                });
                break;

            case R.id.operation_time:
                SetDateDialog dialog1 = new SetDateDialog(mActivity);
                dialog1.initDate(new SetDateDialog.OnOkClickListener() {
                    @Override
                    public void onOk(String date) {
                        // The operation date lives only in this label; create() reads it back from
                        // the label's text.
                        operationTime.setText(date);
                    }
                });
                dialog1.show();
                break;

            case R.id.save:
                create();
                break;
        }
    }

    /**
     * Builds a fixed list of twelve Property entries keyed "1.1" to "2.8". Only 1.1, 1.2 and 1.4
     * carry user input; the rest go out as empty strings. The list is wrapped in a Result, sent as
     * JSON, and on success the app moves to MainActivity.
     */
    private void create() {
        Result result = new Result();
        List<Property> list = new ArrayList<>();
        // Carries the onset label held in time, for example the default "半年内" when the group was
        // never touched.
        list.add(new Property("1.1", "首次发病时间", time));
        list.add(new Property("1.2", "手术次数", operation));
        list.add(new Property("1.3", "最近手术信息", ""));
        // Empty string when no operation date was picked.
        list.add(new Property("1.4", "最近手术时间", operationTime.getText().toString()));
        list.add(new Property("2.1", "结石大小", ""));
        list.add(new Property("2.2", "结石部位", ""));
        list.add(new Property("2.3", "结石数量", ""));
        list.add(new Property("2.4", "结石成分", ""));
        list.add(new Property("2.5", "有无积水", ""));
        list.add(new Property("2.6", "检查结论/出院小结", ""));
        list.add(new Property("2.7", "处方", ""));
        list.add(new Property("2.8", "其他疾病过敏史", ""));
        result.setProps(list);
        MedicalRecordApi.createMedicalRecord(new Gson().toJson(result), new APIResponseCallback<MedicalRecord>(MedicalRecord.class) {
            @Override
            public void onResponse(ResponseWrapper<MedicalRecord> wrapper, int id) {
                if (wrapper.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                    showToast("保存成功");
                    // finish() after starting MainActivity removes this screen from the back
                    // stack, so Back does not return to the form.
                    IntentUtil.startActivity(mActivity, MainActivity.class);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaches the companion binding class, which fills every @BindView field and wires the
        // click listeners to onClick.
        ButterKnife.bind(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_user_complet_b;
    }

    @Override
    protected void initView() {
        setTitle("完善病历");
        popSelectString = new SelectStringDialog(this);
        // A separate copy keeps App.user unchanged until the update succeeds.
        user = new User(App.user.getNickname(),
                App.user.getGender(),
                App.user.getMarriage(),
                App.user.getBirthDate(),
                App.user.getEmail(),
                App.user.getAddress());

        // Any gender other than "MALE", including null, is set to "FEMALE", so user always holds
        // one of the two values the click cases set; for example, a null gender becomes "FEMALE"
        // with the female button checked.
        if ("MALE".equals(user.getGender())) {
            male.setChecked(true);
        } else {
            user.setGender("FEMALE");
            female.setChecked(true);
        }
        // Prefills the label that the "next" check reads.
        birth.setText(user.getBirthDate());

        // Stores the checked button's label text; a checkedId matching no case, such as -1 when
        // the group is cleared, leaves time at its last value.
        groupTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.first_time_type1:
                        time = firstTimeType1.getText().toString();
                        break;
                    case R.id.first_time_type2:
                        time = firstTimeType2.getText().toString();
                        break;
                    case R.id.first_time_type3:
                        time = firstTimeType3.getText().toString();
                        break;
                }
            }
        });
        // Same pattern as the onset group, writing the surgery-count label into operation.
        groupOperation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.operation_time_type1:
                        operation = operationTimeType1.getText().toString();
                        break;
                    case R.id.operation_time_type2:
                        operation = operationTimeType2.getText().toString();
                        break;
                    case R.id.operation_time_type3:
                        operation = operationTimeType3.getText().toString();
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Request body for UserApi.update; Gson uses the six field names as JSON keys.
     */
    public class User {
        /**
         * nickname : 昵称
         * gender : MALE
         * marriage : 是否已婚
         * birthDate : 1990-01-01
         * address : 住址
         */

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

    /**
     * Wraps the list so the medical-record JSON is a single object with one "props" array.
     */
    public class Result {
        private List<Property> props;

        public List<Property> getProps() {
            return props;
        }

        public void setProps(List<Property> props) {
            this.props = props;
        }
    }
}
