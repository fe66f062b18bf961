/*
 * Collects a patient's basic profile (name, gender and birth date) and a kidney-stone medical
 * record on one screen, and submits them with two separate API calls. initView copies the shared
 * App.user into a local User and attaches radio-group listeners that keep the time, operation and
 * doubleJ strings up to date. initData fills the option lists that the selection dialogs show. The
 * next button validates the profile, posts the User through UserApi.update, and copies the fields
 * back into App.user only when the call succeeds. The save button builds a Result of numbered
 * Property entries and posts it through MedicalRecordApi, while a camera, crop and OCR chain,
 * keyed by request codes, writes recognized text into one of three text areas through the shared
 * ocrTarget field.
 */
package raldator.doctorstonepatient.usercomplement;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.Gson;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.util.PathUtil;
import com.velritix.api.ApiResultConstant;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.activity.MainActivity;
import raldator.doctorstonepatient.activity.SelectImageActivity;
import raldator.doctorstonepatient.api.MedicalRecordApi;
import raldator.doctorstonepatient.api.UserApi;
import raldator.doctorstonepatient.base.BaseTitileActivity;
import raldator.doctorstonepatient.bean.MedicalRecord;
import raldator.doctorstonepatient.bean.MultipleOption;
import raldator.doctorstonepatient.bean.Property;
import raldator.doctorstonepatient.callback.APIResponseCallback;
import raldator.doctorstonepatient.callback.ResponseWrapper;
import raldator.doctorstonepatient.constant.PointType;
import raldator.doctorstonepatient.constant.TestDataContext;
import raldator.doctorstonepatient.dialog.MultipleSelectStringDialog;
import raldator.doctorstonepatient.dialog.SelectStringDialog;
import raldator.doctorstonepatient.dialog.SetDateDialog;
import raldator.doctorstonepatient.manager.UserManager;
import raldator.doctorstonepatient.ocr.BaiduOcrService;
import raldator.doctorstonepatient.util.ImageUtil;
import raldator.doctorstonepatient.util.IntentUtil;
import raldator.doctorstonepatient.util.StringUtil;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields annotated with BindView must already be bound when initView runs, because initView
 * reads and changes those views directly.
 */
public class UserCompletAActivity extends BaseTitileActivity {

    /**
     * Filled once in initData, in the order of the TestDataContext arrays. The single-choice
     * dialogs report a clicked position that is used as an index into these lists, so a list must
     * not change between showing a dialog and handling its click.
     */
    List<MultipleOption> compositions;
    List<String> sizes;
    List<String> positions;
    List<String> counts;
    List<String> hydropss;

    /**
     * One single-choice dialog is shared by the size, position, count and hydrops pickers. Each
     * click sets its data and listener again, so only the most recent setData decides which list
     * and view the next selection uses.
     */
    SelectStringDialog popSelectString;

    @BindView(R.id.tip)
    ImageView tip;
    @BindView(R.id.next)
    Button next;
    @BindView(R.id.male)
    RadioButton male;
    @BindView(R.id.female)
    RadioButton female;
    @BindView(R.id.birth)
    TextView birth;
    @BindView(R.id.base_info)
    LinearLayout baseInfo;
    @BindView(R.id.username)
    EditText username;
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
    @BindView(R.id.size)
    TextView size;
    @BindView(R.id.position)
    TextView positionss;
    @BindView(R.id.count)
    TextView count;
    @BindView(R.id.composition)
    TextView composition;
    @BindView(R.id.hydrops)
    TextView hydrops;
    @BindView(R.id.resutl)
    EditText resutl;
    @BindView(R.id.resutl_count)
    TextView resutlCount;
    @BindView(R.id.recipe)
    EditText recipe;
    @BindView(R.id.recipe_count)
    TextView recipeCount;
    @BindView(R.id.other)
    EditText other;
    @BindView(R.id.other_count)
    TextView otherCount;
    @BindView(R.id.group_doubleJ)
    RadioGroup groupDoubleJ;
    @BindView(R.id.doubleJ_yes)
    RadioButton doubleJYes;
    @BindView(R.id.doubleJ_no)
    RadioButton doubleJNo;
    @BindView(R.id.doubleJ_layout)
    LinearLayout doubleJLayout;
    @BindView(R.id.doubleJ_time)
    TextView doubleJTime;
    @BindView(R.id.medical_record)
    ScrollView medicalRecord;
    @BindView(R.id.save)
    Button save;

    /**
     * A local, editable copy of the profile. App.user is not changed until the server confirms the
     * update in the next-button callback.
     */
    User user;
    /**
     * Default values that are submitted when the user never touches the matching radio group. The
     * group listeners replace them with the label text of whichever button gets checked.
     */
    private String time = "半年内";
    private String operation = "0次";
    /**
     * Stays empty until a double-J button or date is chosen, and empty is sent as is in property
     * 2.9. After a choice it holds a JSON string: {"yesOrNo":false}, {"yesOrNo":true}, or
     * {"yesOrNo":true,"at":date} once a date is picked.
     */
    private String doubleJ = "";

    @Override
    protected void initView() {
        setTitle("个人资料");
        popSelectString = new SelectStringDialog(this);
        // Copies all six profile fields out of App.user, so edits on this screen do not reach the
        // shared user object before a successful save.
        user = new User(App.user.getNickname(),
                App.user.getGender(),
                App.user.getMarriage(),
                App.user.getBirthDate(),
                App.user.getEmail(),
                App.user.getAddress());

        // App.user's gender must be non-null here. Any value other than "MALE" checks the female
        // button and is turned into "FEMALE", so the update always sends a gender.
        if (user.getGender().equals("MALE"))
            male.setChecked(true);
        else {
            user.setGender("FEMALE");
            female.setChecked(true);
        }

        // Shows the birth date that is already stored. The birth picker later updates both this
        // view and user, so the two stay equal.
        birth.setText(user.getBirthDate());

        // Stores the checked button's visible label, not its id. The submitted value is therefore
        // whatever text the layout gives each button.
        groupTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checked) {
                switch (checked) {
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

        // Works the same way as the first-onset group: the operation count sent in property 1.2 is
        // the label of the checked button.
        groupOperation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checked) {
                switch (checked) {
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

        // Each choice rebuilds doubleJ from scratch and shows or hides the date row. Choosing yes
        // again after a date was picked therefore drops the "at" key until a date is picked once
        // more.
        groupDoubleJ.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checked) {
                switch (checked) {
                    case R.id.doubleJ_no:
                        JSONObject object = new JSONObject();
                        try {
                            object.put("yesOrNo", false);
                            // JSONObject.put declares a checked JSONException, so the try block is
                            // needed even though the key here is a fixed non-null string.
                            doubleJ = object.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        doubleJLayout.setVisibility(View.GONE);
                        break;

                    case R.id.doubleJ_yes:
                        JSONObject object1 = new JSONObject();
                        try {
                            object1.put("yesOrNo", true);
                            doubleJ = object1.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        doubleJLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    /**
     * Checks the three free-text fields against the same 5000-character limit that
     * populateTextCount uses for its red counter. It then builds the property list and posts it.
     * The first field over the limit shows a toast and stops the method before any request is
     * made.
     */
    private void create() {
        // Editable.length counts UTF-16 chars. A field with 5000 chars passes this check, while
        // 5001 chars is rejected and its counter is already red.
        if (resutl.getText().length() > 5000) {
            showToast("检查结论/出院小结不能超过5000字");
            return;
        }

        if (recipe.getText().length() > 5000) {
            showToast("处方不能超过5000字");
            return;
        }

        if (other.getText().length() > 5000) {
            showToast("其他疾病过敏史不能超过5000字");
            return;
        }

        Result result = new Result();

        // Each entry carries a numeric code, a label and a value, added in a fixed order. Code 1.3
        // is always sent with an empty value, and code 2.9 has a ":JSON" suffix because its value
        // is the JSON string kept in doubleJ.
        List<Property> properties = new ArrayList<>();
        properties.add(new Property("1.1", "首次发病时间", time));
        properties.add(new Property("1.2", "手术次数", operation));
        properties.add(new Property("1.3", "最近手术信息", ""));
        properties.add(new Property("1.4", "最近手术时间", operationTime.getText().toString()));
        properties.add(new Property("2.1", "结石大小", size.getText().toString()));
        properties.add(new Property("2.2", "结石部位", positionss.getText().toString()));
        properties.add(new Property("2.3", "结石数量", count.getText().toString()));
        properties.add(new Property("2.4", "结石成分", composition.getText().toString()));
        properties.add(new Property("2.5", "有无积水", hydrops.getText().toString()));
        properties.add(new Property("2.6", "检查结论/出院小结", resutl.getText().toString()));
        properties.add(new Property("2.7", "处方", recipe.getText().toString()));
        properties.add(new Property("2.8", "其他疾病过敏史", other.getText().toString()));
        properties.add(new Property("2.9:JSON", "是否植入双J管", doubleJ));
        result.setProps(properties);

        // Gson writes Result as an object with a props array of the Property entries, and that
        // JSON string is the request body.
        MedicalRecordApi.createMedicalRecord(new Gson().toJson(result), new APIResponseCallback<MedicalRecord>(MedicalRecord.class) {

            @Override
            public void onResponse(ResponseWrapper<MedicalRecord> response, int id) {
                // Only a success code leads anywhere: the created record goes to
                // SelectImageActivity inside a bundle with action "jump", and this screen closes.
                // Any other code returns silently, with no toast.
                if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("MedicalRecord", response.getResult());
                    bundle.putString("action", "jump");
                    startActivity(new Intent(mActivity, SelectImageActivity.class).putExtra("bundle", bundle));
                    finish();
                }
            }
        });
    }


    /**
     * Builds fresh lists from the static TestDataContext arrays, so each activity instance gets
     * its own copies.
     */
    @Override
    protected void initData() {
        sizes = new ArrayList<>();
        positions = new ArrayList<>();
        counts = new ArrayList<>();
        hydropss = new ArrayList<>();
        compositions = new ArrayList<>();

        getList(sizes, TestDataContext.sizes);
        getList(positions, TestDataContext.positions);
        getList(counts, TestDataContext.counts);
        getList(hydropss, TestDataContext.hydropss);
        getMultipleList(compositions, TestDataContext.compositions);
    }

    /**
     * Wraps each string in its own MultipleOption, one per array element and in array order. An
     * empty array leaves the list empty.
     */
    private void getMultipleList(List<MultipleOption> list, String[] str) {
        for (int i = 0; i < str.length; i++) {
            MultipleOption multipleOption = new MultipleOption();
            multipleOption.setString(str[i]);
            list.add(multipleOption);
        }
    }

    /**
     * A plain element-by-element copy that keeps array order, the same result as addAll with
     * Arrays.asList.
     */
    private void getList(List<String> list, String[] str) {
        for (int i = 0; i < str.length; i++) {
            list.add(str[i]);
        }
    }

    /**
     * Each file holds the photo path for one scan slot, set when that slot's capture starts. A
     * value of null means no SD card was found, and onActivityResult checks for null and for
     * existence before cropping.
     */
    private File cameraFile1, cameraFile2, cameraFile3;
    /**
     * Three distinct capture codes, one per target text area. onActivityResult uses the code to
     * pick both the file to crop and the field that receives the OCR text.
     */
    public static final int REQUEST_CODE_OCR1 = 0x0002;
    public static final int REQUEST_CODE_OCR2 = 0x0003;
    public static final int REQUEST_CODE_OCR3 = 0x0004;
    public static final int REQUEST_CODE_CROP1 = 0x0005;
    public static final int REQUEST_CODE_CROP2 = 0x0006;
    public static final int REQUEST_CODE_CROP3 = 0x0007;
    // Field that receives the recognized text after cropping
    private EditText ocrTarget;

    /**
     * One handler for all the bound clicks, dispatched by view id. Each case either opens a picker
     * whose callback writes into a view, or starts a submission.
     */
    @OnClick({R.id.next, R.id.size, R.id.position, R.id.count, R.id.operation_time, R.id.composition, R.id.hydrops, R.id.save, R.id.doubleJ_time,R.id.birth,R.id.male,R.id.female})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.size:
                // The dialog is shown first, and its list and item listener are supplied right
                // after.
                popSelectString.showDialog();
                popSelectString.setData(sizes, new SelectStringDialog.MyItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        // The position from the dialog indexes into sizes, so position 0 selects
                        // the first TestDataContext size string.
                        size.setText(sizes.get(position));
                    }
                });
                break;

            case R.id.position:
                popSelectString.showDialog();
                popSelectString.setData(positions, new SelectStringDialog.MyItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        positionss.setText(positions.get(position));
                    }
                });
                break;

            case R.id.count:
                popSelectString.showDialog();
                popSelectString.setData(counts, new SelectStringDialog.MyItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        count.setText(counts.get(position));
                    }
                });
                break;

            case R.id.composition:
                // A new multiple-choice dialog is built on each click but always receives the same
                // compositions list. Its callback returns one combined string, which is written to
                // the view as is and later sent as property 2.4.
                MultipleSelectStringDialog multipleSelectStringDialog = new MultipleSelectStringDialog(this);
                multipleSelectStringDialog.showDialog();
                multipleSelectStringDialog.setData(compositions, new MultipleSelectStringDialog.MyItemClickListener() {
                    @Override
                    public void onClick(String value) {
                        composition.setText(value);
                    }
                });
                break;

            case R.id.hydrops:
                popSelectString.showDialog();
                popSelectString.setData(hydropss, new SelectStringDialog.MyItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        hydrops.setText(hydropss.get(position));
                    }
                });
                break;

            case R.id.next:
                // Validation runs in order: empty name, then the Chinese-name rule on the trimmed
                // text, then the birth date. The first check that fails shows a toast and returns
                // before any request is sent.
                if (StringUtil.isNull(username.getText().toString())) {
                    showToast("姓名不能为空");
                    return;
                }

                if (!StringUtil.ChineseNameTest(username.getText().toString().trim())) {
                    showToast("姓名只能输入2到8个汉字");
                    return;
                }

                if (StringUtil.isNull(birth.getText().toString())) {
                    showToast("出生日期不能为空");
                    return;
                }

                // Only the nickname is read from its view here. Gender and birth date were already
                // written into user by their click handlers and picker.
                user.setNickname(username.getText().toString());
                // onBefore shows the loading dialog and onAfter cancels it. This pairing is what
                // keeps the screen from staying blocked after either outcome.
                UserApi.update(new Gson().toJson(user), new APIResponseCallback<String>(String.class) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showDialog();
                    }

                    @Override
                    public void onResponse(ResponseWrapper<String> response, int id) {
                        if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                            // On success the app records a point event of type PZCWSGRXX, copies
                            // all six fields into App.user, opens MainActivity and finishes this
                            // screen. The return skips the failure toast.
                            UserManager.getInstance().userPointGet(PointType.PZCWSGRXX);
                            App.user.setNickname(user.getNickname());
                            App.user.setBirthDate(user.getBirthDate());
                            App.user.setGender(user.getGender());
                            App.user.setMarriage(user.getMarriage());
                            App.user.setEmail(user.getEmail());
                            App.user.setAddress(user.getAddress());
                            IntentUtil.startActivity(mActivity, MainActivity.class);
                            finish();
                            return;
                        }

                        // Reached for every non-success code. Both App.user and the screen stay
                        // unchanged, so the user can retry.
                        showToast("保存失败");
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        cancelDialog();
                    }
                });

                break;

            case R.id.operation_time:
                // The picked date string goes only into the view, and create() reads it back from
                // the view text as property 1.4.
                SetDateDialog setDateDialog = new SetDateDialog(mActivity);
                setDateDialog.initDate(new SetDateDialog.OnOkClickListener() {
                    @Override
                    public void onOk(String date) {
                        operationTime.setText(date);
                    }
                });
                setDateDialog.show();
                break;

            // Each slot stores the file it returns. That file is null when there is no SD card,
            // and no capture is started in that case.
            case R.id.ocr_1:
                cameraFile1 = requestOcrScan(REQUEST_CODE_OCR1);
                break;

            case R.id.ocr_2:
                cameraFile2 = requestOcrScan(REQUEST_CODE_OCR2);
                break;

            case R.id.ocr_3:
                cameraFile3 = requestOcrScan(REQUEST_CODE_OCR3);
                break;

            case R.id.save:
                // Saving the medical record is independent of the profile update behind the next
                // button. Each button sends only its own data.
                create();
                break;

            case R.id.doubleJ_time:
                SetDateDialog setDateDialog1 = new SetDateDialog(mActivity);
                // Picking a date always stores yesOrNo as true together with the date under "at",
                // replacing any value set by the radio group.
                setDateDialog1.initDate(new SetDateDialog.OnOkClickListener() {
                    @Override
                    public void onOk(String date) {
                        doubleJTime.setText(date);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("yesOrNo", true);
                            jsonObject.put("at", date);
                            doubleJ = jsonObject.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                setDateDialog1.show();
                break;

            case R.id.birth:
                // This picker is shown before initDate attaches its listener. The listener updates
                // both the view and user, so the next submission sends the new date.
                SetDateDialog setDateDialog2 = new SetDateDialog(this);
                setDateDialog2.show();
                setDateDialog2.initDate(new SetDateDialog.OnOkClickListener() {
                    @Override
                    public void onOk(String date) {
                        birth.setText(date);
                        user.setBirthDate(date);
                    }
                });
                break;

            case R.id.male:
                // Gender in the local copy changes through these clicks; initView() sets it to
                // match the button it checks at start.
                user.setGender("MALE");
                break;

            case R.id.female:
                user.setGender("FEMALE");
                break;
        }
    }

    /**
     * Returns null after a toast when there is no SD card. Otherwise it starts the camera writing
     * into a new file named by the current time in milliseconds with a .jpg extension, and returns
     * that file so the caller can keep it. On API 24 and later a FileProvider content URI is used,
     * because file URIs passed to another app raise FileUriExposedException there.
     */
    private File requestOcrScan(int requestCode) {
        if (!EaseCommonUtils.isSdcardExist()) {
            Toast.makeText(this, R.string.sd_card_does_not_exist, Toast.LENGTH_SHORT).show();
            return null;
        }

        File cameraFile = new File(PathUtil.getInstance().getImagePath(), System.currentTimeMillis() + ".jpg");
        // Creates the image directory if it is missing so the camera app can write the file. If
        // the directory already exists, mkdirs simply returns false.
        cameraFile.getParentFile().mkdirs();
        Uri dataSource;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            dataSource = FileProvider.getUriForFile(getApplicationContext(), "raldator.doctorstonepatient.provider", cameraFile);
        } else {
            dataSource = Uri.fromFile(cameraFile);
        }

        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, dataSource), requestCode);

        return cameraFile;
    }

    /**
     * Converts the photo into a URI the cropper can read, using a content URI on API 24 and later
     * and a file URI below that. It then starts UCrop with output in the cache directory, named by
     * the current milliseconds. The crop is locked to 16:9 and capped at 500x700 pixels, and UCrop
     * reports back with UCrop.REQUEST_CROP.
     */
    private void requestCrop(File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = ImageUtil.getImageContentUri(this, file);
        } else {
            uri = Uri.fromFile(file);
        }

        UCrop.of(uri, Uri.fromFile(new File(this.getCacheDir(), String.valueOf(System.currentTimeMillis()))))
                .withAspectRatio(16, 9)
                .withMaxResultSize(500, 700)
                .start(this);
    }

    /**
     * Layout inflated for this screen. Every id bound above and used in the click handler must
     * exist in it.
     */
    @Override
    protected int getContentViewId() {
        return R.layout.activity_user_complet_a;
    }

    /**
     * The three after-change handlers keep each character counter in step with its text area,
     * including text written by OCR.
     */
    @OnTextChanged(value = R.id.resutl, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void editTextDetailChange1(Editable editable) {
        populateTextCount(editable, resutlCount);
    }

    @OnTextChanged(value = R.id.recipe, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void editTextDetailChange2(Editable editable) {
        populateTextCount(editable, recipeCount);
    }

    @OnTextChanged(value = R.id.other, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void editTextDetailChange3(Editable editable) {
        populateTextCount(editable, otherCount);
    }

    /**
     * Shows the length and colours it by range: gray at 0, the primary colour from 1 to 5000, and
     * red above that. For example, 5001 shows red, which matches the value create() rejects.
     */
    private void populateTextCount(Editable editable, TextView textView) {
        int length = editable.length();
        textView.setText(String.valueOf(length));
        if (length == 0) {
            textView.setTextColor(ContextCompat.getColor(UserCompletAActivity.this, R.color.gray_text));
        } else if (length <= 5000) {
            textView.setTextColor(ContextCompat.getColor(UserCompletAActivity.this, R.color.colorPrimary));
        } else {
            // An ARGB literal for opaque pure red, used because no colour resource exists for the
            // over-limit state.
            textView.setTextColor(0xFFFF0000);
        }
    }

    /**
     * A two-stage flow. A camera result starts the crop for its slot and records the target field.
     * A later crop result runs OCR and writes into that target, so ocrTarget must be set before
     * the crop result arrives.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // UCrop reports failure with its own RESULT_ERROR code instead of RESULT_OK, so that case
        // is handled outside this branch.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_OCR1) {
                if (cameraFile1 != null && cameraFile1.exists()) {
                    requestCrop(cameraFile1);
                    // ocrTarget is set after the crop starts, but the crop result only comes back
                    // later through this method, so the target is in place by the time OCR
                    // finishes.
                    ocrTarget = findViewById(R.id.resutl);
                }
            } else if (requestCode == REQUEST_CODE_OCR2) {
                if (cameraFile2 != null && cameraFile2.exists()) {
                    requestCrop(cameraFile2);
                    ocrTarget = findViewById(R.id.recipe);
                }
            } else if (requestCode == REQUEST_CODE_OCR3) {
                if (cameraFile3 != null && cameraFile3.exists()) {
                    requestCrop(cameraFile3);
                    ocrTarget = findViewById(R.id.other);
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // Reads the cropped image URI from the result intent and turns it into a file path
                // for the OCR service.
                final Uri resultUri = UCrop.getOutput(data);
                File file = new File(ImageUtil.getImageAbsolutePath(this, resultUri));
                // The OCR callbacks show and hide the loading dialog around recognition, write the
                // text into the recorded target field, or show a toast on error.
                BaiduOcrService.getINSTANCE().recAccurate(file, new BaiduOcrService.ServiceListener() {
                    @Override
                    public void onBefore() {
                        showDialog();
                    }

                    @Override
                    public void onAfter() {
                        cancelDialog();
                    }

                    @Override
                    public void onResult(String result) {
                        // setText replaces whatever the field held, and it fires the after-change
                        // handler, so the counter and its colour update as well.
                        ocrTarget.setText(result);
                    }

                    @Override
                    public void onError(String error) {
                        showToast("文字识别出错");
                    }
                });

            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // Reached when cropping fails. No OCR runs and ocrTarget keeps its last value.
            showToast("裁剪图片出错");
        }
    }

    /**
     * Serialized by Gson as the body of UserApi.update, so the field names become the JSON keys.
     * Renaming a field changes the request the server receives.
     */
    public class User {
        private String nickname;
        //性别，MALE/FEMALE分别表示男/女
        private String gender;
        private String marriage;
        //出生日期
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
     * A wrapper so the property list is sent as the value of a props key, not as a bare JSON
     * array.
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
