/*
 * Shows one doctor's profile screen. It reads a Doctor from the launch bundle, hides chat or the
 * bottom actions based on the passed type and the doctor's level, then reloads the full record
 * from DoctorApi and fills in the header, articles and bookmark icon. Booking and chat both pass
 * through a medical-record check, which either goes straight on or first offers a dialog to
 * complete the record. Bookmarking toggles on the server and broadcasts a list refresh. The title
 * bar fades in as the scroll view moves past the poster, using a height that is measured once
 * after the first layout.
 */
package raldator.doctorstonepatient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.EaseConstant;
import com.velritix.api.ApiCodeException;
import com.velritix.api.ApiDialogCallback;
import com.velritix.bean.Bean;
import com.velritix.ui.FWebViewActivity;
import com.velritix.view.RectangleLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.adapter.ArticleAdapter;
import raldator.doctorstonepatient.api.DoctorApi;
import raldator.doctorstonepatient.api.MedicalRecordApi;
import raldator.doctorstonepatient.api.UrlContact;
import raldator.doctorstonepatient.base.BaseActivity;
import raldator.doctorstonepatient.bean.Article;
import raldator.doctorstonepatient.bean.Doctor;
import raldator.doctorstonepatient.dialog.ConfirmDialog;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;
import raldator.doctorstonepatient.util.IntentUtil;
import raldator.doctorstonepatient.util.ShareSdkUtil;
import raldator.doctorstonepatient.util.StringUtil;
import raldator.doctorstonepatient.view.ObservableScrollView;

import okhttp3.Call;

public class DoctorDetailActivity extends BaseActivity implements ObservableScrollView.ScrollViewListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.doctor_img)
    CircleImageView doctorImg;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.hospital)
    TextView hospital;
    @BindView(R.id.department)
    TextView department;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.rv)
    RecyclerView rv; //列表
    @BindView(R.id.introduction)
    TextView introduction; //简介
    @BindView(R.id.scrollview)
    ObservableScrollView scrollview; //可滑动的内容
    @BindView(R.id.title_bar)
    RelativeLayout titleBar; //标题
    @BindView(R.id.view_top)
    RectangleLayout mViewTop; //标题下的海报
    @BindView(R.id.tv_chat)
    TextView mTvChat; //私聊
    @BindView(R.id.right)
    ImageView right;

    /**
     * Starts as the Doctor passed in the launch bundle and is replaced by the server record in
     * initData; share, bookmark, chat and booking all read whichever object is current when they
     * run.
     */
    private Doctor doctor;
    private ArticleAdapter adapter;
    /**
     * The same list instance backs ArticleAdapter, so the article click handler can index into it
     * with the adapter position.
     */
    private List<Article> data = new ArrayList<>();
    /**
     * Scroll distance over which the title bar goes from transparent to opaque; stays 0 until the
     * poster has been laid out and measured in initListeners.
     */
    private int topViewHeight;
    @BindView(R.id.bottom_menu)
    LinearLayout bottomMenu;
    @BindView(R.id.iv_collect)
    ImageView mIvCollect; //收藏
    @BindView(R.id.article_layout)
    LinearLayout articleLayout;
    public static int WITH_CHAT = 0;//具备在线交流功能
    public static int WITH_NO_CHAT = 1;//没有在线交流功能
    /**
     * Defaults to the chat-enabled mode; only WITH_NO_CHAT changes the layout, by hiding the chat
     * button.
     */
    private int typeInt = WITH_CHAT;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_doctor_detail;
    }

    @Override
    protected void initView() {
        title.setText("医生详情");
        //分享
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When StringUtil.isNull reports no avatar, the app logo is shared as the preview
                // image; the title, link and description are the same in both branches.
                if (StringUtil.isNull(doctor.getAvatar())) {
                    ShareSdkUtil.shareUrl(DoctorDetailActivity.this,
                            doctor.getNickname(),
                            UrlContact.getDoctorShareUrl(doctor.getId()),
                            doctor.getHospitalName() + " " + doctor.getJobTitle(),
                            UrlContact.getLogoImg());
                } else {
                    ShareSdkUtil.shareUrl(DoctorDetailActivity.this,
                            doctor.getNickname(),
                            UrlContact.getDoctorShareUrl(doctor.getId()),
                            doctor.getHospitalName() + " " + doctor.getJobTitle(),
                            doctor.getAvatar());
                }
            }
        });
        doctor = (Doctor) bundle.getSerializable("doctor");
        try {
            // Bundle.getInt yields 0 for a missing key, which equals WITH_CHAT, so callers that
            // pass no type get chat; the catch falls back to that same default.
            typeInt = bundle.getInt("type");
        } catch (Exception e) {
            typeInt = WITH_CHAT;
        }
        if (typeInt == WITH_NO_CHAT) {
            mTvChat.setVisibility(View.GONE); //隐藏在线交流
        }

        // 特邀助理就不显示底部的栏位了
        if (doctor.getLevel().equals("ASSISTANT")) {
            // Assistants also lose the share button and the article section, not only the bottom
            // bar.
            bottomMenu.setVisibility(View.GONE); //预约和私聊等
            right.setVisibility(View.GONE);
            articleLayout.setVisibility(View.GONE);
        } else {
            bottomMenu.setVisibility(View.VISIBLE); //预约和私聊等
            right.setVisibility(View.VISIBLE);
            articleLayout.setVisibility(View.VISIBLE);
        }


        adapter = new ArticleAdapter(this, data);
        adapter.setMyOnItemClickListener(new MyOnItemClickListener() {
            @Override
            public void OnClickListener(View view, int position) {
                Bundle bundle1 = new Bundle();
                bundle1.putString("title", "文章详情");
                // The clicked position maps directly into data, because the adapter renders that
                // same list.
                bundle1.putString("url", UrlContact.getDoctorInformationDetailUrl(data.get(position).getId()));//通过id获取文章详情页面
                IntentUtil.startActivity(mActivity, WebViewActivity.class, bundle1);
            }
        });
        rv.setAdapter(adapter);
        // Vertical scrolling is turned off so drags are handled by the enclosing
        // ObservableScrollView, which drives the title fade.
        rv.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Runs after the views are bound, so the poster can be measured once layout completes.
        initListeners();
    }

    @Override
    protected void initData() {
        //根据doctor的id，获取医生详情
        DoctorApi.getDoctorDetailWithID(doctor.getId(), new ApiDialogCallback<Bean<Doctor>>(this) {
            @Override
            public void onResponse(Bean<Doctor> response, int id) {


                // The server record replaces the bundle copy, so the bookmark state and
                // reservation schedules used later come from this response.
                doctor = response.getResult();
                name.setText(doctor.getNickname());
                hospital.setText(doctor.getHospitalName());
                department.setText(doctor.getDepartmentName());
                tvPosition.setText(doctor.getJobTitle());
                introduction.setText(doctor.getIntroduction());
                if (doctor.getDoctorArticles() != null) {
                    // Articles are appended to the shared list rather than replacing it, then the
                    // adapter is told to redraw.
                    data.addAll(doctor.getDoctorArticles());
                    adapter.notifyDataSetChanged();
                }
                // Without an avatar, the image already set in the layout stays; if a load fails,
                // Glide shows the default doctor icon instead.
                if (!StringUtil.isNull(doctor.getAvatar()))
                    Glide.with(mActivity).load(doctor.getAvatar())
                            .error(R.mipmap.doctor_default_icon).into(doctorImg);
                if (doctor.isBookmarked()) {
                    mIvCollect.setImageResource(R.mipmap.doctor_collect_yes);
                } else {
                    mIvCollect.setImageResource(R.mipmap.doctor_collect_no);
                }


            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // If the detail load fails, the base callback handles the error and the screen
                // then closes instead of staying with partial data.
                finish();
            }
        });

    }

    @OnClick({R.id.back, R.id.tv_order, R.id.tv_chat, R.id.iv_collect})
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_order://预约
                // The codes 2 (booking) and 1 (chat) are the values isHaveMedicalRecord and the
                // dialog's cancel branch switch on.
                isHaveMedicalRecord(2);
                break;
            case R.id.tv_chat://私聊
                isHaveMedicalRecord(1);
                break;
            case R.id.iv_collect: //收藏
                // The request is chosen from the current flag. The icon, the flag and the
                // broadcast change only in the success callbacks, so a failed call leaves the
                // displayed state as it was.
                if (!doctor.isBookmarked()) {
                    //没有收藏 请求到后台
                    DoctorApi.collectDoctor(doctor.getId(), new ApiDialogCallback<Bean<String>>(this) {
                        @Override
                        public void onResponse(Bean<String> response, int id) {
                            App.showToastShort("收藏成功");
                            mIvCollect.setImageResource(R.mipmap.doctor_collect_yes);
                            doctor.setBookmarked(true);
                            //因为需要刷新医生收藏列表，所以需要发送广播
                            sendBroadcast(new Intent().setAction("REFRESH_COLLECT_LIST"));
                        }
                    });

                } else {
                    //否则就是取消收藏
                    DoctorApi.unCollectDoctor(doctor.getId(), new ApiDialogCallback<Bean<String>>(this) {
                        @Override
                        public void onResponse(Bean<String> response, int id) {
                            App.showToastShort("取消收藏成功");
                            mIvCollect.setImageResource(R.mipmap.doctor_collect_no);
                            doctor.setBookmarked(false);
                            //取消收藏的状态也要更新到列表上
                            sendBroadcast(new Intent().setAction("REFRESH_COLLECT_LIST"));
                        }
                    });

                }
                break;
        }
    }

    private void toChatDoctor() {
        //私聊
        Intent intent = new Intent(DoctorDetailActivity.this, ChatActivity.class);
        // Fills the activity-level bundle field, not a new Bundle, and passes it to ChatActivity
        // under the "bundle" extra.
        bundle.putInt("chatType", EaseConstant.CHATTYPE_SINGLE); //单聊
        // The chat peer id is derived from the doctor id by UrlContact.getEMUserId, not taken from
        // the Doctor object.
        bundle.putString("userId", UrlContact.getEMUserId(doctor.getId()));
        bundle.putString("chatName", doctor.getNickname());
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    private void toOrderDoctor() {
        //预约
        Bundle bundle = new Bundle();
        // A doctor with a null or empty schedule list cannot be booked, and the tap simply does
        // nothing.
        if (doctor.getReservationSchedules() == null
                || doctor.getReservationSchedules().size() == 0) {
            return;
        }
        bundle.putSerializable("doctor", doctor);
        IntentUtil.startActivity(DoctorDetailActivity.this, OrderDoctorActivity.class, bundle);
    }

    //去检查是不是有完成电子病历来决定弹出框
    private void isHaveMedicalRecord(final int type) {
        // code: 501 没有完成电子病历
        MedicalRecordApi.getDetail(new ApiDialogCallback<Bean<Void>>(this) {
            // A successful record lookup means the record is complete, so the requested action
            // runs at once.
            @Override
            public void onResponse(Bean<Void> response, int id) {
                // 去私聊或预约
                if (type == 1) {
                    toChatDoctor();
                } else if (type == 2) {
                    toOrderDoctor();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Code 501 means the record is incomplete and shows the dialog; other API codes
                // show their message and stop; non-API failures go to the default handling.
                if (e instanceof ApiCodeException) {
                    if ((((ApiCodeException) e).getCode() == 501)) {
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

    //病历不完整的弹出框
    public void showMedicalRecordDialog(final int type) {
        // "Complete" opens the record web page and does not continue the original action; "next
        // time" continues with chat or booking as if the record were complete.
        new ConfirmDialog(DoctorDetailActivity.this).show("提示", "建议完善病历资料，便于医生了解个人情况", "下次完善", "去完善", new ConfirmDialog.CallBack() {
            @Override
            public void confirm() {
                //去完善病历
                FWebViewActivity.show(DoctorDetailActivity.this, UrlContact.getPatientRecordUrl(),
                        "病历", new Bundle());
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
        //获取宽高
        mViewTop.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed on the first call so the height is taken only once, after the
                        // poster has a real size.
                        mViewTop.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // 设置为海报高度减100
                        topViewHeight = mViewTop.getHeight() - 100;
                        // The scroll listener is attached only now, so onScrollChanged never
                        // divides by a topViewHeight that has not been measured.
                        scrollview.setScrollViewListener(DoctorDetailActivity.this);
                    }
                });
    }

    /*  (pos / height_contnet) = (x / 255) */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx,
                                int oldy) {
        //当滑动刚开始 没有超过1的时候是默认颜色0,38,172,113   alpha：0
        //当滑动中间的时候：由无到有 alpha：0-255
        //当滑动结束之后：完全显现   alpha：255
        if (y <= 0) {  //设置标题的背景颜色
            // At the top, only the alpha is 0, keeping the same RGB as the opaque state so the
            // fade changes transparency alone.
            titleBar.setBackgroundColor(Color.argb(0, 38, 172, 113));          //重点是透明度
            title.setText("医生详情");
        } else if (y > 0 && y <= topViewHeight) { //滑动距离小于banner图的高度时，背景按比例由透明变为不透明
            //所以距离 除以 所有距离 就得到了一个完全显示的百分比因数
            float scale = (float) y / topViewHeight * 255;
            // Alpha grows linearly with y; with topViewHeight 400 and y 200, scale = 200 / 400 *
            // 255 = 127.5, which is cast to alpha 127.
            titleBar.setBackgroundColor(Color.argb((int) scale, 38, 172, 113));
        } else {    //滑动到banner下面设置普通颜色
            // Past the threshold the alpha is fixed at 255, so fast scrolls that skip intermediate
            // y values still end fully opaque.
            titleBar.setBackgroundColor(Color.argb(255, 38, 172, 113));
            title.setText("医生详情");
        }
    }
}
