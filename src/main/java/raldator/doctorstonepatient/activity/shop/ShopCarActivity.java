/*
 * Shows the current user's shopping cart, which is stored on the device through ShopItemDao,
 * together with the delivery address from AddressApi and the cart total, and turns the cart into
 * an order. initView builds the swipe-to-delete list and registers a receiver that fetches the
 * address again on REFRESH_ADDRESS; initData then loads this user's rows. Quantity changes through
 * add and sub and deletions from the swipe menu update both shopItems and the database, then
 * recompute the total. Ordering first asks MedicineApi for current prices. If isChange finds none
 * changed, createOrder submits the items, deletes the cart rows and opens OrderDetailActivity with
 * the returned order.
 */
package raldator.doctorstonepatient.activity.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.greendao.gen.ShopItemDao;
import com.velritix.api.ApiResultConstant;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.adapter.ShopCarAdapter;
import raldator.doctorstonepatient.api.AddressApi;
import raldator.doctorstonepatient.api.MedicineApi;
import raldator.doctorstonepatient.api.OrderApi;
import raldator.doctorstonepatient.base.BaseTitileActivity;
import raldator.doctorstonepatient.bean.Address;
import raldator.doctorstonepatient.bean.Medicine;
import raldator.doctorstonepatient.bean.Order;
import raldator.doctorstonepatient.bean.OrderItem;
import raldator.doctorstonepatient.bean.ShopItem;
import raldator.doctorstonepatient.callback.APIResponseCallback;
import raldator.doctorstonepatient.callback.APIResponseListCallback;
import raldator.doctorstonepatient.callback.ResponseListWrapper;
import raldator.doctorstonepatient.callback.ResponseWrapper;
import raldator.doctorstonepatient.constant.ActionConstant;
import raldator.doctorstonepatient.constant.PointType;
import raldator.doctorstonepatient.dialog.ShopChangeConfirmDialog;
import raldator.doctorstonepatient.manager.GreenDaoManager;
import raldator.doctorstonepatient.manager.UserManager;
import raldator.doctorstonepatient.util.DensityUtil;
import raldator.doctorstonepatient.util.IntentUtil;
import raldator.doctorstonepatient.view.RecycleViewDivider;

import okhttp3.Call;
import okhttp3.Request;

public class ShopCarActivity extends BaseTitileActivity implements ShopCarAdapter.AddAndSubListener {

    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.tel)
    TextView tel;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.address_layout)
    RelativeLayout addressLayout;
    @BindView(R.id.rv)
    SwipeMenuRecyclerView rv;
    @BindView(R.id.total_price)
    TextView totalPrice;
    @BindView(R.id.order)
    TextView order;
    @BindView(R.id.add)
    TextView add;

    /**
     * Every change made to a ShopItem in shopItems (count, price, removal) is written through this
     * DAO as well, so the database matches what is shown.
     */
    private ShopItemDao dao;
    /**
     * Shared with the adapter; the positions passed to add, sub and the swipe listener index
     * straight into this list.
     */
    private List<ShopItem> shopItems;
    private ShopCarAdapter adapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_shop_car;
    }

    @Override
    protected void initView() {
        setBack();
        setTitle("购物车");

        dao = GreenDaoManager.getInstance().getNewSession().getShopItemDao();

        shopItems = new ArrayList<>();
        adapter = new ShopCarAdapter(this, shopItems);
        adapter.setAddAndSubListener(this);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rv.addItemDecoration(
                new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, DensityUtil.dip2px(this, 10),
                        R.color.app_bg_color));
        // Every row gets a single right-side menu item, red with a width of 200, and the click
        // listener below ignores menuPosition, so any right-menu click deletes.
        rv.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu,
                                     SwipeMenu swipeRightMenu, int viewType) {

                SwipeMenuItem deleteItem =
                        new SwipeMenuItem(ShopCarActivity.this.mActivity)
                                .setBackgroundColor(Color.RED)
                                .setText("删除")
                                .setTextColor(Color.WHITE)
                                .setWidth(200)
                                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

                swipeRightMenu.addMenuItem(deleteItem);
            }
        });
        // The row is taken from shopItems at adapterPosition and deleted from the database before
        // it is removed from the list. The total is then recomputed, and the order button is
        // disabled and grayed out once the cart is empty.
        rv.setSwipeMenuItemClickListener(new OnSwipeMenuItemClickListener() {
            @Override
            public void onItemClick(Closeable menuBridge, int adapterPosition, int menuPosition, int direction) {
                menuBridge.smoothCloseMenu();

                dao.delete(shopItems.get(adapterPosition));
                shopItems.remove(adapterPosition);
                adapter.notifyDataSetChanged();
                calculate();
                if (shopItems.size() == 0) {
                    order.setClickable(false);
                    order.setBackground(getResources().getDrawable(R.drawable.gray_soild_border));
                } else {
                    order.setClickable(true);
                    order.setBackground(getResources().getDrawable(R.drawable.orange_soild_border));

                }
            }
        });
        initReceiver();
    }

    /**
     * Registered once from initView and unregistered in onDestroy; the two calls must stay paired.
     */
    private void initReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ActionConstant.REFRESH_ADDRESS);
        registerReceiver(receiver, intentFilter);
    }

    /**
     * Any REFRESH_ADDRESS broadcast received while this screen exists refreshes the address block.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getAddress();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * Runs after initView has created shopItems and adapter, and fills them with only the rows
     * whose UserId matches App.user. The order button is clickable exactly when at least one row
     * was loaded.
     */
    @Override
    protected void initData() {
        shopItems.addAll(dao.queryBuilder()
                .where(ShopItemDao.Properties.UserId.eq(App.user.getId()))
                .list());
        adapter.notifyDataSetChanged();

        calculate();
        if (shopItems.size() == 0) {
            order.setClickable(false);
            order.setBackground(getResources().getDrawable(R.drawable.gray_soild_border));
        } else {
            order.setClickable(true);
            order.setBackground(getResources().getDrawable(R.drawable.orange_soild_border));

        }

        getAddress();
    }

    /**
     * Both entry points open EditAddressActivity; setting the listeners again on each call
     * replaces the old ones. On success the receiver, phone and address are shown and the add
     * prompt is hidden. Any other code, or a network error, hides those fields and shows the add
     * prompt.
     */
    private void getAddress() {
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startActivity(mActivity, EditAddressActivity.class);
            }
        });
        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startActivity(mActivity, EditAddressActivity.class);
            }
        });

        AddressApi.getAddress(new APIResponseCallback<Address>(Address.class) {
            @Override
            public void onResponse(ResponseWrapper<Address> response, int id) {
                if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                    name.setText("姓名:" + response.getResult().getReceiver());
                    tel.setText("电话:" + response.getResult().getMobile());
                    address.setText("地址:" + response.getResult().getAddress());
                    name.setVisibility(View.VISIBLE);
                    tel.setVisibility(View.VISIBLE);
                    address.setVisibility(View.VISIBLE);
                    add.setVisibility(View.GONE);
                } else {
                    name.setVisibility(View.GONE);
                    tel.setVisibility(View.GONE);
                    address.setVisibility(View.GONE);
                    add.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                name.setVisibility(View.GONE);
                tel.setVisibility(View.GONE);
                address.setVisibility(View.GONE);
                add.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Sums count times price in a float and formats the sum with two decimals. For example, 2 ×
     * 12.5 + 1 × 3.25 = 28.25 gives "28.25", and an empty cart gives "0.00".
     */
    private void calculate() {
        float price = 0;
        for (ShopItem shopItem : shopItems) {
            price += shopItem.getCount() * shopItem.getPrice();
        }

        DecimalFormat df = new DecimalFormat("##0.00");
        String p = df.format(price);// 返回的是String类型的
        totalPrice.setText(p + "");
    }

    /**
     * Medicine ids are joined with commas, and the trailing comma is cut off: ids 5 and 9 build
     * "5,9," and send "5,9". The size check keeps substring from getting an end index of -1 on an
     * empty cart, which only shows a toast.
     */
    @OnClick(R.id.order)
    public void onViewClicked() {
        if (shopItems.size() > 0) {
            String ids = "";
            for (int i = 0; i < shopItems.size(); i++) {
                ids += shopItems.get(i).getMedicineId() + ",";
            }
            MedicineApi.compareMedicineInfo(ids.substring(0, ids.length() - 1),
                    new APIResponseListCallback<Medicine>(Medicine.class) {
                        @Override
                        public void onBefore(Request request, int id) {
                            super.onBefore(request, id);
                            showDialog();
                        }

                        @Override
                        public void onResponse(ResponseListWrapper<Medicine> response, int id) {
                            // isChange runs first because it rewrites cart prices in memory and in
                            // the database. The loading dialog opened in onBefore is closed by
                            // createOrder's onAfter on the unchanged path, and explicitly on the
                            // changed, refused and error paths.
                            if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                                // 价格无变化，直接下单
                                if (!isChange(response.getResult())) {
                                    // Only the count and medicine id are sent for each row; the
                                    // order request carries no prices.
                                    OrderItem orderItem = new OrderItem();
                                    List<OrderItem.ItemBean> items = new ArrayList<>();
                                    for (int i = 0; i < shopItems.size(); i++) {
                                        OrderItem.ItemBean itemBean = new OrderItem.ItemBean();
                                        itemBean.setCount(shopItems.get(i).getCount());
                                        itemBean.setMedicineId(shopItems.get(i).getMedicineId());
                                        items.add(itemBean);
                                    }
                                    orderItem.setItems(items);
                                    createOrder(orderItem);
                                } else {
                                    // 价格有变化
                                    new ShopChangeConfirmDialog(mActivity).show();
                                    // The cart is not submitted on this path. The list and total
                                    // are redrawn with the prices isChange just stored, and the
                                    // user has to press order again.
                                    mActivity.sendBroadcast(new Intent().setAction(ActionConstant.REFRESH_MEDICINE_LIST));
                                    adapter.notifyDataSetChanged();

                                    calculate();
                                    cancelDialog();
                                }
                            } else {
                                showToast("提交失败");
                                cancelDialog();
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            showToast("提交失败");
                            cancelDialog();

                        }
                    });
        } else {
            showToast("购物车为空");
        }
    }

    /**
     * Each returned medicine is matched to cart rows by id. When the prices differ, the row takes
     * the server price and is updated in the database. The method returns true if at least one row
     * changed, and it leaves unmatched medicines and cart rows untouched.
     */
    private boolean isChange(List<Medicine> medicines) {
        boolean change = false;
        for (Medicine medicine : medicines) {
            for (ShopItem shopItem : shopItems) {
                if (medicine.getId() == shopItem.getMedicineId()) {
                    if (medicine.getPrice() - shopItem.getPrice() != 0) {
                        change = true;
                        shopItem.setPrice(medicine.getPrice());
                        dao.update(shopItem);
                    }
                }
            }
        }
        return change;
    }

    /**
     * On success this awards points through userPointGet with PXYPYDDD and the new order id,
     * deletes the cart rows, and passes the order under "order", the key OrderDetailActivity
     * reads, before finishing. Code 10340 shows the address toast, and any other code shows
     * nothing. The dialog from onViewClicked is closed in onAfter.
     */
    private void createOrder(OrderItem orderItem) {

        OrderApi.createOrder(orderItem, new APIResponseCallback<Order>(Order.class) {
            @Override
            public void onResponse(ResponseWrapper<Order> response, int id) {
                if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                    showToast("下单成功");
                    UserManager.getInstance().userPointGet(PointType.PXYPYDDD, response.getResult().getId());
                    // Only the ordered rows go, the ones initData read for the current user; other
                    // users' carts on this device stay.
                    dao.deleteInTx(shopItems);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("order", response.getResult());
                    IntentUtil.startActivity(mActivity, OrderDetailActivity.class, bundle);
                    finish();
                } else if (response.getCode() == 10340) {
                    showToast("请先填写收货地址");
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                cancelDialog();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("提交失败");
            }
        });
    }

    /**
     * There is no upper limit; the new count is stored in the database and the total is
     * recalculated.
     */
    @Override
    public void add(int position) {
        int count = shopItems.get(position).getCount();
        shopItems.get(position).setCount(count + 1);
        adapter.notifyDataSetChanged();
        dao.update(shopItems.get(position));

        calculate();
    }

    /**
     * The count never drops below 1: at 1 the row keeps its count but is still written and
     * recalculated. Removing a row needs the swipe menu.
     */
    @Override
    public void sub(int position) {
        int count = shopItems.get(position).getCount();
        if (count != 1) {
            shopItems.get(position).setCount(count - 1);
        }
        adapter.notifyDataSetChanged();
        dao.update(shopItems.get(position));

        calculate();
    }
}
