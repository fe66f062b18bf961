/*
 * Renders ShopItem entries into item_shop_car rows inside a swipe-menu RecyclerView. Rows are
 * built in the SwipeMenuAdapter two-step, onCreateContentView and then onCompatCreateViewHolder.
 * onBindViewHolder writes image, name, maker, price and count from the item. It wires the plus and
 * minus buttons to AddAndSubListener with the bound position. The displayed count changes only
 * when the caller edits the ShopItem and rebinds the row.
 */
package raldator.doctorstonepatient.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.bean.ShopItem;
import raldator.doctorstonepatient.util.StringUtil;

/**
 * Cart rows: image, name with maker, unit price and the count with plus and minus buttons.
 * Swipeable, because the cart offers a delete menu. The buttons only report the row; the screen
 * changes the count and stores it.
 */
public class ShopCarAdapter extends SwipeMenuAdapter<ShopCarAdapter.MyViewHolder> {
    Context context;
    List<ShopItem> data;
    /**
     * Attached to the buttons only during binding, so it must be set before rows are bound.
     */
    AddAndSubListener addAndSubListener;

    public interface AddAndSubListener {
        void add(int position);

        void sub(int position);
    }

    public ShopCarAdapter(Context context, List<ShopItem> data) {
        this.context = context;
        this.data = data;
    }

    public void setAddAndSubListener(AddAndSubListener addAndSubListener) {
        this.addAndSubListener = addAndSubListener;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(R.layout.item_shop_car, parent, false);
    }

    @Override
    public MyViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new MyViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        ShopItem item = data.get(position);
        // Without a URL the image is cleared; otherwise a recycled row would keep the previous
        // item's picture.
        if (!StringUtil.isNull(item.getImageUrl())) {
            // thumbnail(0.5f) shows a half-resolution version first while the full image loads.
            Glide.with(context).load(item.getImageUrl()).thumbnail(0.5f).into(holder.img);
        } else {
            holder.img.setImageDrawable(null);
        }
        // setText resets the name before the maker is appended, so recycled rows never accumulate
        // makers; for example, name "A" with maker "B" gives "A(B)".
        holder.name.setText(item.getName());
        if (!StringUtil.isNull(item.getManufacturer())) {
            holder.name.append("(" + item.getManufacturer() + ")");
        }
        // The value from getPrice is concatenated as returned, with no number formatting.
        holder.price.setText("¥" + item.getPrice());
        // String.valueOf keeps a numeric count from being taken by setText(int) as a resource id.
        holder.count.setText(String.valueOf(item.getCount()));
        if (addAndSubListener != null) {
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addAndSubListener.add(position);
                }
            });
            holder.sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addAndSubListener.sub(position);
                }
            });
        }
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
        TextView add;
        TextView sub;

        public MyViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            name = (TextView) itemView.findViewById(R.id.name);
            price = (TextView) itemView.findViewById(R.id.price);
            count = (TextView) itemView.findViewById(R.id.count);
            add = (TextView) itemView.findViewById(R.id.add);
            sub = (TextView) itemView.findViewById(R.id.sub);
        }
    }
}
