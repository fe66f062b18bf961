/*
 * Shows a paged list of medicines from MedicineApi with pull-to-refresh and load-more on scroll,
 * plus a cart badge counted from stored ShopItems and a tip icon driven by a stored "isMedicine"
 * flag. initView wires the widgets, registers a broadcast receiver and sets up the list, initData
 * asks for the first page, and onRefresh reloads from page 0. Every request goes through getData,
 * whose state argument decides whether the list is cleared, whether a failed page is rolled back
 * and which loading flag onAfter resets. The paging fields page, size, isCanLoad and isLoading and
 * the layout manager manager are inherited. The receiver is registered in initView and
 * unregistered in onDestroyView.
 */
package raldator.doctorstonepatient.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.hyphenate.easeui.EaseConstant;
import com.raldator.greendao.gen.ShopItemDao;
import com.velritix.api.ApiResultConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.activity.ChatActivity;
import raldator.doctorstonepatient.activity.MedicineActivity;
import raldator.doctorstonepatient.activity.shop.ShopCarActivity;
import raldator.doctorstonepatient.adapter.MedicineAdapter;
import raldator.doctorstonepatient.api.MedicineApi;
import raldator.doctorstonepatient.base.BaseFragment;
import raldator.doctorstonepatient.bean.Medicine;
import raldator.doctorstonepatient.bean.MedicineResult;
import raldator.doctorstonepatient.bean.ShopItem;
import raldator.doctorstonepatient.callback.APIResponseCallback;
import raldator.doctorstonepatient.callback.ResponseWrapper;
import raldator.doctorstonepatient.constant.ActionConstant;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;
import raldator.doctorstonepatient.manager.GreenDaoManager;
import raldator.doctorstonepatient.util.IntentUtil;
import raldator.doctorstonepatient.util.SharedPreferencUtil;

import okhttp3.Call;

/**
 * The swipe layout calls onRefresh on this fragment because it is registered as the refresh
 * listener.
 */
public class MedicineFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.right_layout)
    RelativeLayout right_layout;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.layout_tip)
    RelativeLayout layout_tip;
    @BindView(R.id.text_tip)
    TextView text_tip;
    @BindView(R.id.tip)
    ImageView tip;

    private MedicineAdapter adapter;
    /**
     * getData clears and appends to this same list and then notifies the adapter; item clicks
     * index into it by adapter position.
     */
    private List<Medicine> medicineList;

    /**
     * Reused for each request, and page and size are overwritten before every call, so no stale
     * paging values are sent.
     */
    private Map<String, String> map = new HashMap<>();
    private ShopItemDao dao;

    /**
     * getData modes: APPOINTMENT replaces the list with the requested page and COLLECT appends the
     * next page.
     */
    public static final int APPOINTMENT = 0;
    public static final int COLLECT = 1;
    public static final int ALL = 2;
    /**
     * Drives tip visibility through setTip; it is read from SharedPreferences under "isMedicine".
     */
    private boolean isMedicine = false;

    /**
     * Both broadcast actions are handled; REFRESH_MEDICINE re-reads the flag and posts setTip to
     * the UI thread.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(ActionConstant.REFRESH_MEDICINE)) {
                isMedicine = SharedPreferencUtil.getInstance().getValue("isMedicine", true);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setTip();
                    }
                });
            } else if (intent.getAction().equals(ActionConstant.REFRESH_MEDICINE_LIST)) {
                // Reloads from page 0 as a pull-to-refresh does.
                onRefresh();
            }
        }
    };

    /**
     * Takes no arguments, so all state comes from preferences, the database and the server.
     */
    public static MedicineFragment newInstance() {
        return new MedicineFragment();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Restores the stored flag, defaulting to false, so the tip matches what was saved before
        // the view was built.
        isMedicine = SharedPreferencUtil.getInstance().getValue("isMedicine", false);
        setTip();
        // Kept for onResume, which counts the current user's cart items through it.
        dao = GreenDaoManager.getInstance().getNewSession().getShopItemDao();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared and the tip hidden before the chat opens, so a return to
                // this screen shows no tip.
                SharedPreferencUtil.putValue("isMedicine", false);
                isMedicine = false;
                setTip();
                Intent intent = new Intent(mActivity, ChatActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("chatType", EaseConstant.CHATTYPE_SINGLE);
                // The pharmacist chat partner's id is read from App.map under
                // "patient.im.medicine".
                bundle.putString("userId", App.map.get("patient.im.medicine").getValue());
                bundle.putString("chatName", "药师");
                bundle.putInt("chat_type", ChatActivity.CHAT_SERVICE);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        });

        right_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startActivity(mActivity, ShopCarActivity.class);
            }
        });

        // Registered once per view creation, matching the single unregister in onDestroyView.
        initReceiver();

        // The list is created before the adapter is built from it, so later in-place changes show
        // up after notifyDataSetChanged.
        medicineList = new ArrayList<>();
        adapter = new MedicineAdapter(getActivity(), medicineList);
        rv.setAdapter(adapter);
        rv.setLayoutManager(manager);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = manager.findLastVisibleItemPosition();
                if (isCanLoad) {//是否可以加载下一页
                    // Requests the next page once the item after the last visible one sits three
                    // from the end or further down, so a fast fling past it still loads. With 20
                    // items, that happens from lastVisibleItem 16 on. The isLoading and refreshing
                    // checks keep requests from overlapping.
                    if ((lastVisibleItem + 1) >= (adapter.getItemCount() - 3) && !swipe.isRefreshing() && !isLoading) {
                        // Set before the request. onAfter clears it for COLLECT whether the call
                        // succeeds or fails; a failure also sets the page back.
                        isLoading = true;
                        page = page + 1;
                        getData(COLLECT);
                    }
                }
            }
        });

        // The position indexes medicineList, so it must stay in step with what the adapter shows.
        adapter.setMyOnItemClickListener(new MyOnItemClickListener() {
            @Override
            public void OnClickListener(View v, int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("medicine_id", medicineList.get(position).getId());
                IntentUtil.startActivity(getActivity(), MedicineActivity.class, bundle);
            }
        });

        swipe.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light));
        // A pull gives onRefresh, which resets paging and reloads.
        swipe.setOnRefreshListener(this);
    }

    /**
     * Sums getCount over every ShopItem of the current user and caps it at 99: counts of 60 and 50
     * give 110, shown as 99. A total of 0 or less hides the badge, and an exception is only
     * printed, leaving the badge as it was.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            List<ShopItem> shopItems = dao.queryBuilder().where(ShopItemDao.Properties.UserId.eq(App.user.getId())).list();
            int count = 0;
            for (int i = 0; i < shopItems.size(); i++) {
                count = count + shopItems.get(i).getCount();
            }
            count = count > 99 ? 99 : count;
            if (count <= 0) {
                layout_tip.setVisibility(View.GONE);
            } else {
                layout_tip.setVisibility(View.VISIBLE);
                text_tip.setText(count + "");
                Log.e("DEVLOG", count + " 药品数量");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Listens for both refresh actions on the host activity, so the receiver must be unregistered
     * on that same activity.
     */
    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ActionConstant.REFRESH_MEDICINE);
        filter.addAction(ActionConstant.REFRESH_MEDICINE_LIST);
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered with the view, so no broadcast calls setTip or onRefresh on views that are
        // gone.
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * Shows the tip icon only while isMedicine is true.
     */
    private void setTip() {
        if (isMedicine) {
            tip.setVisibility(View.VISIBLE);
        } else {
            tip.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_medicine;
    }

    /**
     * The first load uses APPOINTMENT, so the list is replaced and onAfter stops the refresh
     * spinner.
     */
    @Override
    protected void initData() {
        getData(APPOINTMENT);
    }

    /**
     * Sends the current page and size; all list changes and flag resets happen in the callbacks
     * below.
     */
    private void getData(final int state) {

        map.put("page", page + "");
        map.put("size", size + "");

        MedicineApi.getMedicineList(map, new APIResponseCallback<MedicineResult>(MedicineResult.class) {
            @Override
            public void onResponse(ResponseWrapper<MedicineResult> response, int id) {
                // On a non-200 code the list is left untouched and a COLLECT page is set back, but
                // onAfter still resets the loading flags.
                if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                    // Only a fresh load clears the list; a COLLECT page is appended to what is
                    // shown.
                    if (state == APPOINTMENT) {
                        medicineList.clear();
                    }
                    // A short page means nothing remains: if size were 20 and 12 rows came back,
                    // isCanLoad turns false and scrolling stops asking for pages until onRefresh
                    // sets it again.
                    if (response.getResult().getRows().size() < size) {
                        isCanLoad = false;//数据加载完了，取消加载下一页
                    }
                    medicineList.addAll(response.getResult().getRows());
                    adapter.notifyDataSetChanged();
                    // An empty result hides the list entirely instead of showing a blank
                    // RecyclerView.
                    if (adapter.getItemCount() == 0) {
                        rv.setVisibility(View.GONE);
                    } else {
                        rv.setVisibility(View.VISIBLE);
                    }
                } else if (state == COLLECT) {
                    page = page - 1;
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // A failed next page is set back, so the next load-more asks for it again.
                if (state == COLLECT) {
                    page = page - 1;
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                if (state == APPOINTMENT) {
                    swipe.setRefreshing(false);
                } else {
                    isLoading = false;
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resets page and re-enables load-more before fetching, so paging starts over from the
        // first page.
        page = 0;
        isCanLoad = true;//可以加载下一页
        getData(APPOINTMENT);
    }
}
