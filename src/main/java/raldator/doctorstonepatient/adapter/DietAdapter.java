/*
 * Binds diet options to plain rows showing only each option's label; no click listener is set.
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

/**
 * Diet advice rows of a treatment advice: one label each. Rows are not clickable.
 */
public class DietAdapter extends RecyclerView.Adapter<DietAdapter.MyViewHolder> {
    Context context;
    /**
     * Caller's list, read on each bind.
     */
    List<OptionSetting> data;

    public DietAdapter(Context context, List<OptionSetting> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // item_option also has an amount column, which this adapter does not use.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_option, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.name.setText(data.get(position).getLabel());
        // Hidden on every bind so diet rows show the label alone, recycled rows included.
        holder.amount.setVisibility(View.GONE);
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
            // The amount view is looked up only so the bind can hide it.
            amount = (TextView) itemView.findViewById(R.id.amount);
        }
    }
}
