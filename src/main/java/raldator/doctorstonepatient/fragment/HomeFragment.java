/*
 * Runs the patient home screen: a pull-to-refresh list of chat sessions, an auto-advancing banner
 * pager, news and system-message previews with unread dots, and shortcuts to doctor-related
 * screens. initData, and later refreshData, load the chat client's conversations newest first.
 * getData then walks them one at a time through the shared count index. Service conversations only
 * update preference flags, system-message rows or broadcasts. Doctor and work-group conversations
 * are fetched from the server and collected in copySessions. When the walk ends, paixu swaps that
 * list into the adapter's list, orders it with pinned rows first, recomputes the app badge total
 * and clears the isRefresh guard that stops a second walk from starting.
 */
package raldator.doctorstonepatient.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseConstant;
import com.raldator.greendao.gen.StickSessionDao;
import com.raldator.greendao.gen.SystemMessageDao;
import com.velritix.api.ApiResultConstant;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.activity.BindDoctorWithInvitationCodeActivity;
import raldator.doctorstonepatient.activity.ChatActivity;
import raldator.doctorstonepatient.activity.CreateQuickActivity;
import raldator.doctorstonepatient.activity.DoctorSearchActivity;
import raldator.doctorstonepatient.activity.DoctorStudioActivity;
import raldator.doctorstonepatient.activity.ExclusiveActivity;
import raldator.doctorstonepatient.activity.HealthActivity;
import raldator.doctorstonepatient.activity.InformationListActivity;
import raldator.doctorstonepatient.activity.MainActivity;
import raldator.doctorstonepatient.activity.MyDepartmentActivity;
import raldator.doctorstonepatient.activity.ScanActivity;
import raldator.doctorstonepatient.activity.SettingUserInfoActivity;
import raldator.doctorstonepatient.activity.SystemMessageActivity;
import raldator.doctorstonepatient.activity.WebViewActivity;
import raldator.doctorstonepatient.adapter.BannerAdapter;
import raldator.doctorstonepatient.adapter.SessionAdapter;
import raldator.doctorstonepatient.api.DoctorApi;
import raldator.doctorstonepatient.api.InformationApi;
import raldator.doctorstonepatient.api.SettingApi;
import raldator.doctorstonepatient.api.UserApi;
import raldator.doctorstonepatient.api.WorkGroupApi;
import raldator.doctorstonepatient.base.BaseTitleFragment;
import raldator.doctorstonepatient.bean.Bannar;
import raldator.doctorstonepatient.bean.Doctor;
import raldator.doctorstonepatient.bean.Information;
import raldator.doctorstonepatient.bean.InformationList;
import raldator.doctorstonepatient.bean.Session;
import raldator.doctorstonepatient.bean.StickSession;
import raldator.doctorstonepatient.bean.SystemMessage;
import raldator.doctorstonepatient.bean.UserInfo;
import raldator.doctorstonepatient.bean.WorkGroup;
import raldator.doctorstonepatient.callback.APIResponseCallback;
import raldator.doctorstonepatient.callback.APIResponseListCallback;
import raldator.doctorstonepatient.callback.ResponseListWrapper;
import raldator.doctorstonepatient.callback.ResponseWrapper;
import raldator.doctorstonepatient.constant.ActionConstant;
import raldator.doctorstonepatient.constant.PointType;
import raldator.doctorstonepatient.dialog.ConfirmDialog;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;
import raldator.doctorstonepatient.listener.MyOnItemClickListener1;
import raldator.doctorstonepatient.manager.GreenDaoManager;
import raldator.doctorstonepatient.manager.UserManager;
import raldator.doctorstonepatient.util.DateUtil;
import raldator.doctorstonepatient.util.DensityUtil;
import raldator.doctorstonepatient.util.IntentUtil;
import raldator.doctorstonepatient.util.SharedPreferencUtil;
import raldator.doctorstonepatient.util.StringUtil;
import raldator.doctorstonepatient.view.VpSwipeRefreshLayout;

/**
 * Acts as the pull-to-refresh listener and as the row click and long-click listener of the session
 * adapter.
 */
public class HomeFragment extends BaseTitleFragment implements SwipeRefreshLayout.OnRefreshListener, MyOnItemClickListener1 {


    @BindView(R.id.rv)
    SwipeMenuRecyclerView rv;


    @BindView(R.id.appointment)
    LinearLayout appointment;
    @BindView(R.id.health_record)
    LinearLayout healthRecord;
    @BindView(R.id.my_department)
    LinearLayout myDepartment;
    @BindView(R.id.swipe)
    VpSwipeRefreshLayout swipe;
    /**
     * The list the adapter shows; it is only replaced as a whole at the end of a walk, or edited
     * in place by pinning and deleting.
     */
    private List<Session> sessions;
    /**
     * Collects sessions as getData resolves each conversation, so the shown list is not changed
     * while server requests are still pending.
     */
    private List<Session> copySessions;
    private SessionAdapter adapter;
    /**
     * Index into conversations of the next conversation getData handles; refreshData resets it to
     * 0 before each new walk.
     */
    private int count = 0;
    @BindView(R.id.un_read_message_count)
    ImageView unReadMessageCount;
    @BindView(R.id.un_read_info_count)
    ImageView unReadInfoCount;
    @BindView(R.id.layout_point)
    LinearLayout layoutPoint;
    private BannerAdapter bannerAdapter;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    StickSessionDao stickSessionDao;
    /**
     * In-memory copy of the pin rows; isStick and getId search it, so it has to be reloaded after
     * every insert or delete on stickSessionDao.
     */
    private List<StickSession> stickSessions;
    /**
     * True while a getData walk is in progress; refreshData ignores requests while it is set, and
     * paixu or an empty conversation list clears it.
     */
    private boolean isRefresh = false;
    private boolean isNewInfo = false;
    private boolean isNewMessage = false;

    /**
     * Snapshot of the chat client's conversations, newest last message first, that getData walks
     * by index.
     */
    private List<EMConversation> conversations = new ArrayList<>();
    /**
     * Registered in onViewCreated and removed in onDestroyView. The getData support branch sends
     * REFRESH_SUPPORT too, so this receiver also hears the fragment's own broadcast.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A list refresh still goes through refreshData, so it does nothing while a walk is
            // running.
            if (intent.getAction().equals(ActionConstant.REFRESH_CONVERSATION_LIST)) {
                refreshData();
            } else if (intent.getAction().equals(ActionConstant.REFRESH_SUPPORT)) {
                SharedPreferencUtil.getInstance();
                isSupport = SharedPreferencUtil.getValue("isSupport", false);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setTip();
                    }
                });

            }
        }
    };
    /**
     * System messages of the current user, sorted newest first by systemMessagePaixu; index 0
     * feeds the preview labels.
     */
    private List<SystemMessage> systemMessageList;
    SystemMessageDao smDao = GreenDaoManager.getInstance().getNewSession().getSystemMessageDao();
    /**
     * Message code for the banner auto-advance; the page listener and onDestroyView remove or
     * repost it by this code.
     */
    private final int HOME_AD_RESULT = 1;
    @BindView(R.id.message_content)
    TextView messageContent;
    @BindView(R.id.message_time)
    TextView messageTime;
    @BindView(R.id.information)
    LinearLayout information;
    @BindView(R.id.system_message)
    LinearLayout systemMessage;
    @BindView(R.id.info_content)
    TextView infoContent;
    @BindView(R.id.info_time)
    TextView infoTime;
    @BindView(R.id.quick_diagnose)
    LinearLayout quickDiagnose;
    @BindView(R.id.studio)
    LinearLayout studio;
    @BindView(R.id.tip)
    ImageView tip;
    /**
     * Banner items the BannerAdapter shows; it is filled in place so the adapter keeps the same
     * list reference.
     */
    private List<Bannar> bannerImagePaths;
    /**
     * Dot index of the page selected last, computed as position modulo size.
     */
    private int pos =0;
    /**
     * Number of banners; 0 until the banner request succeeds, and onPageSelected does nothing
     * while it is 0, which also keeps the modulo from dividing by zero.
     */
    private int size =0;
    /**
     * Whether the support conversation has unread messages; setTip shows the tip icon from it and
     * it is mirrored in the "isSupport" preference.
     */
    private boolean isSupport = false;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // Reads the stored support flag before setTip, so the tip icon is right before any
        // conversation has been walked.
        SharedPreferencUtil.getInstance();
        isSupport = SharedPreferencUtil.getValue("isSupport", false);
        setTip();
        // Pin rows are loaded here, before initData runs getData, because getData's session
        // builders call isStick on this list.
        stickSessionDao = GreenDaoManager.getInstance().getNewSession().getStickSessionDao();
        stickSessions = stickSessionDao.loadAll();

        setTitle("首页");
        // The title bar's back slot is turned into a customer-service button. Tapping it clears
        // the support flag in memory and in preferences, hides the tip, then opens a single chat
        // with the IM id stored under "patient.im.support" in App.map.
        setBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencUtil.putValue("isSupport", false);
                isSupport = false;
                setTip();
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("chatType", EaseConstant.CHATTYPE_SINGLE);
                bundle.putString("userId", App.map.get("patient.im.support").getValue());
                bundle.putString("chatName", "客服");
                bundle.putInt("chat_type",ChatActivity.CHAT_SERVICE);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        }, R.mipmap.icon_customer_service);

        // Both lists are created before the adapter is built, and the adapter is given sessions
        // itself, so later clear and addAll calls on this list show up after notifyDataSetChanged.
        sessions = new ArrayList<>();
        copySessions = new ArrayList<>();

        systemMessageList = new ArrayList<>();
        // 创建Adapter。
        adapter = new SessionAdapter(getActivity(), sessions);
        adapter.setMyOnItemClickListener(this);
        // 禁止拖拽。
        rv.setLongPressDragEnabled(false);
        //设置layoutManager
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 为RecyclerView设置Adapter。
        rv.setAdapter(adapter);
        // 设置菜单创建器。
        rv.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                // Each menu button is a square of 65 dp converted to pixels by DensityUtil.
                int width = DensityUtil.dip2px(getActivity(),65);
                int height = width;
                // Rows of view type 1 get the unpin label and all other rows get the pin label;
                // either way the right menu has one button, at menuPosition 0.
                if (viewType == 1) {
                    SwipeMenuItem topHo = new SwipeMenuItem(getActivity())
                            .setBackgroundColor(Color.LTGRAY)
                            .setText("取消置顶")
                            .setTextColor(Color.WHITE) // 文字颜色。
                            .setWidth(width)
                            .setHeight(height);
                    rightMenu.addMenuItem(topHo); // 添加一个按钮到右侧菜单。

                }else {
                    SwipeMenuItem topHo = new SwipeMenuItem(getActivity())
                            .setBackgroundColor(Color.LTGRAY)
                            .setText("置顶")
                            .setTextColor(Color.WHITE) // 文字颜色。
                            .setWidth(width)
                            .setHeight(height);
                    rightMenu.addMenuItem(topHo); // 添加一个按钮到右侧菜单。
                }
            }
        });

        // The menu closes first, then only right-side menu events act on the row at position.
        rv.setSwipeMenuItemClickListener(new OnSwipeMenuItemClickListener() {
            @Override
            public void onItemClick(Closeable closeable, int position, int menuPosition, int direction) {
                //关闭侧滑菜单
                closeable.smoothCloseMenu();

                // 只处理右侧菜单
                if (direction == -1) {
                    // This branch clears the pin, deletes any pin row, deletes the conversation
                    // from the chat client, removes the row and recomputes App.badeCount from the
                    // unread counts of the rows that are left.
                    if (menuPosition == 1) {// 第二项是删除。
                        sessions.get(position).setStick(false);
                        // getId returns -1 when the conversation has no pin row, so deleteByKey
                        // only runs for a key that exists.
                        if (getId(sessions.get(position).getConversation().conversationId()) !=-1){
                            stickSessionDao.deleteByKey(getId(sessions.get(position).getConversation().conversationId()));
                        }
                        EMClient.getInstance().chatManager().deleteConversation(sessions.get(position).getConversation().conversationId(), false);
                        sessions.remove(position);
                        App.badeCount=0;
                        for (int i = 0; i <sessions.size() ; i++) {
                            App.badeCount = App.badeCount +sessions.get(i).getConversation().getUnreadMsgCount();
                            App.getInstance().startBadeHandler();
                        }
                        adapter.notifyDataSetChanged();
                    } else if (menuPosition == 0) {// 第一项切换置顶状态。
                        // Toggles the pin. Unpinning deletes the DAO row found by getId; pinning
                        // inserts a StickSession with a null key and the conversation id.
                        if (sessions.get(position).isStick()){
                            sessions.get(position).setStick(false);
                            if (getId(sessions.get(position).getConversation().conversationId()) !=-1){
                                stickSessionDao.deleteByKey(getId(sessions.get(position).getConversation().conversationId()));
                            }

                        }else {
                            sessions.get(position).setStick(true);
                            StickSession stickSession=new StickSession(null,sessions.get(position).getConversation().conversationId(),true);
                            stickSessionDao.insertOrReplace(stickSession);
                        }
                        // The cache is reloaded before paixu so later isStick calls see the
                        // change. paixu then moves the row, for example a newly pinned row jumps
                        // to the top.
                        stickSessions = stickSessionDao.loadAll();
                        paixu();
                    }
                }
            }
        });

        //设置下拉刷新
        swipe.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light));
        swipe.setOnRefreshListener(this);
        // initBanner sets up the pager with an empty list and starts the timer; initBannerData
        // fills it once the server answers.
        initBanner();
        initBannerData();
    }

    /**
     * Wires the empty banner list to the pager, makes a tap open the banner's page URL in
     * WebViewActivity, and links page changes to the dots and the 3-second auto-advance.
     */
    private void initBanner() {
        bannerImagePaths = new ArrayList<>();
        bannerAdapter = new BannerAdapter(getActivity(),bannerImagePaths);
        viewpager.setAdapter(bannerAdapter);
        bannerAdapter.setMyOnItemClickListener(new MyOnItemClickListener() {
            @Override
            public void OnClickListener(View view, int adapterPosition) {
                Bundle bundle = new Bundle();
                bundle.putString("title","资讯详情");
                bundle.putString("url",bannerImagePaths.get(adapterPosition).getPage());
                IntentUtil.startActivity(getActivity(),WebViewActivity.class,bundle);
            }
        });

        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With no banners loaded there are no dots to move and no modulo to take.
                if (size == 0) {
                    return;
                }

                try {
                    // Maps the unbounded pager position onto a dot index; with 3 banners, position
                    // 3001 lights dot 1.
                    refreshPoint(position % size);
                }catch (Exception e){

                }
                // Any pending advance is dropped and a new one is queued 3000 ms out, so each
                // page, whether the user or the handler selected it, is shown for a full interval.
                if (mHandler.hasMessages(HOME_AD_RESULT))
                    mHandler.removeMessages(HOME_AD_RESULT);
                mHandler.sendEmptyMessageDelayed(HOME_AD_RESULT, 3000);
                pos = position % size;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A drag cancels the pending advance; the next onPageSelected queues it again.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    if (mHandler.hasMessages(HOME_AD_RESULT))
                        mHandler.removeMessages(HOME_AD_RESULT);
                }
            }
        });
        //初始化小点
        initPointsLayout(size);
        // 设置viewPager当前的位置为size的1000倍，处理广告循环滚动
        viewpager.setCurrentItem(size * 1000  , false);
        // Queues the first auto-advance; from then on onPageSelected keeps the cycle going.
        mHandler.sendEmptyMessageDelayed(HOME_AD_RESULT, 3000);
    }

    /**
     * Rebuilds the dot row with one 15 dp square per banner and 2 dp side margins, with the first
     * dot lit; a size of 0 leaves the row empty.
     */
    private void initPointsLayout(int size) {
        layoutPoint.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView point = new ImageView(getContext());
            float density = getResources().getDisplayMetrics().density;
            int length = (int) (density * 15);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    length, length);
            layoutParams.leftMargin = (int) (density * 2);
            layoutParams.rightMargin = (int) (density * 2);
            point.setLayoutParams(layoutParams);
            // The first dot is lit because callers jump to item size * 1000, and that index modulo
            // size is 0.
            if (i == 0) {
                point.setBackgroundResource(R.mipmap.dot_enable);
            } else {
                point.setBackgroundResource(R.mipmap.dot_normal);
            }
            layoutPoint.addView(point);
        }
    }

    /**
     * 刷新当前位置的小点
     *
     * @param location
     */
    private void refreshPoint(int location) {
        // Lights only the dot whose index equals location and resets the others; a location
        // outside the child range leaves every dot unlit.
        if (layoutPoint == null) {
            return;
        }
        for (int i = 0; i < layoutPoint.getChildCount(); i++) {
            if (i == location) {
                layoutPoint.getChildAt(i).setBackgroundResource(R.mipmap.dot_enable);
            } else {
                layoutPoint.getChildAt(i).setBackgroundResource(R.mipmap.dot_normal);
            }
        }
    }

    /**
     * Runs the first walk and the first refresh of the news and system-message previews, then
     * checks whether a doctor is bound.
     */
    @Override
    protected void initData() {
        SharedPreferencUtil.getInstance();
        isNewInfo = SharedPreferencUtil.getValue("isNewInfo", false);
        // Fills the shared list that getData reads by index; count is still 0 here, so the walk
        // starts at the newest conversation.
        conversations.addAll(loadConversationList());
        // The first walk counts as a refresh, so a pull made while it runs does not start a
        // second one.
        isRefresh = true;
        getData();
        getInfo();
        getSystemMessage();
        systemMessagePaixu();
        // Index 0 is the newest message only because systemMessagePaixu ran just before.
        if (systemMessageList.size() > 0) {
            messageContent.setText(systemMessageList.get(0).getContent());
            messageTime.setText(DateUtil.longToData(systemMessageList.get(0).getCreateAt()));
        } else {
            isNewMessage = false;
            SharedPreferencUtil.putValue("isNewMessage", isNewMessage);
        }
        // isNewMessage is not read from preferences here; the dot reflects whatever the walk has
        // set so far.
        if (isNewMessage) {
            unReadMessageCount.setVisibility(View.VISIBLE);
        } else {
            unReadMessageCount.setVisibility(View.GONE);
        }
        // Asks the server whether a doctor is bound; on failure it offers the bind dialog.
        isBundDoctor();
    }


    /**
     * When the bind-doctor request does not return the success code, this shows a dialog offering
     * a QR scan, an invitation code or cancel, then checks the profile. On success nothing is
     * shown.
     */
    private void isBundDoctor() {
        UserApi.getBindDoctor(new APIResponseCallback<Doctor>(Doctor.class) {
            @Override
            public void onResponse(ResponseWrapper<Doctor> wrapper, int requestCode) {
                if (wrapper.getCode() != ApiResultConstant.SUCCESS.getCode()) {
                    final Dialog dialog = new Dialog(mActivity, R.style.Mydialog);
                    View inflate = LayoutInflater.from(mActivity).inflate(R.layout.dialog_bind_doctor, null);
                    dialog.setContentView(inflate);
                    inflate.findViewById(R.id.scan).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The scan result comes back through this fragment's onActivityResult,
                            // where requestCode is not 11, so it takes the scan path.
                            IntentIntegrator intentIntegrator = IntentIntegrator.forSupportFragment(HomeFragment.this)
                                    .setCaptureActivity(ScanActivity.class)
                                    .setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)
                                    .setPrompt("将二维码放入框内，即可自动扫描")
                                    .setOrientationLocked(false)
                                    .setCaptureActivity(ScanActivity.class);
                            intentIntegrator.initiateScan();
                            dialog.dismiss();
                        }
                    });
                    inflate.findViewById(R.id.invite).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(mActivity, BindDoctorWithInvitationCodeActivity.class));
                            dialog.dismiss();
                        }
                    });
                    inflate.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    // The profile prompt is opened right after the bind dialog, so both can be on
                    // screen at once.
                    checkUserInfo();
                }

            }
        });
    }

    /**
     * Shows the news dot from isNewInfo, then loads the news list with no filters and shows the
     * title of the first row; on failure or an empty list the last title stays.
     */
    private void getInfo() {
        if (isNewInfo) {
            unReadInfoCount.setVisibility(View.VISIBLE);
        } else {
            unReadInfoCount.setVisibility(View.GONE);
        }

        InformationApi.getInformationList(new HashMap<String, String>(), new APIResponseCallback<InformationList>(InformationList.class) {
            @Override
            public void onResponse(ResponseWrapper<InformationList> wrapper, int requestCode) {
                if (wrapper.getCode() == ApiResultConstant.SUCCESS.getCode() && wrapper.getResult().getRows().size() > 0) {
                    Information information = wrapper.getResult().getRows().get(0);
                    infoContent.setText(information.getTitle());
                }
            }
        });
    }

    /**
     * Handles conversations.get(count), then either moves to the next index or, after the last
     * one, swaps copySessions into sessions and calls paixu. Local conversations advance at once
     * by calling getData again. Server-backed ones advance from onAfter of their request. For
     * example, with [admin, doctor, group] the admin step runs and recurses, the doctor request's
     * onAfter starts the group request, and the group request's onAfter reaches count 3 and
     * finishes.
     */
    private void getData() {
        // An empty snapshot ends the walk at once: the spinner stops and the guard clears, and
        // paixu is not called, so sessions keeps its old rows.
        if (conversations.size() == 0) {
            swipe.setRefreshing(false);
            isRefresh = false;
            return;
        }
        final EMConversation conversation = conversations.get(count);
        // The admin conversation carries notices in message extensions; it never becomes a list
        // row.
        if (conversation.conversationId().equals("admin")){
            int unReadConut = conversation.getUnreadMsgCount();
            List<EMMessage> msgs_admin = new ArrayList<>();
            if (unReadConut > 0) {
                // Loads unread - 1 messages older than the last one and then adds the last one,
                // which gives all unread messages; with 3 unread, 2 older messages plus the last
                // make 3.
                List<EMMessage> temp = conversation.loadMoreMsgFromDB(conversation.getLastMessage().getMsgId(), unReadConut - 1);
                msgs_admin.addAll(temp);
                msgs_admin.add(conversation.getLastMessage());
            }
            // Marking them read means the next walk does not turn the same notices into system
            // messages again.
            conversation.markAllMessagesAsRead();
            // Each notice is routed by the "msgType" extension: INFORMATION lights the news dot,
            // and the invite, kick and follow-up types become stored system messages.
            for (final EMMessage msg : msgs_admin) {
                Map<String, Object> map_admin = msg.ext();
                if (map_admin.get("msgType").equals("INFORMATION")) {
                    isNewInfo = true;
                    getInfo();
                    SharedPreferencUtil.getInstance();
                    SharedPreferencUtil.putValue("isNewInfo", true);
                } else if (map_admin.get("msgType").equals("WORKING_GROUP_INVITE") ||
                        map_admin.get("msgType").equals("WORKING_GROUP_KICK") || map_admin.get("msgType").equals("FOLLOWUP_NOTIFICATION")) {
                    isNewMessage = true;
                    SharedPreferencUtil.getInstance();
                    SharedPreferencUtil.putValue("isNewMessage", true);
                    EMTextMessageBody body = (EMTextMessageBody) msg.getBody();
                    SystemMessage systemMessage;
                    // Follow-up notices take their text from the "title" extension; invite and
                    // kick notices use the text message body. All of them take their time from the
                    // "createAt" extension, cast to long.
                    if (map_admin.get("msgType").equals("FOLLOWUP_NOTIFICATION")){
                        systemMessage = new SystemMessage(null, (String) map_admin.get("title"), (long) map_admin.get("createAt"), App.user.getId());
                    }else {
                        systemMessage = new SystemMessage(null, body.getMessage(), (long) map_admin.get("createAt"), App.user.getId());
                    }
                    // The row is stored for App.user's id, and the list is reloaded and re-sorted
                    // at once, so the preview shows the newest stored message.
                    smDao.insertOrReplace(systemMessage);
                    getSystemMessage();
                    systemMessagePaixu();
                    if (systemMessageList.size() > 0) {
                        messageContent.setText(systemMessageList.get(0).getContent());
                        messageTime.setText(DateUtil.longToData(systemMessageList.get(0).getCreateAt()));
                    } else {
                        isNewMessage = false;
                        SharedPreferencUtil.putValue("isNewMessage", isNewMessage);
                    }
                    if (isNewMessage) {
                        unReadMessageCount.setVisibility(View.VISIBLE);
                    } else {
                        unReadMessageCount.setVisibility(View.GONE);
                    }
                }
            }
            // Local branches advance the index themselves; if this was the last conversation the
            // collected sessions are published now.
            count++;
            if (count >= conversations.size()) {
                sessions.clear();
                sessions.addAll(copySessions);
                paixu();
            } else {
                getData();
            }
        }else if (conversation.conversationId().equals(App.map.get("patient.im.support").getValue())){
            if (conversation.getUnreadMsgCount() >0) {
                SharedPreferencUtil.putValue("isSupport", true);
                getActivity().sendBroadcast(new Intent().setAction(ActionConstant.REFRESH_SUPPORT));
                isSupport = true;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setTip();
                    }
                });
            }
            count++;
            if (count >= conversations.size()) {
                sessions.clear();
                sessions.addAll(copySessions);
                paixu();
            } else {
                getData();
            }
        }else if (conversation.conversationId().equals(App.map.get("patient.im.consultant").getValue())){
            if (conversation.getUnreadMsgCount() >0) {
                SharedPreferencUtil.putValue("isConsultant", true);
            }
            count++;
            if (count >= conversations.size()) {
                sessions.clear();
                sessions.addAll(copySessions);
                paixu();
            } else {
                getData();
            }
        }else if (conversation.conversationId().equals(App.map.get("patient.im.medicine").getValue())){
            if (conversation.getUnreadMsgCount() >0) {
                SharedPreferencUtil.putValue("isMedicine", true);
                getActivity().sendBroadcast(new Intent().setAction(ActionConstant.REFRESH_MEDICINE));
            }
            count++;
            if (count >= conversations.size()) {
                sessions.clear();
                sessions.addAll(copySessions);
                paixu();
            } else {
                getData();
            }
        }else if (conversation.getType() == EMConversation.EMConversationType.Chat){

            // The doctor id is the text after the last '-' of the conversation id, for example
            // "abc-42" gives 42. With no '-', lastIndexOf gives -1 and the whole id is parsed.
            int id = Integer.parseInt(conversation.conversationId().substring(conversation.conversationId().lastIndexOf("-") + 1, conversation.conversationId().length()));
            // Builds a single-chat row from the doctor's nickname and avatar; the row's type is
            // not set here.
            DoctorApi.getDoctorDetail(id, new APIResponseCallback<UserInfo>(UserInfo.class) {
                @Override
                public void onResponse(ResponseWrapper<UserInfo> wrapper, int requestCode) {
                    if (wrapper.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                        Session session = new Session();
                        session.setName(wrapper.getResult().getNickname());
                        session.setAvatar(wrapper.getResult().getAvatar());
                        session.setConversation(conversation);
                        // The pin state comes from the cached pin rows, so pins survive each
                        // rebuild of the list.
                        if (isStick(conversation.conversationId())){
                            session.setStick(true);
                        }
                        copySessions.add(session);
                    }
                }

                // onAfter drives the walk for server-backed conversations, so the next
                // conversation is handled whether this request succeeded or not; a failed lookup
                // only drops that row.
                @Override
                public void onAfter(int requestCode) {
                    super.onAfter(requestCode);
                    count++;
                    if (count >= conversations.size()) {
                        sessions.clear();
                        sessions.addAll(copySessions);
                        paixu();
                    } else {
                        getData();
                    }
                }
            });
        }else if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
            // Logs the group's conversation id under the tag "HOMEDEV" before the lookup.
            Log.e("HOMEDEV", "conversation.conversationId():" + conversation.conversationId());
            // Looks up the work group by the conversation id. Patient groups become type 2 rows
            // and notification groups type 3 rows; groups of any other type get no row.
            WorkGroupApi.getWorkGroupDetailWithHXID(conversation.conversationId(), new APIResponseCallback<WorkGroup>(WorkGroup.class) {
                @Override
                public void onResponse(ResponseWrapper<WorkGroup> wrapper, int requestCode) {
                    if (wrapper.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                        WorkGroup workGroup = wrapper.getResult();
                        Session session = new Session();
                        if (workGroup.getType().equals("WITH_PATIENT")) {
                            session.setName(workGroup.getGroupName());
                            session.setType(2);
                            session.setAvatar(workGroup.getGroupAvatar());
                            session.setConversation(conversation);
                            if (isStick(conversation.conversationId())){
                                session.setStick(true);
                            }
                            copySessions.add(session);
                        } else if (workGroup.getType().equals("NOTIFICATION")) {
                            session.setName(workGroup.getGroupName());
                            session.setType(3);
                            session.setAvatar(workGroup.getGroupAvatar());
                            session.setConversation(conversation);
                            if (isStick(conversation.conversationId())){
                                session.setStick(true);
                            }
                            copySessions.add(session);
                        }
                    }
                }

                @Override
                public void onAfter(int requestCode) {
                    super.onAfter(requestCode);
                    count++;
                    if (count >= conversations.size()) {
                        sessions.clear();
                        sessions.addAll(copySessions);
                        paixu();
                    } else {
                        getData();
                    }
                }
            });
        }
    }

    /**
     * Shows the tip icon only while isSupport is true.
     */
    private void setTip() {
        if (isSupport){
            tip.setVisibility(View.VISIBLE);
        }else {
            tip.setVisibility(View.GONE);
        }
    }

    /**
     * Matches on HXId against stickSessions, which is loaded from the database in initView and
     * reloaded after each pin or unpin.
     */
    public boolean isStick(String conversationId){
        for (int i = 0; i <stickSessions.size() ; i++) {
            if (stickSessions.get(i).getHXId().equals(conversationId)){
                return true;
            }
        }
        return false;
    }
    /**
     * Returns the DAO key of the pin row for a conversation, or -1 when it is not pinned, in which
     * case callers skip deleteByKey.
     */
    public long getId(String conversationId){
        for (int i = 0; i <stickSessions.size() ; i++) {
            if (stickSessions.get(i).getHXId().equals(conversationId)){
                return stickSessions.get(i).getId();
            }
        }
        return -1;
    }
    /**
     * Request code 11 means a chat screen opened from the list has closed, so the list is rebuilt.
     * Any other code is given to the QR scan parser.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11) {
            refreshData();
        } else {
            // parseActivityResult returns null for results that are not from a scan, and the
            // contents are null when the scan was cancelled; both cases do nothing.
            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (scanResult != null) {
                // handle scan result
                if (scanResult.getContents() != null) {
                    final String scanRe = scanResult.getContents();
                    final ConfirmDialog dialog = new ConfirmDialog(mActivity);
                    dialog.show();
                    dialog.setContent("是否绑定该医生");
                    dialog.setListener(new ConfirmDialog.MyConfirmClickListener() {
                        @Override
                        public void onOk() {
                            // Takes the text after the last '?' as a query string; with no '?' the
                            // whole scanned text is used. For "x?a=1&id=42" this gives
                            // "a=1&id=42".
                            String substring = scanRe.substring(scanRe.lastIndexOf("?") + 1, scanRe.length());
                            // Each "key=value" pair is checked, and every pair named "id" starts
                            // its own bind request.
                            String[] split = substring.split("&");
                            for (int i = 0; i < split.length; i++) {
                                String[] keyValue = split[i].split("=");

                                // Only the "id" key is used; other pairs are skipped.
                                if (keyValue[0].equals("id")) {
                                    // An id that is missing or not an integer binds nobody.
                                    int doctorId;
                                    try {
                                        doctorId = Integer.parseInt(keyValue[1]);
                                    } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                                        showToast("没有符合数据");
                                        continue;
                                    }
                                    // Binds the doctor. On success it grants the two point types
                                    // with the same doctor id and reopens MainActivity; on failure
                                    // it shows the server's message.
                                    UserApi.bindDoctor(doctorId, new APIResponseCallback<String>(String.class) {
                                        @Override
                                        public void onResponse(ResponseWrapper<String> wrapper, int requestCode) {
                                            if (wrapper.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                                                showToast("绑定成功");
                                                // keyValue[1] was already parsed into doctorId
                                                // before the request, so this parse gets the same
                                                // number.
                                                UserManager.getInstance().userPointGet(PointType.PBDZSYS,Integer.parseInt(keyValue[1]));
                                                UserManager.getInstance().userPointGet(PointType.DXZBDHZ,Integer.parseInt(keyValue[1]));
                                                IntentUtil.startActivity(getActivity(), MainActivity.class);
                                            } else {
                                                showToast(wrapper.getMessage());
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
     * One handler for all home shortcuts. The exclusive-doctor and department entries first
     * confirm that a doctor is bound, and show the bind dialog when not.
     */
    @OnClick({R.id.quick_diagnose,R.id.information,R.id.appointment, R.id.health_record, R.id.my_department, R.id.exclusive_doctor, R.id.system_message,R.id.studio})
    public void onClick(View v) {
        switch (v.getId()) {
            // On success the bound doctor is passed to ExclusiveActivity in the bundle under
            // "doctor".
            case R.id.exclusive_doctor:
                UserApi.getBindDoctor(new APIResponseCallback<Doctor>(Doctor.class) {
                    @Override
                    public void onResponse(ResponseWrapper<Doctor> wrapper, int requestCode) {
                        if (wrapper.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("doctor",wrapper.getResult());
                            IntentUtil.startActivity(mActivity, ExclusiveActivity.class,bundle);
                        } else {
                            final Dialog dialog = new Dialog(mActivity, R.style.Mydialog);
                            View inflate = LayoutInflater.from(mActivity).inflate(R.layout.dialog_bind_doctor, null);
                            dialog.setContentView(inflate);
                            inflate.findViewById(R.id.scan).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    IntentIntegrator intentIntegrator = IntentIntegrator.forSupportFragment(HomeFragment.this)
                                            .setCaptureActivity(ScanActivity.class)
                                            .setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)
                                            .setPrompt("将二维码放入框内，即可自动扫描")
                                            .setOrientationLocked(false)
                                            .setCaptureActivity(ScanActivity.class);
                                    intentIntegrator.initiateScan();
                                    dialog.dismiss();
                                }
                            });
                            inflate.findViewById(R.id.invite).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(mActivity, BindDoctorWithInvitationCodeActivity.class));
                                    dialog.dismiss();
                                }
                            });
                            inflate.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    }
                });
                break;
            case R.id.appointment:
                Bundle bundle = new Bundle();
                bundle.putInt("type",DoctorSearchActivity.AVAILABLE);
                IntentUtil.startActivity(mActivity, DoctorSearchActivity.class,bundle);
                break;
            case R.id.health_record:
                IntentUtil.startActivity(mActivity, HealthActivity.class);
                break;
            // Opens the department screen only when a doctor is bound; otherwise it shows the same
            // bind dialog as isBundDoctor, without the profile check.
            case R.id.my_department:
                UserApi.getBindDoctor(new APIResponseCallback<Doctor>(Doctor.class) {
                    @Override
                    public void onResponse(ResponseWrapper<Doctor> wrapper, int requestCode) {
                        if (wrapper.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                            IntentUtil.startActivity(mActivity, MyDepartmentActivity.class);
                        } else {
                            final Dialog dialog = new Dialog(mActivity, R.style.Mydialog);
                            View inflate = LayoutInflater.from(mActivity).inflate(R.layout.dialog_bind_doctor, null);
                            dialog.setContentView(inflate);
                            inflate.findViewById(R.id.scan).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    IntentIntegrator intentIntegrator = IntentIntegrator.forSupportFragment(HomeFragment.this)
                                            .setCaptureActivity(ScanActivity.class)
                                            .setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)
                                            .setPrompt("将二维码放入框内，即可自动扫描")
                                            .setOrientationLocked(false)
                                            .setCaptureActivity(ScanActivity.class);
                                    intentIntegrator.initiateScan();
                                    dialog.dismiss();
                                }
                            });
                            inflate.findViewById(R.id.invite).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(mActivity, BindDoctorWithInvitationCodeActivity.class));
                                    dialog.dismiss();
                                }
                            });
                            inflate.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    }
                });
                break;
            // The news dot is cleared in memory, in preferences and on screen before leaving, so
            // it stays off until a new INFORMATION notice comes in.
            case R.id.information:
                isNewInfo = false;
                SharedPreferencUtil.putValue("isNewInfo", isNewInfo);
                unReadInfoCount.setVisibility(View.GONE);
                IntentUtil.startActivity(getActivity(), InformationListActivity.class);
                break;
            // Same clearing for the system-message dot as for news.
            case R.id.system_message:
                isNewMessage = false;
                SharedPreferencUtil.putValue("isNewMessage", isNewMessage);
                unReadMessageCount.setVisibility(View.GONE);
                IntentUtil.startActivity(getActivity(), SystemMessageActivity.class);
                break;
            case R.id.quick_diagnose:
                IntentUtil.startActivity(getActivity(), CreateQuickActivity.class);
                break;
            case R.id.studio:
                IntentUtil.startActivity(mActivity, DoctorStudioActivity.class);
                break;
        }
    }
    // 按照最后一条消息的时间排序
    protected List<EMConversation> loadConversationList() {
        // 获取所有会话，包括陌生人
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        // Pairs each conversation with its last message time so the sort can compare plain
        // timestamps.
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // Locks the client's conversation map while iterating it, because the client may change it
        // from other threads.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // Conversations with no loaded messages are skipped, since they have no last
                // message to sort by.
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        // If sorting throws, the error is printed and the list keeps map order.
        try {
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<EMConversation> list = new ArrayList<>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }

    /**
     * 根据最后一条消息的时间排序
     *
     * @param conversationList
     */
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        // Orders by timestamp, largest first; times 100, 300 and 200 end up as 300, 200, 100, and
        // equal times compare as 0.
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                if (con1.first.equals(con2.first)) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * Removes duplicate rows by conversation id, orders them, recomputes the badge total and ends
     * the refresh state.
     */
    private void paixu() {
        // 按会话id去重后排序：置顶在前，其余按最后消息时间倒序
        Map<String, Session> newSession = new HashMap<String, Session>();
        // Rows are keyed by conversation id, so when two rows share an id the later one in the
        // list is kept.
        for (int i = 0; i < sessions.size(); i++) {
            newSession.put(sessions.get(i).getConversation().conversationId(), sessions.get(i));
        }
        // The list is refilled in map order, which the sort below then overrides, except among
        // pinned rows.
        sessions.clear();
        for (String key : newSession.keySet()) {
            sessions.add(newSession.get(key));
        }
        Comparator comparator = new Comparator() {
            @Override
            public int compare(Object obj1, Object obj2) {
                Session s1 = (Session) obj1;
                Session s2 = (Session) obj2;
                // Pinned rows sort before unpinned ones.
                if (!s1.isStick() && s2.isStick()) {
                    return 1;
                }else if (s1.isStick() && !s2.isStick()){
                    return -1;
                } else {
                    // Two pinned rows compare as equal, and since Collections.sort is stable they
                    // keep the map order from above.
                    if (s1.isStick() && s2.isStick()){
                        return  0;
                    }else {
                        // Unpinned rows sort by last message time, newest first; for example times
                        // 500 and 800 place the 800 row above.
                        if (s1.getConversation().getLastMessage().getMsgTime() > s2.getConversation().getLastMessage().getMsgTime()) {
                            return -1;
                        } else if (s1.getConversation().getLastMessage().getMsgTime() == s2.getConversation().getLastMessage().getMsgTime()) {
                            return 0;
                        } else if (s1.getConversation().getLastMessage().getMsgTime() < s2.getConversation().getLastMessage().getMsgTime()) {
                            return 1;
                        }
                    }
                }
                return 0;
            }
        };
        Collections.sort(sessions, comparator);
        // The badge total is the sum of unread counts of the shown rows, so service conversations
        // that were never turned into rows do not add to it.
        App.badeCount = 0;
        for (int i = 0; i < sessions.size(); i++) {
            App.badeCount = App.badeCount + sessions.get(i).getConversation().getUnreadMsgCount();
            App.getInstance().startBadeHandler();
        }
        // The adapter is notified, then the spinner stops and the guard clears, so a new refresh
        // may start after this point.
        adapter.notifyDataSetChanged();
        swipe.setRefreshing(false);
        isRefresh = false;
    }

    /**
     * Opens the tapped row's chat with request code 11, so closing the chat rebuilds the list.
     * Type 0 opens a single chat, 2 a patient group chat and 3 a notification group chat; other
     * types do nothing.
     */
    @Override
    public void OnClickListener(View view, int adapterPosition) {
        if (sessions.get(adapterPosition).getType() == 0) {
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            Bundle bundle = new Bundle();
            //1代表单聊，2代表群聊
            bundle.putInt("chatType", EaseConstant.CHATTYPE_SINGLE);
            //会话id
            bundle.putString("userId", sessions.get(adapterPosition).getConversation().conversationId());
            bundle.putString("chatName", sessions.get(adapterPosition).getName());
            intent.putExtra("bundle", bundle);
            startActivityForResult(intent, 11);
        } else if (sessions.get(adapterPosition).getType() == 2) {
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            Bundle bundle = new Bundle();
            //1代表单聊，2代表群聊
            bundle.putInt("chatType", EaseConstant.CHATTYPE_GROUP);
            //会话id
            bundle.putString("userId", sessions.get(adapterPosition).getConversation().conversationId());
            bundle.putString("chatName", sessions.get(adapterPosition).getName());
            bundle.putString("second_title","医患群聊");
            intent.putExtra("bundle", bundle);
            startActivityForResult(intent, 11);
        } else if (sessions.get(adapterPosition).getType() == 3) {
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            Bundle bundle = new Bundle();
            //1代表单聊，2代表群聊
            bundle.putInt("chatType", EaseConstant.CHATTYPE_GROUP);
            //会话id
            bundle.putString("userId", sessions.get(adapterPosition).getConversation().conversationId());
            bundle.putString("chatName", sessions.get(adapterPosition).getName());
            bundle.putString("second_title","群通知");
            bundle.putInt("chat_type",ChatActivity.NOTIFICATION);
            intent.putExtra("bundle", bundle);
            startActivityForResult(intent, 11);
        }
    }

    /**
     * A long press asks for confirmation before deleting the session at the pressed position.
     */
    @Override
    public void OnLongClickListener(View view, final int adapterPosition) {
        new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("是否删除该会话")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteSessiong(adapterPosition);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Deletes one session in the same way as the swipe menu's delete branch. The remaining rows
     * keep their order, so paixu is not called.
     */
    public void deleteSessiong(int position){
        Session s =sessions.get(position);
        s.setStick(false);
        if (getId(sessions.get(position).getConversation().conversationId()) !=-1){
            stickSessionDao.deleteByKey(getId(sessions.get(position).getConversation().conversationId()));
        }
        // The conversation is removed from the chat client as well, so the next
        // loadConversationList will not bring it back.
        EMClient.getInstance().chatManager().deleteConversation(sessions.get(position).getConversation().conversationId(), false);
        sessions.remove(position);
        App.badeCount =0 ;
        for (int i = 0; i <sessions.size() ; i++) {
            App.badeCount = App.badeCount +sessions.get(i).getConversation().getUnreadMsgCount();
            App.getInstance().startBadeHandler();
        }
        // App.badeCount has already been recomputed from the remaining rows before the adapter is
        // notified.
        adapter.notifyDataSetChanged();
    }

    //设置下拉刷新
    @Override
    public void onRefresh() {
        // A pull does the same as a REFRESH_CONVERSATION_LIST broadcast.
        refreshData();
    }

    /**
     * Starts a new walk only when none is running; otherwise it just stops the spinner. It also
     * reloads the news and system-message previews.
     */
    private void refreshData() {
        if (!isRefresh) {
            isRefresh = true;
            // The index, the collected sessions and the conversation snapshot are all reset before
            // getData, because the walk reads all three.
            count = 0;
            copySessions.clear();
            conversations.clear();
            conversations.addAll(loadConversationList());
            getData();
            getInfo();
            getSystemMessage();
            systemMessagePaixu();
            if (systemMessageList.size() > 0) {
                messageContent.setText(systemMessageList.get(0).getContent());
                messageTime.setText(DateUtil.longToData(systemMessageList.get(0).getCreateAt()));
            } else {
                isNewMessage = false;
                SharedPreferencUtil.putValue("isNewMessage", isNewMessage);
            }
            // App.messageBageCount is set to 1 or 0 from the system-message dot, and the badge
            // handler is restarted to show it.
            if (isNewMessage) {
                unReadMessageCount.setVisibility(View.VISIBLE);
                App.messageBageCount= 1;
                App.getInstance().startBadeHandler();
            } else {
                unReadMessageCount.setVisibility(View.GONE);
                App.messageBageCount= 0;
                App.getInstance().startBadeHandler();
            }
        }else {
            // A pull during a running walk only hides the spinner; the running walk's paixu still
            // refreshes the list.
            swipe.setRefreshing(false);
        }

    }

    public HomeFragment() {
    }

    /**
     * Reloads the current user's stored system messages. The labels set here come from the
     * unsorted first row; callers sort the list and set them again.
     */
    private void getSystemMessage() {
        systemMessageList.clear();
        // Only rows whose user id is App.user's id are loaded, so messages of another account
        // stored on the device stay hidden.
        List<SystemMessage> systemMessageList_temp = smDao.queryBuilder().where(SystemMessageDao.Properties.UserId.eq(App.user.getId())).build().list();
        systemMessageList.addAll(systemMessageList_temp);
        if (systemMessageList.size() > 0) {
            messageContent.setText(systemMessageList.get(0).getContent());
            messageTime.setText(DateUtil.longToData(systemMessageList.get(0).getCreateAt()));
        } else {
            messageContent.setText("");
            messageTime.setText("");
        }
    }

    /**
     * Sorts the system messages by creation time, newest first; times 100, 300 and 200 become 300,
     * 200, 100.
     */
    private void systemMessagePaixu() {
        Comparator comparator = new Comparator() {
            @Override
            public int compare(Object obj1, Object obj2) {
                SystemMessage s1 = (SystemMessage) obj1;
                SystemMessage s2 = (SystemMessage) obj2;
                if (s1.getCreateAt() > s2.getCreateAt()) {
                    return -1;
                } else if (s1.getCreateAt() == s2.getCreateAt()) {
                    return 0;
                } else if (s1.getCreateAt() < s2.getCreateAt()) {
                    return 1;
                }
                return 0;
            }
        };
        Collections.sort(systemMessageList, comparator);
    }

    /**
     * Offers to open the profile editor when the nickname fails StringUtil.ChineseNameTest or the
     * birth date or gender is empty. It returns at once when no user is loaded.
     */
    public void checkUserInfo() {
        if (App.user == null){
            return;
        }
        if (!StringUtil.ChineseNameTest(App.user.getNickname()) || TextUtils.isEmpty(App.user.getBirthDate()) ||
                TextUtils.isEmpty(App.user.getGender())) {
            new ConfirmDialog(getActivity()).show("提示", "请完善个人资料，便于医生管理", "去完善", new
                    ConfirmDialog.CallBack() {
                @Override
                public void confirm() {
                    startActivity(new Intent(getActivity(), SettingUserInfoActivity.class));
                }

                @Override
                public void cancel() {

                }
            });
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The filter covers both actions the receiver handles.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ActionConstant.REFRESH_CONVERSATION_LIST);
        filter.addAction(ActionConstant.REFRESH_SUPPORT);
        // Registered once for the life of the view, so it also hears the screens opened on top
        // of it; it listens for list refreshes and support-unread changes.
        getActivity().registerReceiver(receiver,filter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated, so the activity does not keep this
        // fragment's receiver after its view is gone.
        getActivity().unregisterReceiver(receiver);
        // Stops the banner's auto-advance; initBanner starts it again with a new view.
        mHandler.removeMessages(HOME_AD_RESULT);
    }

    /**
     * 通过使用Handler实现无限轮播，及自定义轮播的间隔时间
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Moves one page forward with animation; the resulting onPageSelected queues the next
            // advance, which keeps the loop running.
            if (msg.what == HOME_AD_RESULT) {
                viewpager.setCurrentItem(viewpager.getCurrentItem() + 1, true);
            }
        }
    };

    /**
     * Loads the banners from the server. On success it replaces the list, updates size, rebuilds
     * the dots and jumps to the middle index.
     */
    private void initBannerData() {
        SettingApi.getBannerData(new APIResponseListCallback<Bannar>(Bannar.class) {
            @Override
            public void onResponse(ResponseListWrapper<Bannar> wrapper, int requestCode) {
                if (wrapper.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                    bannerImagePaths.clear();
                    bannerImagePaths.addAll(wrapper.getResult());
                    bannerAdapter.notifyDataSetChanged();
                    // size has to be set before the jump below, because onPageSelected uses it for
                    // the modulo and returns early while it is 0.
                    size = bannerImagePaths.size();
                    initPointsLayout(size);
                    // Jumps to an index far from both ends so the pager can be moved in either
                    // direction; with 4 banners it starts at item 4000, and 4000 modulo 4 lights
                    // dot 0.
                    viewpager.setCurrentItem(size * 1000  , false);
                }
            }
        });
    }
}
