/*
 * Drives a swipe-menu list of Order records. getItemViewType gives cancelled and received orders
 * type 1, onCreateContentView inflates item_order, and onCompatCreateViewHolder builds the holder
 * from the view the library passes back. onBindViewHolder writes the number, the formatted
 * creation time, a Chinese status label from statusName and one line per medicine. Taps are
 * reported through MyOnItemClickListener if one was set before binding.
 */
package raldator.doctorstonepatient.adapter.shop;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.bean.Order;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;
import raldator.doctorstonepatient.util.DateUtil;

/**
 * Medicine orders: number, time, status and the ordered medicines. Finished orders (cancelled or
 * received) report view type 1, which is the type the order list gives a delete menu.
 */
public class OrderListAdapter extends SwipeMenuAdapter<OrderListAdapter.MyViewHolder> {
    List<Order> data;
    Context context;
    MyOnItemClickListener myOnItemClickListener;

    public OrderListAdapter(List<Order> data, Context context) {
        this.data = data;
        this.context = context;
    }

    public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the two final states get type 1; CHECK, CONFIRM, DELIVER and unknown or null
        // statuses fall back to whatever type the superclass gives.
        String status = data.get(position).getStatus();
        if ("CANCEL".equals(status) || "RECEIVE".equals(status)) {
            return 1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(R.layout.item_order, parent, false);
    }

    @Override
    public MyViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new MyViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Order order = data.get(position);
        holder.no.setText("订单号：" + order.getNo());
        // DateUtil turns the creation timestamp into date-and-time text.
        holder.time.setText(DateUtil.getDateAndTime(order.getCreateAt()));
        holder.status.setText(statusName(order.getStatus()));
        // One "name ×count" line per medicine.
        StringBuilder sb = new StringBuilder();
        if (order.getItems() != null) {
            // Medicines A with count 1 and B with count 3 give "A ×1\nB ×3"; a null item list
            // leaves the text empty.
            for (Order.ItemsBean item : order.getItems()) {
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(item.getName()).append(" ×").append(item.getCount());
            }
        }
        holder.products.setText(sb.toString());
        if (myOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myOnItemClickListener.OnClickListener(v, position);
                }
            });
        }
    }

    /**
     * The label of an order status, the same words the order detail uses.
     */
    private String statusName(String status) {
        // This guard is needed because a switch on a null String throws NullPointerException.
        if (status == null) {
            return "";
        }
        switch (status) {
            case "CHECK":
                return "审核中";
            case "CONFIRM":
                return "已确认";
            case "CANCEL":
                return "已取消";
            case "DELIVER":
                return "已发货";
            case "RECEIVE":
                return "已收货";
            // Unlisted codes are shown as the raw status text, e.g. a status X shows as X.
            default:
                return status;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView no;
        TextView time;
        TextView status;
        TextView products;

        public MyViewHolder(View itemView) {
            super(itemView);
            no = (TextView) itemView.findViewById(R.id.no);
            time = (TextView) itemView.findViewById(R.id.time);
            status = (TextView) itemView.findViewById(R.id.status);
            products = (TextView) itemView.findViewById(R.id.products);
        }
    }
}
