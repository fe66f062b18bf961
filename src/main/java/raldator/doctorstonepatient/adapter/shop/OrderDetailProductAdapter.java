/*
 * Binds the Order.ItemsBean entries of one order to item_order_product rows, with no click
 * handling. Each bind loads the product image with Glide when there is a URL. It then writes the
 * name, the price after a yuan sign and the count after a times sign.
 */
package raldator.doctorstonepatient.adapter.shop;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.bean.Order;
import raldator.doctorstonepatient.util.StringUtil;

/**
 * The medicines of one order: image, name, unit price and count. Rows are not clickable.
 */
public class OrderDetailProductAdapter extends RecyclerView.Adapter<OrderDetailProductAdapter.MyViewHolder> {
    Context context;
    List<Order.ItemsBean> data;

    public OrderDetailProductAdapter(Context context, List<Order.ItemsBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_order_product, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Order.ItemsBean item = data.get(position);
        if (StringUtil.isNull(item.getImageUrl())) {
            // Clearing is needed because holders are recycled; without it a row with no image
            // would show the picture of the item bound there before.
            holder.img.setImageDrawable(null);
        } else {
            Glide.with(context).load(item.getImageUrl()).thumbnail(0.5f).into(holder.img);
        }
        holder.name.setText(item.getName());
        // The price is printed as given after ¥, e.g. 12.5 becomes ¥12.5, and a count of 2 becomes
        // ×2.
        holder.price.setText("¥" + item.getPrice());
        holder.count.setText("×" + item.getCount());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView name;
        TextView price;
        TextView count;

        public MyViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            name = (TextView) itemView.findViewById(R.id.name);
            price = (TextView) itemView.findViewById(R.id.price);
            count = (TextView) itemView.findViewById(R.id.count);
        }
    }
}
