/*
 * Presents a form for a stone patient's medical record and turns it into a list of Property
 * entries, each with a key, label and value, which is sent as Gson JSON through
 * MedicalRecordApi.createMedicalRecord. The "type" value from the bundle picks the mode. Create
 * and first-fill modes save with create() and then open SelectImageActivity with the returned
 * record. Update mode first fills the form from a MedicalRecord in setView and saves with
 * updata(). The fields time, operation and doubleJ are shared: radio listeners, setView and the
 * date dialog write them, and both save methods read them. A camera, then crop, then OCR chain,
 * routed through request codes in onActivityResult, writes recognised text into one of three text
 * areas.
 */
package raldator.doctorstonepatient.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.api.MedicalRecordApi;
import raldator.doctorstonepatient.base.BaseTitileActivity;
import raldator.doctorstonepatient.bean.MedicalRecord;
import raldator.doctorstonepatient.bean.MultipleOption;
import raldator.doctorstonepatient.bean.Property;
import raldator.doctorstonepatient.callback.APIResponseCallback;
import raldator.doctorstonepatient.callback.ResponseWrapper;
import raldator.doctorstonepatient.constant.TestDataContext;
import raldator.doctorstonepatient.dialog.MultipleSelectStringDialog;
import raldator.doctorstonepatient.dialog.SelectStringDialog;
import raldator.doctorstonepatient.dialog.SetDateDialog;
import raldator.doctorstonepatient.ocr.BaiduOcrService;
import raldator.doctorstonepatient.util.ImageUtil;
import raldator.doctorstonepatient.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The mode comes from the "type" int in the bundle: CREATE and FIRST build a new record, and any
 * other value edits the MedicalRecord passed under "MedicalRecord".
 */
public class CreateMedicalRecordActivity extends BaseTitileActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_create_medical_record;
    }

    @BindView(R.id.first_time_type1)
    RadioButton firstTimeType1;
    @BindView(R.id.first_time_type2)
    RadioButton firstTimeType2;
    @BindView(R.id.first_time_type3)
    RadioButton firstTimeType3;
    @BindView(R.id.operation_time_type1)
    RadioButton operationTimeType1;
    @BindView(R.id.operation_time_type2)
    RadioButton operationTimeType2;
    @BindView(R.id.operation_time_type3)
    RadioButton operationTimeType3;
    @BindView(R.id.resutl)
    EditText resutl;
    @BindView(R.id.resutl_count)
    TextView resutlCount;
    @BindView(R.id.recipe)
    EditText recipe;
    @BindView(R.id.recipe_count)
    TextView recipeCount;
    @BindView(R.id.other_count)
    TextView otherCount;
    @BindView(R.id.other)
    EditText other;
    @BindView(R.id.operation_time_wrapper)
    LinearLayout operationTimeWrapper;
    @BindView(R.id.tip)
    ImageView tip;


    /**
     * The default equals the label setView matches for the first option, so a record saved without
     * touching the group still sends that label.
     */
    private String time = "半年内";
    // 首次
    public static int CREATE;
    // 更新
    public static int UPDATE = 1;
    // 首次完善病历
    public static int FIRST = 2;
    /**
     * CREATE is never assigned, so it holds 0. Because Bundle.getInt returns 0 for a missing key,
     * a bundle with no "type" is treated as create mode.
     */
    private int type = CREATE;

    @Override
    protected void initView() {
        setBack();
        type = bundle.getInt("type");

        // CREATE and FIRST share the "next step" button, which calls create(). Every other type
        // value gets the save button, which calls updata().
        if (type == CREATE || type == FIRST) {
            setRightTxt(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    create();
                }
            }, "下一步");
        } else {
            setRightTxt(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updata();
                }
            }, "保存");
        }

        if (type == CREATE) {
            setTitle("创建病历");

        } else if (type == FIRST) {
            setTitle("完善病历");

        } else {
            setTitle("更新病历");
            // medicalRecord is set only in this branch. updata() reads its id, and the button
            // wiring makes updata reachable only in this mode.
            medicalRecord = (MedicalRecord) bundle.getSerializable("MedicalRecord");
            // setView runs before the group listeners below are attached, so its setChecked calls
            // fire none of them. That is why setView assigns time, operation and doubleJ itself.
            setView();
        }

        // Each dialog is created once and reused. onClick hands it a fresh list and callback on
        // every open.
        popSelectString = new SelectStringDialog(this);
        multipleSelectStringDialog = new MultipleSelectStringDialog(this);

        // The value stored is the radio button's own text, so the label shown on screen is exactly
        // what gets sent as property 1.1.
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
        groupOperation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.operation_time_type1:
                        operation = operationTimeType1.getText().toString();
                        // Choosing the first option hides the date row and clears operationTime,
                        // because property 1.4 is read straight from that text and would otherwise
                        // keep an earlier date.
                        operationTimeWrapper.setVisibility(View.GONE);
                        operationTime.setText("");
                        break;
                    case R.id.operation_time_type2:
                        operation = operationTimeType2.getText().toString();
                        operationTimeWrapper.setVisibility(View.VISIBLE);
                        break;
                    case R.id.operation_time_type3:
                        operation = operationTimeType3.getText().toString();
                        operationTimeWrapper.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        groupDoubleJ.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.doubleJ_no:
                        // This overwrites any earlier "at", so switching to no and back to yes
                        // needs a new date; clearing the shown date makes the save check ask for it.
                        JSONObject doubleJJObject = new JSONObject();
                        try {
                            doubleJJObject.put("yesOrNo", false);
                            doubleJ = doubleJJObject.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        doubleJLayout.setVisibility(View.GONE);
                        doubleJTime.setText("");
                        break;
                    // This branch writes {"yesOrNo":true} without an "at" key. The date is added
                    // only when the doubleJ_time dialog returns, and both save methods refuse an
                    // empty date while this button is checked.
                    case R.id.doubleJ_yes:
                        JSONObject doubleJYesObject = new JSONObject();
                        try {
                            doubleJYesObject.put("yesOrNo", true);
                            doubleJ = doubleJYesObject.toString();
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
     * Rejects any of the three long texts above 5000 characters, the same limit populateTextCount
     * colours red. It also rejects a checked double-J with no date. It then builds the same
     * property list as create(), wraps it with the record id and sends it through the same API
     * call.
     */
    private void updata() {

        // The Editable length counts characters, so 5000 passes and 5001 shows the toast and stops
        // the save.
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
        // Example: with yes checked and the date text empty, the toast shows and nothing is sent.
        // With no checked, the date text is not inspected.
        if (doubleJYes.isChecked() && StringUtil.isNull(doubleJTime.getText().toString())) {
            showToast("双J管植入时间不能为空");
            return;
        }

        UpDataResult upDataResult = new UpDataResult();
        upDataResult.setId(medicalRecord.getId());
        // The keys sent here are the ones setView switches on, apart from 1.3, which is always
        // sent empty and has no case in setView.
        List<Property> props = new ArrayList<>();
        props.add(new Property("1.1", "首次发病时间", time));
        props.add(new Property("1.2", "手术次数", operation));
        props.add(new Property("1.3", "最近手术信息", ""));
        props.add(new Property("1.4", "最近手术时间", operationTime.getText().toString()));
        props.add(new Property("2.1", "结石大小", size.getText().toString()));
        props.add(new Property("2.2", "结石部位", positionss.getText().toString()));
        props.add(new Property("2.3", "结石数量", count.getText().toString()));
        props.add(new Property("2.4", "结石成分", composition.getText().toString()));
        props.add(new Property("2.5", "有无积水", hydrops.getText().toString()));
        props.add(new Property("2.6", "检查结论/出院小结", resutl.getText().toString()));
        props.add(new Property("2.7", "处方", recipe.getText().toString()));
        props.add(new Property("2.8", "其他疾病过敏史", other.getText().toString()));
        // doubleJ is the JSON text itself, stored as the value of the "2.9:JSON" key. It stays ""
        // if the group was never touched and no record was loaded.
        props.add(new Property("2.9:JSON", "是否植入双J管", doubleJ));

        upDataResult.setProps(props);

        MedicalRecordApi.createMedicalRecord(new Gson().toJson(upDataResult), new APIResponseCallback<MedicalRecord>(MedicalRecord.class) {
            @Override
            public void onResponse(ResponseWrapper<MedicalRecord> response, int id) {
                // Only the success code is handled. Any other response shows nothing, and the
                // activity stays open.
                if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                    showToast("保存成功");
                    // The caller receives result code 2 when a save succeeded.
                    setResult(2);
                    finish();
                }

            }
        });
    }

    /**
     * Walks the stored props and pushes each value into its widget by key. Example: key "1.1" with
     * value "两年内" checks the second button and copies its text into time. A value matching none of
     * the three labels leaves the group unchecked and time at its default.
     */
    private void setView() {
        for (MedicalRecord.PropsBean prop : medicalRecord.getProps()) {
            switch (prop.getKey()) {
                case "1.1":
                    switch (prop.getValue()) {
                        case "半年内":
                            firstTimeType1.setChecked(true);
                            time = firstTimeType1.getText().toString();
                            break;
                        case "两年内":
                            firstTimeType2.setChecked(true);
                            time = firstTimeType2.getText().toString();
                            break;
                        case "两年以上":
                            firstTimeType3.setChecked(true);
                            time = firstTimeType3.getText().toString();
                            break;
                    }
                    break;
                case "1.2":
                    // Same pattern as 1.1: the stored value must equal a label exactly. An
                    // unmatched value leaves operation at "0次", and the date row keeps whatever
                    // visibility the layout gives it.
                    switch (prop.getValue()) {
                        case "0次":
                            operationTimeType1.setChecked(true);
                            operation = operationTimeType1.getText().toString();
                            break;
                        case "1次":
                            operationTimeType2.setChecked(true);
                            operation = operationTimeType2.getText().toString();
                            break;
                        case "2次以上":
                            operationTimeType3.setChecked(true);
                            operation = operationTimeType3.getText().toString();
                            break;
                    }
                    break;
                // The date is restored whatever the operation count is. Key 1.3 falls through with
                // no case.
                case "1.4":
                    operationTime.setText(prop.getValue());
                    break;
                case "2.1":
                    size.setText(prop.getValue());
                    break;
                case "2.2":
                    positionss.setText(prop.getValue());
                    break;
                case "2.3":
                    count.setText(prop.getValue());
                    break;
                case "2.4":
                    composition.setText(prop.getValue());
                    break;
                case "2.5":
                    hydrops.setText(prop.getValue());
                    break;
                case "2.6":
                    resutl.setText(prop.getValue());
                    break;
                case "2.7":
                    recipe.setText(prop.getValue());
                    break;
                case "2.8":
                    other.setText(prop.getValue());
                    break;
                // The raw stored text is copied into doubleJ, so saving without touching the group
                // re-sends it unchanged. getString throws JSONException when "at" is absent. The
                // catch then skips the radio and visibility updates, though doubleJ is already
                // set.
                case "2.9:JSON":
                    try {
                        JSONObject jsonObject = new JSONObject(prop.getValue());
                        doubleJ = prop.getValue();
                        if (jsonObject.getBoolean("yesOrNo")) {
                            doubleJTime.setText(jsonObject.getString("at"));
                            doubleJYes.setChecked(true);
                            doubleJLayout.setVisibility(View.VISIBLE);
                        } else {
                            doubleJNo.setChecked(true);
                            doubleJLayout.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
            }


        }
    }

    /**
     * Checks that a checked double-J has a date, then builds the property list in the same order
     * and with the same keys as updata(). The payload carries no id.
     */
    private void create() {

        if (doubleJYes.isChecked() && StringUtil.isNull(doubleJTime.getText().toString())) {
            showToast("双J管植入时间不能为空");
            return;
        }

        Result result = new Result();
        List<Property> props = new ArrayList<>();
        props.add(new Property("1.1", "首次发病时间", time));
        props.add(new Property("1.2", "手术次数", operation));
        props.add(new Property("1.3", "最近手术信息", ""));
        props.add(new Property("1.4", "最近手术时间", operationTime.getText().toString()));
        props.add(new Property("2.1", "结石大小", size.getText().toString()));
        props.add(new Property("2.2", "结石部位", positionss.getText().toString()));
        props.add(new Property("2.3", "结石数量", count.getText().toString()));
        props.add(new Property("2.4", "结石成分", composition.getText().toString()));
        props.add(new Property("2.5", "有无积水", hydrops.getText().toString()));
        props.add(new Property("2.6", "检查结论/出院小结", resutl.getText().toString()));
        props.add(new Property("2.7", "处方", recipe.getText().toString()));
        props.add(new Property("2.8", "其他疾病过敏史", other.getText().toString()));
        props.add(new Property("2.9:JSON", "是否植入双J管", doubleJ));
        result.setProps(props);
        Gson gson = new Gson();

        MedicalRecordApi.createMedicalRecord(gson.toJson(result), new APIResponseCallback<MedicalRecord>(MedicalRecord.class) {
            @Override
            public void onResponse(ResponseWrapper<MedicalRecord> response, int id) {

                if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                    showToast("保存成功");
                    setResult(2);
                    // The record returned by the server is handed to SelectImageActivity inside a
                    // nested Bundle under the extra "bundle". finish() then closes this form, so
                    // back navigation does not return to it.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("MedicalRecord", response.getResult());
                    startActivity(new Intent(mActivity, SelectImageActivity.class).putExtra("bundle", bundle));
                    finish();
                }
            }
        });
    }

    @BindView(R.id.group_time)
    RadioGroup groupTime;
    /**
     * The default equals the first operation label that setView matches.
     */
    private String operation = "0次";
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
    private MedicalRecord medicalRecord;

    /**
     * Option lists for the single-choice pickers. initData fills them, and a picker's callback
     * index points into the same list it was shown.
     */
    List<String> sizes;
    List<String> counts;
    List<String> hydropss;
    List<String> positions;
    /**
     * Composition options carry a selected flag, so the multi-select dialog can open with existing
     * choices ticked.
     */
    List<MultipleOption> compositions;

    MultipleSelectStringDialog multipleSelectStringDialog;
    SelectStringDialog popSelectString;

    /**
     * Copies the fixed arrays from TestDataContext into the lists. Compositions are built with
     * their selection taken from the composition text at the time this runs.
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
     * Marks an option selected when its text equals one of the comma-separated parts of the
     * current composition text. Example: "A,B" splits into "A" and "B", which tick options "A" and
     * "B". "A, B" gives " B", which matches nothing because parts are not trimmed. Empty text
     * skips the split, so no option is ticked.
     */
    private void getMultipleList(List<MultipleOption> list, String[] strings) {
        String compositionText = composition.getText().toString();
        String[] selectedItems = new String[0];
        if (compositionText.length() > 0) {
            selectedItems = compositionText.split(",");
        }
        for (int i = 0; i < strings.length; i++) {
            MultipleOption multipleOption = new MultipleOption();
            multipleOption.setString(strings[i]);
            for (int m = 0; m < selectedItems.length; m++) {
                if (multipleOption.getString().equals(selectedItems[m])) {
                    multipleOption.setSelect(true);
                    break;
                }
            }
            list.add(multipleOption);
        }
    }

    /**
     * Appends in array order, which keeps picker indices aligned with the source array.
     */
    private void getList(List<String> list, String[] strings) {
        for (int i = 0; i < strings.length; i++) {
            list.add(strings[i]);
        }
    }


    /**
     * A single handler serves the date rows, the four single pickers, the composition picker and
     * the three OCR buttons, switching on the clicked view's id.
     */
    @OnClick({R.id.operation_time, R.id.position, R.id.size, R.id.count, R.id.composition, R.id.hydrops, R.id.ocr_1, R.id.ocr_2, R.id.ocr_3,R.id.doubleJ_time})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.operation_time:
                // A new date dialog is made on each click. The chosen string is shown as-is and
                // later sent as property 1.4.
                SetDateDialog dateDialog = new SetDateDialog(mActivity);
                dateDialog.initDate(new SetDateDialog.OnOkClickListener() {
                    @Override
                    public void onOk(String data) {
                        operationTime.setText(data);
                    }
                });
                dateDialog.show();
                break;
            case R.id.position:
                popSelectString.showDialog();
                // The callback gets the tapped position and looks it up in the same list passed to
                // setData.
                popSelectString.setData(positions, new SelectStringDialog.MyItemClickListener() {
                    @Override
                    public void onClick(int post) {
                        positionss.setText(positions.get(post));
                    }
                });
                break;
            case R.id.size:
                popSelectString.showDialog();
                popSelectString.setData(sizes, new SelectStringDialog.MyItemClickListener() {
                    @Override
                    public void onClick(int post) {
                        size.setText(sizes.get(post));
                    }
                });
                break;
            case R.id.count:
                popSelectString.showDialog();
                popSelectString.setData(counts, new SelectStringDialog.MyItemClickListener() {
                    @Override
                    public void onClick(int post) {
                        count.setText(counts.get(post));
                    }
                });
                break;
            case R.id.composition:
                multipleSelectStringDialog.showDialog();
                // The multi-select dialog returns one string, which replaces the composition text
                // whole.
                multipleSelectStringDialog.setData(compositions, new MultipleSelectStringDialog.MyItemClickListener() {
                    @Override
                    public void onClick(String spell) {
                        composition.setText(spell);
                    }
                });
                break;
            case R.id.hydrops:
                popSelectString.showDialog();
                popSelectString.setData(hydropss, new SelectStringDialog.MyItemClickListener() {
                    @Override
                    public void onClick(int post) {
                        hydrops.setText(hydropss.get(post));
                    }
                });
                break;
            case R.id.ocr_1:
                // Each OCR button keeps its photo file in its own field, so onActivityResult can
                // find the right image. The field becomes null when there is no SD card.
                cameraFile1 = requestOcrScan(REQUEST_CODE_OCR1);
                break;
            case R.id.ocr_2:
                cameraFile2 = requestOcrScan(REQUEST_CODE_OCR2);
                break;
            case R.id.ocr_3:
                cameraFile3 = requestOcrScan(REQUEST_CODE_OCR3);
                break;
            case R.id.doubleJ_time:
                SetDateDialog dialog = new SetDateDialog(mActivity);
                // Picking a date updates both the visible text and doubleJ, adding the "at" key
                // alongside yesOrNo true.
                dialog.initDate(new SetDateDialog.OnOkClickListener() {
                    @Override
                    public void onOk(String data) {

                        doubleJTime.setText(data);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("yesOrNo", true);
                            jsonObject.put("at", data);
                            doubleJ = jsonObject.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
                dialog.show();
                break;
        }
    }

    /**
     * Photo files for the three OCR targets. Each one is set when its camera request starts and
     * read when that request returns.
     */
    private File cameraFile1;
    private File cameraFile2;
    private File cameraFile3;
    // 检查结论
    public static final int REQUEST_CODE_OCR1 = 2;
    /**
     * Camera request codes 2, 3 and 4 tell the results for the conclusion, prescription and
     * allergy fields apart. The cropped image comes back under UCrop.REQUEST_CROP instead.
     */
    public static final int REQUEST_CODE_OCR2 = 3;
    public static final int REQUEST_CODE_OCR3 = 4;
    public static final int REQUEST_CODE_CROP1 = 5;
    public static final int REQUEST_CODE_CROP2 = 6;
    public static final int REQUEST_CODE_CROP3 = 7;

    /**
     * Set when a photo comes back and read when OCR text arrives. Only one target is held, so a
     * newer photo replaces it.
     */
    private EditText ocrTarget;
    /**
     * Returns the target file as soon as the camera is launched, before any photo exists, named
     * after the current time in milliseconds. mkdirs creates the image directory if needed.
     * Returns null without launching when no SD card is reported.
     */
    private File requestOcrScan(int code) {
        if (!EaseCommonUtils.isSdcardExist()) {
            Toast.makeText(this, R.string.sd_card_does_not_exist, Toast.LENGTH_SHORT).show();
            return null;
        }

        File cameraFile = new File(PathUtil.getInstance().getImagePath(), System.currentTimeMillis() + ".jpg");
        cameraFile.getParentFile().mkdirs();
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(getApplicationContext(), "raldator.doctorstonepatient.provider", cameraFile);
        } else {
            uri = Uri.fromFile(cameraFile);
        }
        startActivityForResult(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                        uri), code);
        return cameraFile;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A successful camera return starts the crop, and a successful crop return starts OCR.
        // Other result codes are ignored, except the crop error below.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_OCR1) {
                // The exists check stops the crop when the camera reported success but wrote no
                // file.
                if (cameraFile1 != null && cameraFile1.exists()) {
                    requestCrop(cameraFile1);
                    ocrTarget = (EditText) findViewById(R.id.resutl);
                }
            } else if (requestCode == REQUEST_CODE_OCR2) {
                if (cameraFile2 != null && cameraFile2.exists()) {
                    requestCrop(cameraFile2);
                    ocrTarget = (EditText) findViewById(R.id.recipe);
                }
            } else if (requestCode == REQUEST_CODE_OCR3) {
                if (cameraFile3 != null && cameraFile3.exists()) {
                    requestCrop(cameraFile3);
                    ocrTarget = (EditText) findViewById(R.id.other);
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // The output Uri is the cache file chosen in requestCrop. It is turned into a file
                // path because the OCR call takes a File.
                final Uri resultUri = UCrop.getOutput(data);
                String imagePath1 = ImageUtil.getImageAbsolutePath(CreateMedicalRecordActivity.this, resultUri);
                File file = new File(imagePath1);
                // onBefore and onAfter show and hide the progress dialog around the request.
                // onResult replaces the whole target text rather than appending, and the text
                // watcher then recounts it.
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
                        ocrTarget.setText(result);
                    }

                    @Override
                    public void onError(String msg) {
                        showToast("文字识别出错");
                    }
                });
            }
        } else if (resultCode == UCrop.RESULT_ERROR){
            showToast("裁剪图片出错");
        }
    }

    /**
     * On API 24 and later the source is a content Uri built from the file, and earlier versions
     * use a file Uri. The destination is a timestamp-named file in the app cache.
     */
    private void requestCrop(File cameraFile) {
        Uri sourceUri = null;
        if (Build.VERSION.SDK_INT >= 24) {
            sourceUri = ImageUtil.getImageContentUri(CreateMedicalRecordActivity.this,cameraFile);
        } else  {
            sourceUri = Uri.fromFile(cameraFile);
        }

        // A 12:9 ratio is 4:3, and withMaxResultSize caps width at 500 and height at 700. At 4:3
        // the width cap binds first, so output is at most 500 by 375 pixels.
        UCrop.of(sourceUri, Uri.fromFile(new File(getCacheDir(), String.valueOf(System.currentTimeMillis()))))
                .withAspectRatio(12, 9).withMaxResultSize(500,700)
                .start(CreateMedicalRecordActivity.this);
    }
    @BindView(R.id.doubleJ_yes)
    RadioButton doubleJYes;
    @BindView(R.id.doubleJ_no)
    RadioButton doubleJNo;
    @BindView(R.id.doubleJ_layout)
    LinearLayout doubleJLayout;
    @BindView(R.id.doubleJ_time)
    TextView doubleJTime;
    @BindView(R.id.group_doubleJ)
    RadioGroup groupDoubleJ;

    /**
     * Holds the JSON text sent under "2.9:JSON". The radio listener, the date dialog and setView
     * write it.
     */
    private String doubleJ = "";


    /**
     * These fire after every change, including setText from setView and from OCR results, so the
     * counters stay current.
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
     * Shows the length and colours it by the 5000 limit. Example: 0 gives gray, 1 to 5000 gives
     * the primary colour, and 5001 gives opaque red, 0xffff0000 in ARGB.
     */
    private void populateTextCount(Editable editable, TextView textCount) {
        int len = editable.length();
        textCount.setText(String.valueOf(len));
        if (len == 0) {
            textCount.setTextColor(ContextCompat.getColor(this, R.color.gray_text));
        } else if (len <= 5000) {
            textCount.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        } else {
            textCount.setTextColor(0xffff0000);
        }
    }


    /**
     * Payload for an update. Gson writes its id and props fields, giving JSON with an "id" number
     * and a "props" array.
     */
    public class UpDataResult {

        private int id;
        private List<Property> props;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public List<Property> getProps() {
            return props;
        }

        public void setProps(List<Property> props) {
            this.props = props;
        }

    }


    /**
     * Payload for a new record, holding props only and no id.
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
