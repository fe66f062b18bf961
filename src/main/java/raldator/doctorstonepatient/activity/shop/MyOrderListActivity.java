/*
 * Shows the user's orders in a paged, swipeable list with load-more, delete and open-detail
 * actions. getData fetches one page using page and size from the base class. With REFRESH it
 * clears the list first; otherwise it appends the page and rolls page back if the load fails.
 * Scrolling near the end increments page and loads more, guarded by isLoading so one request runs
 * at a time, and by isCanLoad, which turns off once a page comes back short. Deleting removes the
 * order on the server, then from orderList by its id. Opening an order starts the detail screen,
 * and a REFRESH result from that screen resets page to 0 and reloads.
 */
package raldator.doctorstonepatient.activity.shop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.velritix.api.ApiResultConstant;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.adapter.shop.OrderListAdapter;
import raldator.doctorstonepatient.api.OrderApi;
import raldator.doctorstonepatient.base.BaseTitileActivity;
import raldator.doctorstonepatient.bean.Order;
import raldator.doctorstonepatient.bean.OrderResult;
import raldator.doctorstonepatient.callback.APIResponseCallback;
import raldator.doctorstonepatient.callback.ResponseWrapper;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;
import raldator.doctorstonepatient.util.DensityUtil;
import raldator.doctorstonepatient.util.StringUtil;
import raldator.doctorstonepatient.view.RecycleViewDivider;

import okhttp3.Call;
import okhttp3.Request;

public class MyOrderListActivity extends BaseTitileActivity implements MyOnItemClickListener {
    /**
     * REFRESH serves two purposes: it is the getData action that replaces the list, and it is the
     * result code exchanged with the detail screen and with this screen's caller.
     */
    public final static int REFRESH = 11;
    /**
     * The request code used when opening OrderDetailActivity, and checked again in
     * onActivityResult.
     */
    public final static int REQUEST = 12;
    @BindView(R.id.rv)
    SwipeMenuRecyclerView rv;
    private OrderListAdapter adapter;
    /**
     * The backing list is shared with the adapter and changed in place, each change followed by
     * notifyDataSetChanged, so it must not be replaced with a new list.
     */
    private List<Order> orderList;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_order_list;
    }

    @Override
    protected void initView() {
        setBack();
        setTitle("我的订单");

        orderList = new ArrayList<>();
        adapter = new OrderListAdapter(orderList, this);
        adapter.setMyOnItemClickListener(this);

        rv.setAdapter(adapter);
        rv.setLayoutManager(manager);
        rv.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL, DensityUtil.dip2px(this, 10), R.color.app_bg_color));

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                final int lastItem = manager.findLastVisibleItemPosition();
                // Example: with 20 items loaded and item 16 the last visible one, 16 + 1 >= 20 - 3
                // holds and the next page is requested.
                if (isCanLoad && (lastItem + 1) >= adapter.getItemCount() - 3) {//当到达距离最下面还有3条的位置时加载
                    if (!isLoading) {
                        // isLoading is set before the request and cleared only in onAfter of a
                        // load-more call, so scroll events do nothing further until that answer
                        // arrives.
                        isLoading = true;
                        page++;
                        // 1: load more
                        getData(1);
                    }
                }
            }
        });

        rv.setSwipeMenuCreator(new SwipeMenuCreator() {

            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                // The 65 dp button width is converted to pixels for this screen's density.
                int width = DensityUtil.dip2px(MyOrderListActivity.this, 65);

                if (position == 1) {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(MyOrderListActivity.this)
                            .setBackgroundColor(Color.RED)
                            .setText("删除")
                            .setTextColor(Color.WHITE)
                            .setWidth(width)
                            .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);// 各种文字和图标属性

                    rightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧菜单。
                }
            }
        });

        rv.setSwipeMenuItemClickListener(new OnSwipeMenuItemClickListener() {
            @Override
            public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
                // The menu is closed first, so the row slides back before the list changes.
                closeable.smoothCloseMenu();
                // The order is found again by its id when the answer comes, since the list may
                // have been reloaded meanwhile.
                final int orderId = orderList.get(adapterPosition).getId();
                OrderApi.remove(orderId, new APIResponseCallback<String>(String.class) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // A dialog stays up while the request runs, and onAfter closes it when the
                        // request ends.
                        showDialog();
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        cancelDialog();
                    }

                    @Override
                    public void onResponse(ResponseWrapper<String> response, int id) {
                        if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                            // The caller of this screen gets REFRESH, so it can reload once an
                            // order is gone.
                            setResult(REFRESH);
                            showToast("删除成功");
                            // Only the first order with a matching id is removed; if a reload has
                            // left the list without that id, nothing is removed.
                            for (int i = 0; i < orderList.size(); i++) {
                                if (orderList.get(i).getId() == orderId) {
                                    orderList.remove(i);
                                    break;
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // The server's message is shown when present, and a generic failure
                            // text otherwise.
                            if (StringUtil.isNull(response.getMessage())) {
                                showToast("删除失败");
                            } else {
                                showToast(response.getMessage());
                            }
                        }
                    }
                });

            }
        });
    }

    @Override
    protected void initData() {
        // The first load uses the REFRESH action, so the list is filled starting from empty.
        getData(REFRESH);
    }

    // action 11 reloads the list from scratch, anything else appends the next page
    private void getData(final int action) {
        // page and size are sent to the server as strings.
        OrderApi.getOrderList("" + page, "" + size, new APIResponseCallback<OrderResult>(OrderResult.class) {
            @Override
            public void onResponse(ResponseWrapper<OrderResult> response, int id) {
                if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                    if (action == REFRESH) {
                        orderList.clear();
                    }

                    // A page shorter than size means no more rows exist; for example, with size 10
                    // and 7 rows, load-more stays off until onActivityResult turns it back on.
                    if (response.getResult().getRows().size() < size) {
                        isCanLoad = false;
                    }
                    orderList.addAll(response.getResult().getRows());
                    adapter.notifyDataSetChanged();

                    // The whole list is hidden when there are no orders.
                    if (adapter.getItemCount() == 0) {
                        rv.setVisibility(View.GONE);
                    } else {
                        rv.setVisibility(View.VISIBLE);
                    }
                } else if (action != REFRESH) {
                    // the page was not loaded: the next scroll asks for it again
                    page--;
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // A failed load-more rolls page back, as a non-success answer does; a failed
                // refresh leaves page unchanged.
                if (action != REFRESH) {
                    page--;
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Refresh calls never set isLoading, so only load-more calls clear it.
                if (action != REFRESH) {
                    isLoading = false;
                }
            }
        });
    }

    @Override
    public void OnClickListener(View view, int posotion) {
        Bundle bundle = new Bundle();
        // posotion indexes orderList directly, so it has to equal the adapter position of the
        // tapped row.
        bundle.putSerializable("order", orderList.get(posotion));
        startActivityForResult(new Intent(this, OrderDetailActivity.class).putExtra("bundle", bundle), REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a REFRESH result from the detail screen triggers a reload; setting page to 0 and
        // isCanLoad to true restores the starting state before the fetch.
        if (requestCode == REQUEST && resultCode == REFRESH) {
            page = 0;
            isCanLoad = true;
            getData(REFRESH);
        }

    }
}
