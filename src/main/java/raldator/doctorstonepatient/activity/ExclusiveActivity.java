/*
 * Shows the patient's dedicated doctor: initView takes a Doctor from the launch bundle, and
 * initData fetches its full details by id to fill the profile header and article list. As the page
 * scrolls past the header, the title bar fades in. The chat and booking buttons first query the
 * medical record, and may offer to complete it before going on. The top-right popup binds a new
 * doctor, either by scanning a QR code with ZXing or through the invitation-code screen; both
 * results come back through onActivityResult. The doctor field is replaced by each detail response
 * and read by chat, booking and the scrolled title.
 */
package raldator.doctorstonepatient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.EaseConstant;
import com.velritix.api.ApiCodeException;
import com.velritix.api.ApiDialogCallback;
import com.velritix.api.ApiResultConstant;
import com.velritix.bean.Bean;
import com.velritix.ui.FWebViewActivity;
import com.velritix.view.RectangleLayout;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.adapter.ArticleAdapter;
import raldator.doctorstonepatient.api.DoctorApi;
import raldator.doctorstonepatient.api.MedicalRecordApi;
import raldator.doctorstonepatient.api.UrlContact;
import raldator.doctorstonepatient.api.UserApi;
import raldator.doctorstonepatient.base.BaseActivity;
import raldator.doctorstonepatient.bean.Article;
import raldator.doctorstonepatient.bean.Doctor;
import raldator.doctorstonepatient.callback.APIResponseCallback;
import raldator.doctorstonepatient.callback.ResponseWrapper;
import raldator.doctorstonepatient.constant.PointType;
import raldator.doctorstonepatient.dialog.ConfirmDialog;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;
import raldator.doctorstonepatient.manager.UserManager;
import raldator.doctorstonepatient.util.DensityUtil;
import raldator.doctorstonepatient.util.IntentUtil;
import raldator.doctorstonepatient.util.StringUtil;
import raldator.doctorstonepatient.view.ObservableScrollView;

import okhttp3.Call;

public class ExclusiveActivity extends BaseActivity implements ObservableScrollView.ScrollViewListener{

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.right_img)
    ImageView rightImg;
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.doctor_img)
    CircleImageView doctorImg;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.hospital)
    TextView hospital;
    @BindView(R.id.department)
    TextView department;
    @BindView(R.id.introduction)
    TextView introduction;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.article_layout)
    LinearLayout articleLayout;
    @BindView(R.id.view_top)
    RectangleLayout mViewTop;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.scrollview)
    ObservableScrollView scrollview;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * sees the new articles after notifyDataSetChanged.
     */
    private List<Article> data = new ArrayList<>();
    private ArticleAdapter adapter;
    /**
     * Current doctor. It is replaced by every detail or bound-doctor response, so later chat,
     * booking and title text use the latest fetched copy.
     */
    private Doctor doctor;
    int doctorId;

    /**
     * Scroll distance in pixels over which the title bar fades from transparent to opaque; it is
     * zero until the first layout pass sets it in initListeners.
     */
    private int topViewHeight;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_exclusive;
    }

    @Override
    protected void initView() {
        title.setText("专属医生");
        // Expects a serializable Doctor under "doctor" in the launch bundle.
        doctor = (Doctor) bundle.getSerializable("doctor");
        doctorId = doctor.getId();
        adapter = new ArticleAdapter(this, data);
        adapter.setMyOnItemClickListener(new MyOnItemClickListener() {
            @Override
            public void OnClickListener(View v, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "文章详情");
                // The tapped article's id builds the detail URL, which opens in WebViewActivity.
                bundle.putString("url", UrlContact.getDoctorInformationDetailUrl(data.get(position).getId()));
                IntentUtil.startActivity(mActivity, WebViewActivity.class, bundle);
            }
        });
        rv.setAdapter(adapter);
        // Vertical scrolling is disabled so the list does not scroll by itself inside the outer
        // ObservableScrollView; the whole page scrolls as one, which is what drives
        // onScrollChanged.
        rv.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        initListeners();
    }

    @Override
    protected void initData() {
        // Reloads details by id. After a rebind, getData has replaced doctor first, so the newly
        // bound doctor is fetched. Its articles replace those shown before.
        DoctorApi.getDoctorDetailWithID(doctor.getId(), new ApiDialogCallback<Bean<Doctor>>(this) {
            @Override
            public void onResponse(Bean<Doctor> response, int id) {
                doctor = response.getResult();
                name.setText(doctor.getNickname());
                tvPosition.setText(doctor.getJobTitle());
                hospital.setText(doctor.getHospitalName());
                department.setText(doctor.getDepartmentName());
                introduction.setText(doctor.getIntroduction());
                // A response with no article list keeps whatever articles were already shown.
                if (doctor.getDoctorArticles() != null) {
                    data.clear();
                    data.addAll(doctor.getDoctorArticles());
                    adapter.notifyDataSetChanged();
                }
                // The avatar is loaded only when StringUtil.isNull rejects it; otherwise the
                // current image stays. A failed load shows the default doctor icon.
                if (!StringUtil.isNull(doctor.getAvatar())) {
                    Glide.with(mActivity).load(doctor.getAvatar()).error(R.mipmap.doctor_default_icon).into(doctorImg);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // The page cannot work without details, so a failed detail request closes it after
                // the base callback's error handling.
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 11 is the invitation-code screen started from the popup. Only a successful
        // bind (result 12) refetches the bound doctor; backing out of that screen changes nothing.
        if (requestCode == 11 && resultCode == 12) {//绑定医生成功
            getData();
        }else {
            // ZXing returns null for request codes other than its own scan request, so other
            // results fall through untouched.
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result != null){
                // Null contents means the scan was cancelled, so nothing happens.
                if (result.getContents() == null){
                }else {
                    final String ScanResult = result.getContents();
                    final ConfirmDialog dialog = new ConfirmDialog(mActivity);
                    dialog.show();
                    dialog.setContent("是否绑定该医生？");
                    dialog.setListener(new ConfirmDialog.MyConfirmClickListener() {
                        @Override
                        public void onOk() {
                            // Keeps the text after the last "?"; with no "?", lastIndexOf gives -1
                            // and the whole string is kept. Example: "bind?id=42&from=qr" gives
                            // "id=42&from=qr", split into "id=42" and "from=qr", and binds doctor
                            // 42.
                            String url = ScanResult.substring(ScanResult.lastIndexOf("?")+1, ScanResult.length());
                            String[] params=url.split("&");
                            for (int i = 0; i < params.length; i++) {
                                String[] keyValue=params[i].split("=");
                                // Every "id" pair in the query triggers its own bind request. An id
                                // that is missing or not an integer binds nobody.
                                if (keyValue[0].equals("id")){
                                    int doctorId;
                                    try {
                                        doctorId = Integer.parseInt(keyValue[1]);
                                    } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                                        showToast("没有符合数据");
                                        continue;
                                    }
                                    UserApi.bindDoctor(doctorId, new APIResponseCallback<String>(String.class) {
                                        @Override
                                        public void onResponse(ResponseWrapper<String> response, int id) {
                                            // On success, two point awards are requested for the
                                            // scanned id, then the app goes to MainActivity; any
                                            // other code shows the server's message.
                                            if (response.getCode() == ApiResultConstant.SUCCESS.getCode()){
                                                showToast("绑定成功");
                                                UserManager.getInstance().userPointGet(PointType.PBDZSYS,Integer.parseInt(keyValue[1]));
                                                UserManager.getInstance().userPointGet(PointType.DXZBDHZ,Integer.parseInt(keyValue[1]));
                                                IntentUtil.startActivity(ExclusiveActivity.this, MainActivity.class);
                                            }else {
                                                showToast(response.getMessage());
                                            }
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }

            }
        }
    }

    /**
     * Asks the server which doctor is now bound; on success it replaces doctor and calls initData
     * to refetch full details for that id. A non-success response leaves the page as it was.
     */
    private void getData(){
        UserApi.getBindDoctor(new APIResponseCallback<Doctor>(Doctor.class) {
            @Override
            public void onResponse(ResponseWrapper<Doctor> response, int id) {
                if (response.getCode() == ApiResultConstant.SUCCESS.getCode()){
                    doctor = response.getResult();
                    initData();
                }
            }
        });
    }

    /**
     * Created anew each time the top-right icon is tapped; PopOnClickListener dismisses it after
     * either item is used.
     */
    PopupWindow popupWindow;
    @OnClick({R.id.tv_chat, R.id.tv_order, R.id.back, R.id.right_img})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_chat:
                isHaveMedicalRecord(1);
                break;
            case R.id.tv_order:
                isHaveMedicalRecord(2);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.right_img:
                View popView = LayoutInflater.from(this).inflate(R.layout.pop_scan, null);
                popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                TextView itemScan = (TextView) popView.findViewById(R.id.item_scan);
                TextView itemInvite = (TextView) popView.findViewById(R.id.item_invite);
                itemScan.setOnClickListener(new PopOnClickListener());
                itemInvite.setOnClickListener(new PopOnClickListener());
                popupWindow.setFocusable(true);
                // A background drawable lets the focusable popup close when the user touches
                // outside it.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                // Anchored below the icon and shifted 8dp left and 10dp up.
                popupWindow.showAsDropDown(rightImg, -DensityUtil.dip2px(this,8), -DensityUtil.dip2px(this,10));
                break;
        }
    }

    /**
     * Puts the chat extras into the activity's own bundle and passes it wrapped under the "bundle"
     * extra. The chat id comes from the current doctor's id.
     */
    private void toChatDoctor() {
        Intent intent = new Intent(this, ChatActivity.class);
        bundle.putInt("chatType", EaseConstant.CHATTYPE_SINGLE);
        bundle.putString("userId", UrlContact.getEMUserId(doctor.getId()));
        bundle.putString("chatName", doctor.getNickname());
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    /**
     * Quietly does nothing if the doctor has no reservation schedules; otherwise it passes the
     * current doctor to the booking screen in the shared bundle.
     */
    private void toOrderDoctor() {
        if (doctor.getReservationSchedules() == null || doctor.getReservationSchedules().size() == 0) {
            return;
        }
        bundle.putSerializable("doctor", doctor);
        IntentUtil.startActivity(this, OrderDoctorActivity.class, bundle);
    }

    /**
     * 1: 聊天
     * 2: 预约
     *
     * @param type
     */
    private void isHaveMedicalRecord(final int type) {
        // The record detail is fetched only to see whether it exists. Success goes straight on to
        // chat (1) or booking (2).
        MedicalRecordApi.getDetail(new ApiDialogCallback<Bean<Void>>(this) {
            @Override
            public void onResponse(Bean<Void> response, int id) {
                if (type == 1) {
                    toChatDoctor();
                } else if (type == 2) {
                    toOrderDoctor();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (e instanceof ApiCodeException) {
                    ApiCodeException exception = (ApiCodeException) e;
                    // Code 501 shows the prompt to complete the medical record; other API codes
                    // only toast the message. Non-API errors go to the base callback.
                    if (exception.getCode() == 501) {
                        showMedicalRecordDialog(type);
                    } else {
                        App.showToast(e.getMessage());
                    }
                } else {
                    super.onError(call, e, id);
                }
            }
        });
    }

    /**
     * "去完善" opens the record page in a web view without going on. "下次完善" skips the record and goes
     * on with the chat or booking chosen by type.
     */
    public void showMedicalRecordDialog(final int type) {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.show("提示", "建议完善病历资料，便于医生了解个人情况", "下次完善", "去完善", new ConfirmDialog.CallBack() {
            @Override
            public void confirm() {
                FWebViewActivity.show(ExclusiveActivity.this, UrlContact.getPatientRecordUrl(), "病历", new Bundle());
            }

            @Override
            public void cancel() {
                if (type == 1) {
                    toChatDoctor();
                } else if (type == 2) {
                    toOrderDoctor();
                }
            }
        });
    }

    private void initListeners() {
        //布局完成后获取顶部视图高度，再开始监听滚动
        ViewTreeObserver vto = mViewTop.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener makes the height measurement run once, on the first
                // layout.
                mViewTop.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // The fade band ends 100 pixels before the header's bottom, e.g. a 600px header
                // gives topViewHeight 500.
                topViewHeight = mViewTop.getHeight() - 100;
                // Scroll events are only listened to once topViewHeight holds a measured value.
                scrollview.setScrollViewListener(ExclusiveActivity.this);
            }
        });

    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // At the very top the bar is fully transparent and the title is cleared so the header
        // alone shows the doctor.
        if (y <= 0) {   //设置标题的背景颜色
            titleBar.setBackgroundColor(Color.argb(0, 38, 172, 113));
            title.setText("");
        } else if (y > 0 && y <= topViewHeight) { //滑动距离小于顶部视图的高度时，背景透明度渐变
            // Alpha rises linearly with scroll. With topViewHeight 500 and y 250, scale is 0.5 and
            // alpha 127.5, truncated to 127. The title text is left as it was inside this band.
            float scale = (float) y / topViewHeight;
            float alpha = (255 * scale);
            titleBar.setBackgroundColor(Color.argb((int) alpha, 38, 172, 113));
        } else {    //滑动到顶部视图下面设置普通颜色
            titleBar.setBackgroundColor(Color.argb(255, 38, 172, 113));
            // Past the band the bar is opaque and shows the current doctor's nickname.
            title.setText(doctor.getNickname());
        }
    }

    /**
     * Handles the two popup items and always dismisses the popup afterwards.
     */
    public class PopOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_scan:
                    // Starts a ZXing scan with ScanActivity as the capture screen, accepting all
                    // code formats. The result returns through onActivityResult's scan branch.
                    IntentIntegrator intentIntegrator = new IntentIntegrator(ExclusiveActivity.this);
                    intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
                    intentIntegrator.setPrompt("将二维码放入框内，即可自动扫描");//设置扫描时界面底部提示语
                    intentIntegrator.setOrientationLocked(false);//横竖屏切换
                    intentIntegrator.setCaptureActivity(ScanActivity.class);//跳转到扫码页面
                    intentIntegrator.initiateScan();
                    break;
                case R.id.item_invite:
                    // Request code 11 matches the check in onActivityResult, where result 12
                    // triggers getData.
                    startActivityForResult(new Intent(mActivity, BindDoctorWithInvitationCodeActivity.class),11);
                    break;
            }
            popupWindow.dismiss();
        }
    }
}
