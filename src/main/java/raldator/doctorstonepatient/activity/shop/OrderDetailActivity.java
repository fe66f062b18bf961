/*
 * Shows one order passed in through the launching bundle under the key "order" and lets the user
 * cancel it or confirm that it was received. initView indexes the order's flow records by status
 * in map, fills the header, delivery and item list, and then calls setStatus, which marks the
 * progress steps up to the current status with timestamps read from map. The label that setStatus
 * puts on submit decides in onViewClicked whether OrderApi.cancel or OrderApi.receive is called.
 * On success the local status is overwritten, REFRESH is set as the result for the caller, and
 * handler runs setStatus again.
 */
package raldator.doctorstonepatient.activity.shop;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velritix.api.ApiResultConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.adapter.shop.OrderDetailProductAdapter;
import raldator.doctorstonepatient.api.OrderApi;
import raldator.doctorstonepatient.base.BaseTitileActivity;
import raldator.doctorstonepatient.bean.Order;
import raldator.doctorstonepatient.callback.APIResponseCallback;
import raldator.doctorstonepatient.callback.ResponseWrapper;
import raldator.doctorstonepatient.util.DateUtil;
import raldator.doctorstonepatient.view.RecycleViewDivider;

import okhttp3.Request;

public class OrderDetailActivity extends BaseTitileActivity {

    @BindView(R.id.order_no)
    TextView orderNo;
    @BindView(R.id.order_time)
    TextView orderTime;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.tel)
    TextView tel;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.audit_img)
    ImageView auditImg;
    @BindView(R.id.audit)
    TextView audit;
    @BindView(R.id.audit_tip)
    View auditTip;
    @BindView(R.id.confirmOrCancel_img)
    ImageView confirmOrCancelImg;
    @BindView(R.id.confirmOrCancel)
    TextView confirmOrCancel;
    @BindView(R.id.confirmOrCancel_tip)
    View confirmOrCancelTip;
    @BindView(R.id.delivery_img)
    ImageView deliveryImg;
    @BindView(R.id.delivery)
    TextView delivery;
    @BindView(R.id.delivery_tip)
    View deliveryTip;
    @BindView(R.id.take_img)
    ImageView takeImg;
    @BindView(R.id.take)
    TextView take;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.submit)
    TextView submit;
    /**
     * Read from the bundle in initView; its status string selects the branch in setStatus and is
     * rewritten locally after a successful cancel or receive.
     */
    private Order order;
    private OrderDetailProductAdapter adapter;
    /**
     * Copy of the order's items that the adapter displays; it stays an empty list when getItems
     * returns null, so the adapter is never handed null.
     */
    private List<Order.ItemsBean> itemsBeanList;
    /**
     * Flow records keyed by their status string; put overwrites, so if two flows share a status
     * the later one in getFlows wins.
     */
    private Map<String, Order.FlowsBean> map;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initView() {
        setBack();
        setTitle("订单详情");
        // No null check here, so the launcher must store an Order under "order", as
        // ShopCarActivity.createOrder does.
        order = (Order) bundle.getSerializable("order");
        map = new HashMap<>();
        // With no flows the map stays empty, and the size check below skips setStatus, leaving the
        // progress rows as the layout defines them.
        if (order.getFlows() != null) {
            for (Order.FlowsBean flowsBean : order.getFlows()) {
                map.put(flowsBean.getStatus(), flowsBean);
            }
        }

        orderNo.setText("订单号：" + order.getNo());
        // createAt is shown as its date and its time joined by a single space.
        orderTime
                .setText("时间：" + DateUtil.getDate(order.getCreateAt()) + " " + DateUtil.getTime(order.getCreateAt()));
        name.setText("姓名:" + order.getDeliveryReceiver());
        tel.setText("电话:" + order.getDeliveryMobile());
        address.setText("地址:" + order.getDeliveryAddress());

        itemsBeanList = new ArrayList<>();
        if (order.getItems() != null) {
            itemsBeanList.addAll(order.getItems());
        }
        adapter = new OrderDetailProductAdapter(this, itemsBeanList);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 10,
                R.color.app_bg_color));

        // setStatus reads step timestamps out of map, so it only runs when at least one flow
        // record exists.
        if (map.size() != 0) {
            setStatus();
        }
    }

    /**
     * Runs setStatus when a message arrives after cancel or receive succeeds; any exception
     * setStatus throws is logged through showLog instead of being propagated.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                setStatus();
            } catch (Exception e) {
                showLog(e.toString());
            }
        }
    };


    /**
     * Each case marks every step up to the current one with the select icon and appends that
     * step's time from map; for example "DELIVER" reads the CHECK, CONFIRM and DELIVER records. A
     * status with no matching case changes nothing. Every case sets the submit label, even where
     * the button is hidden, because onViewClicked compares that label. The button is visible only
     * for "CONFIRM" (cancel) and "DELIVER" (confirm receipt).
     */
    private void setStatus() {
        switch (order.getStatus()) {
            case "CHECK":
                // 审核中
                submit.setText("取消订单");
                submit.setVisibility(View.GONE);
                auditImg.setImageResource(R.mipmap.select);
                audit.setText("审核中   " + DateUtil.getDateAndTime(map.get("CHECK").getCreateAt()));
                break;
            case "CONFIRM":
                // 已确认
                submit.setText("取消订单");
                submit.setVisibility(View.VISIBLE);
                confirmOrCancel.setText("已确认");
                auditImg.setImageResource(R.mipmap.select);
                confirmOrCancelImg.setImageResource(R.mipmap.select);
                audit.setText("审核中   " + DateUtil.getDateAndTime(map.get("CHECK").getCreateAt()));
                confirmOrCancel.setText("已确认   " + DateUtil.getDateAndTime(map.get("CONFIRM").getCreateAt()));
                break;
            case "CANCEL":
                // 已取消
                submit.setText("取消订单");
                submit.setVisibility(View.GONE);
                confirmOrCancel.setText("已取消");
                auditImg.setImageResource(R.mipmap.select);
                confirmOrCancelImg.setImageResource(R.mipmap.select);
                // A cancelled order ends after the confirm/cancel step, so the connector, delivery
                // and take rows are hidden.
                confirmOrCancelTip.setVisibility(View.GONE);
                deliveryImg.setVisibility(View.GONE);
                deliveryTip.setVisibility(View.GONE);
                takeImg.setVisibility(View.GONE);
                take.setVisibility(View.GONE);
                delivery.setVisibility(View.GONE);
                audit.setText("审核中   " + DateUtil.getDateAndTime(map.get("CHECK").getCreateAt()));
                confirmOrCancel.setText("已取消   " + DateUtil.getDateAndTime(map.get("CANCEL").getCreateAt()));
                break;
            case "DELIVER":
                // 已发货
                submit.setText("确认收货");
                submit.setVisibility(View.VISIBLE);
                auditImg.setImageResource(R.mipmap.select);
                confirmOrCancelImg.setImageResource(R.mipmap.select);
                deliveryImg.setImageResource(R.mipmap.select);
                audit.setText("审核中   " + DateUtil.getDateAndTime(map.get("CHECK").getCreateAt()));
                confirmOrCancel.setText("已确认   " + DateUtil.getDateAndTime(map.get("CONFIRM").getCreateAt()));
                delivery.setText("已发货   " + DateUtil.getDateAndTime(map.get("DELIVER").getCreateAt()));
                break;
            case "RECEIVE":
                // 已收货
                submit.setText("确认收货");
                submit.setVisibility(View.GONE);
                auditImg.setImageResource(R.mipmap.select);
                confirmOrCancelImg.setImageResource(R.mipmap.select);
                deliveryImg.setImageResource(R.mipmap.select);
                takeImg.setImageResource(R.mipmap.select);
                audit.setText("审核中   " + DateUtil.getDateAndTime(map.get("CHECK").getCreateAt()));
                confirmOrCancel.setText("已确认   " + DateUtil.getDateAndTime(map.get("CONFIRM").getCreateAt()));
                delivery.setText("已发货   " + DateUtil.getDateAndTime(map.get("DELIVER").getCreateAt()));
                take.setText("已收货   " + DateUtil.getDateAndTime(map.get("RECEIVE").getCreateAt()));
                break;
        }
    }

    @Override
    protected void initData() {

    }


    /**
     * The action comes from the current label: the cancel label calls OrderApi.cancel, and any
     * other label calls OrderApi.receive. Changing a label string in setStatus therefore changes
     * which request is sent.
     */
    @OnClick(R.id.submit)
    public void onViewClicked() {
        if (submit.getText().toString().equals("取消订单")) {
            // onBefore and onAfter surround the request with the loading dialog.
            OrderApi.cancel(order.getId(), new APIResponseCallback<String>(String.class) {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    showDialog();
                }

                @Override
                public void onAfter(int id) {
                    super.onAfter(id);
                    cancelDialog();
                }

                @Override
                public void onResponse(ResponseWrapper<String> response, int id) {
                    // On success the caller gets REFRESH so it can reload its list. The status
                    // becomes "CANCEL" and the handler redraws the steps. Each listed error code
                    // shows its own toast, and any other code shows nothing.
                    if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                        setResult(MyOrderListActivity.REFRESH);
                        showToast("订单已取消");
                        order.setStatus("CANCEL");
                        handler.sendEmptyMessage(0);
                    } else if (response.getCode() == 10341) {
                        showToast("正在审核中");
                    } else if (response.getCode() == 10342) {
                        showToast("已经取消");
                    } else if (response.getCode() == 10343) {
                        showToast("已经发货");
                    } else if (response.getCode() == 10344) {
                        showToast("已经收货");
                    }
                }
            });
        } else {
            OrderApi.receive(order.getId(), new APIResponseCallback<String>(String.class) {
                @Override
                public void onResponse(ResponseWrapper<String> response, int id) {
                    // Same success handling as cancel but with status "RECEIVE"; any non-success
                    // code is ignored without a toast.
                    if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                        setResult(MyOrderListActivity.REFRESH);
                        showToast("确认收货");
                        order.setStatus("RECEIVE");
                        handler.sendEmptyMessage(0);

                    }
                }

                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    showDialog();
                }

                @Override
                public void onAfter(int id) {
                    super.onAfter(id);
                    cancelDialog();
                }
            });
        }

    }
}
