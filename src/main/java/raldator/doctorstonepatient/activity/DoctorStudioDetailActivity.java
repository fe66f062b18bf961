/*
 * Shows one doctor's detail page from a Doctor object passed in the activity's bundle: profile
 * fields, booking schedules, an announcement, two article lists, and buttons to bookmark, chat and
 * book. initView reads the doctor and builds all three list adapters, and initData then fills the
 * views and those adapters from the same object, so initData depends on initView having run first.
 * Bookmarking goes through DoctorApi and changes the local flag and icon only when the server
 * replies. Scrolling the outer scroll view fades the title bar from transparent to opaque over the
 * header image's height.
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
import com.velritix.api.ApiDialogCallback;
import com.velritix.bean.Bean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.adapter.ArticleAdapter;
import raldator.doctorstonepatient.adapter.ArticlesAdapter;
import raldator.doctorstonepatient.adapter.ScheduleAdapter;
import raldator.doctorstonepatient.api.DoctorApi;
import raldator.doctorstonepatient.api.UrlContact;
import raldator.doctorstonepatient.base.BaseActivity;
import raldator.doctorstonepatient.bean.Article;
import raldator.doctorstonepatient.bean.Doctor;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;
import raldator.doctorstonepatient.util.IntentUtil;
import raldator.doctorstonepatient.util.ShareSdkUtil;
import raldator.doctorstonepatient.util.StringUtil;
import raldator.doctorstonepatient.view.ObservableScrollView;

/*
* 名医详情页
* */
public class DoctorStudioDetailActivity extends BaseActivity implements ObservableScrollView.ScrollViewListener {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.doctor_img)
    CircleImageView doctorImg;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.scheduleList)
    RecyclerView scheduleList;
    @BindView(R.id.hospital)
    TextView hospital;
    @BindView(R.id.department)
    TextView department;
    @BindView(R.id.type)
    ImageView type;
    @BindView(R.id.position)
    TextView position;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.announcement)
    TextView announcement;
    @BindView(R.id.introduction)
    TextView introduction;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.btn_collect)
    ImageView btnCollect;
    @BindView(R.id.btn_message)
    ImageView btnMessage;
    @BindView(R.id.btn_order)
    TextView btnOrder;
    @BindView(R.id.right_txt)
    TextView rightTxt;
    @BindView(R.id.right_img)
    ImageView rightImg;
    @BindView(R.id.rv_article)
    RecyclerView rvArticle;
    @BindView(R.id.content)
    LinearLayout content;
    @BindView(R.id.scrollview)
    ObservableScrollView scrollview;
    /**
     * Read from the bundle in initView; every later handler, including the share click, uses it
     * without a null check.
     */
    private Doctor doctor;
    /**
     * Scroll distance over which the title bar fades in; stays 0 until the first layout pass sets
     * it in initListeners.
     */
    private int imageHeight;
    /**
     * Backing list owned by the activity and handed to ArticlesAdapter, so it is filled in place
     * and the adapter is notified rather than replaced.
     */
    private List<Doctor.ArticlesBean> articlesBeanList;
    ArticlesAdapter adapter;
    private ScheduleAdapter scheduleAdapter;

    /*
    * 医学文章
    * */
    private List<Article> data = new ArrayList<>();
    private ArticleAdapter adapterArticle;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_doctor_studio_detail;
    }

    @Override
    protected void initView() {
        title.setText("名医详情");
        rightTxt.setText("分享");
        // Share text is hospital name and job title joined by a space; when StringUtil.isNull
        // reports no avatar, the share image falls back to the app logo URL.
        rightTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtil.isNull(doctor.getAvatar())) {
                    ShareSdkUtil.shareUrl(DoctorStudioDetailActivity.this, doctor.getNickname(), UrlContact.getDoctorShareUrl(doctor.getId()),
                            doctor.getHospitalName() + " " + doctor.getJobTitle(), UrlContact.getLogoImg());
                } else {
                    ShareSdkUtil.shareUrl(DoctorStudioDetailActivity.this, doctor.getNickname(), UrlContact.getDoctorShareUrl(doctor.getId()),
                            doctor.getHospitalName() + " " + doctor.getJobTitle(), doctor.getAvatar());
                }
            }
        });
        // Only registers a layout listener here; the height it needs is read later, after the
        // first layout.
        initListeners();
        doctor = (Doctor) bundle.getSerializable("doctor");
        articlesBeanList = new ArrayList<>();
        adapter = new ArticlesAdapter(this, articlesBeanList);
        rv.setAdapter(adapter);
        // Vertical scrolling is turned off so this list does not scroll on its own inside the
        // outer scroll view; the same is done for the schedule and article lists below.
        rv.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter.setMyOnItemClickListener(new MyOnItemClickListener() {
            @Override
            public void OnClickListener(View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "名家讲堂");
                // Position indexes articlesBeanList directly, which is the list the adapter was
                // given, so the two stay aligned.
                bundle.putString("url", articlesBeanList.get(position).getPage());
                IntentUtil.startActivity(mActivity, WebViewActivity.class, bundle);
            }
        });

        /*
        * 放号列表
        * */
        scheduleAdapter = new ScheduleAdapter(this, doctor.getReservationSchedules());
        scheduleList.setAdapter(scheduleAdapter);
        scheduleList.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        /*
        * 医学文章
        * */
        adapterArticle = new ArticleAdapter(this, data);
        adapterArticle.setMyOnItemClickListener(new MyOnItemClickListener() {
            @Override
            public void OnClickListener(View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "文章详情");
                // Unlike the list above, which opens each item's own page URL, these items open a
                // detail URL built from the article id.
                bundle.putString("url", UrlContact.getDoctorInformationDetailUrl(data.get(position).getId()));
                IntentUtil.startActivity(mActivity, WebViewActivity.class, bundle);
            }
        });
        rvArticle.setAdapter(adapterArticle);
        rvArticle.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        announcement.setText(doctor.getReservationAnnouncement());
    }

    @Override
    protected void initData() {
        // Reads the doctor set in initView, so this method must run after initView.
        name.setText(doctor.getNickname());
        hospital.setText(doctor.getHospitalName());
        department.setText(doctor.getDepartmentName());
        position.setText(doctor.getJobTitle());
        introduction.setText(doctor.getStarIntro());
        if (!StringUtil.isNull(doctor.getAvatar())) {
            Glide.with(mActivity).load(doctor.getAvatar()).error(R.mipmap.icon_user_default).into(doctorImg);
        }
        // Icon reflects the bookmark flag carried in the passed doctor; onClick keeps flag and
        // icon in step after each server call.
        if (doctor.isBookmarked()) {
            btnCollect.setImageResource(R.mipmap.ic_collect_fill);
        } else {
            btnCollect.setImageResource(R.mipmap.ic_collect);
        }
        // Appended, not replaced, so calling initData twice would duplicate the entries.
        articlesBeanList.addAll(doctor.getArticles());
        adapter.notifyDataSetChanged();
        // The booking button looks active only when at least one schedule exists; onClick applies
        // the same test before opening the booking screen.
        if ((doctor.getReservationSchedules() != null) && doctor.getReservationSchedules().size() != 0) {
            btnOrder.setBackground(getResources().getDrawable(R.drawable.login_bg));
        } else {
            btnOrder.setBackground(getResources().getDrawable(R.drawable.order_border_no));
        }

        // A null list leaves the article list empty; an empty but non-null list also leaves it
        // empty.
        if (doctor.getDoctorArticles() != null) {
            //有数据
            data.addAll(doctor.getDoctorArticles());
            adapterArticle.notifyDataSetChanged();
        }

    }

    @OnClick({R.id.back, R.id.btn_collect, R.id.btn_message, R.id.btn_order})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_collect:
                // Chooses the call from the current flag, so each tap asks for the opposite state;
                // the flag and icon change only in onResponse, so a failed request leaves both as
                // they were.
                if (!doctor.isBookmarked()) {
                    DoctorApi.collectDoctor(doctor.getId(), new ApiDialogCallback<Bean<String>>(this) {
                        @Override
                        public void onResponse(Bean<String> bean, int i) {
                            App.showToastShort("收藏成功");
                            btnCollect.setImageResource(R.mipmap.ic_collect_fill);
                            doctor.setBookmarked(true);
                            // Broadcast so any receiver listening for this action can reload its
                            // bookmark list.
                            sendBroadcast(new Intent().setAction("REFRESH_COLLECT_LIST"));
                        }
                    });
                } else {
                    DoctorApi.unCollectDoctor(doctor.getId(), new ApiDialogCallback<Bean<String>>(this) {
                        @Override
                        public void onResponse(Bean<String> bean, int i) {
                            App.showToastShort("取消收藏成功");
                            btnCollect.setImageResource(R.mipmap.ic_collect);
                            doctor.setBookmarked(false);
                            sendBroadcast(new Intent().setAction("REFRESH_COLLECT_LIST"));
                        }
                    });
                }
                break;
            case R.id.btn_message:
                Intent intent = new Intent(this, ChatActivity.class);
                // Writes into the activity's shared bundle, so keys already in it, such as the
                // doctor, go to the chat screen as well.
                bundle.putInt("chatType", EaseConstant.CHATTYPE_SINGLE);
                bundle.putString("userId", UrlContact.getEMUserId(doctor.getId()));
                bundle.putString("chatName", doctor.getNickname());
                // The chat screen receives the whole bundle as a single extra under the key
                // "bundle".
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                break;
            case R.id.btn_order:
                //放号
                if ((doctor.getReservationSchedules() != null) && doctor.getReservationSchedules().size() != 0) {
                    // Reuses the same shared bundle, overwriting the doctor key with the current
                    // object, including any changed bookmark flag.
                    bundle.putSerializable("doctor", doctor);
                    IntentUtil.startActivity(this, OrderDoctorActivity.class, bundle);
                }

                break;
        }
    }

    private void initListeners() {
        // Height is 0 before layout, so it is read in a global layout callback instead of here.
        image.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the height is computed and the scroll listener attached only
                // once, not on every later layout.
                image.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Fading ends 100 px before the image's bottom; for example, a 400 px image gives
                // 300. An image 100 px tall or less makes this 0 or negative, so the middle branch
                // of onScrollChanged is never taken and the bar jumps straight to opaque.
                imageHeight = image.getHeight() - 100;
                // Attached only after imageHeight is known, so scroll events never use the initial
                // 0.
                scrollview.setScrollViewListener(DoctorStudioDetailActivity.this);
            }
        });
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int l, int y, int oldl, int oldy) {
        // 标题栏透明度随滚动距离渐变
        if (y <= 0) {
            titleBar.setBackgroundColor(Color.argb(0, 38, 172, 113));
            title.setText("名医详情");
        } else if (y > 0 && y <= imageHeight) {
            // Linear fade; for example, with imageHeight 300 and y 150, scale is 0.5, alpha is
            // 127.5 and the cast gives 127. Since y is at least 1 and at most imageHeight here,
            // imageHeight is positive and the division is safe.
            float scale = (float) y / imageHeight;
            float alpha = (255 * scale);
            titleBar.setBackgroundColor(Color.argb((int) alpha, 38, 172, 113));
        } else {
            titleBar.setBackgroundColor(Color.argb(255, 38, 172, 113));
            // Sets the same title as initView, so the visible text stays the same at either end of
            // the fade.
            title.setText("名医详情");
        }
    }
}
