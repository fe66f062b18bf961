/*
 * Binds a list of OptionSetting items into item_option rows, each showing a name and, when
 * present, an amount text. onCreateViewHolder inflates a row, and the holder caches its two text
 * views. onBindViewHolder fills them from the item at that position. When a listener is present,
 * it also sends row taps to that listener with the bound position. The listener must be set before
 * rows are bound, because binding is the only place the click handler is attached.
 */
package raldator.doctorstonepatient.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.bean.OptionSetting;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;

/**
 * Medicines of a treatment advice: the name and the prescribed amount with its unit.
 */
public class Medicine1Adapter extends RecyclerView.Adapter<Medicine1Adapter.MyViewHolder> {
    Context context;
    /**
     * Shared with the caller, and row count and content follow it directly, so the caller must
     * notify the adapter after changing it.
     */
    List<OptionSetting> data;
    MyOnItemClickListener myOnItemClickListener;

    public Medicine1Adapter(Context context, List<OptionSetting> data) {
        this.context = context;
        this.data = data;
    }

    public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_option, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        OptionSetting option = data.get(position);
        // Rows built without data fall back to the label and show no amount.
        if (option.getData() == null) {
            holder.name.setText(option.getLabel());
            // Visibility is set in both branches because holders are recycled; without this, a row
            // hidden for an earlier item would stay hidden.
            holder.amount.setVisibility(View.GONE);
        } else {
            holder.name.setText(option.getData().getName());
            holder.amount.setVisibility(View.VISIBLE);
            // For example count "2" and unit "盒" give "×2盒".
            holder.amount.setText("×" + option.getData().getCount() + option.getData().getUnit());
        }
        if (myOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position reported is the one captured when the row was bound.
                    myOnItemClickListener.OnClickListener(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView amount;

        public MyViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            amount = (TextView) itemView.findViewById(R.id.amount);
        }
    }
}
