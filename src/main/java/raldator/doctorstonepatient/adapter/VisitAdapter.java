/*
 * Lists Followup records in item_visit rows: a labelled date line and that day's check items
 * joined into one multi-line text. Taps are reported through MyOnItemClickListener with the row
 * position. A row gets the click handler only if the listener was set before it was bound.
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
import raldator.doctorstonepatient.bean.Followup;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;

/**
 * Follow-up reminders: the date and the items to check that day, one per line.
 */
public class VisitAdapter extends RecyclerView.Adapter<VisitAdapter.MyViewHolder> {
    Context context;
    List<Followup> data;
    MyOnItemClickListener myOnItemClickListener;

    public VisitAdapter(Context context, List<Followup> data) {
        this.context = context;
        this.data = data;
    }

    public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_visit, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Followup followup = data.get(position);
        holder.date.setText("随访日期：" + followup.getDate());
        // Each item but the first gets a newline before it, so there is no trailing newline: items
        // 血常规 and 肝功能 give "血常规\n肝功能".
        StringBuilder sb = new StringBuilder();
        // A null item list leaves the builder empty. setText below still runs, so a recycled row
        // loses the old items.
        if (followup.getItems() != null) {
            for (String item : followup.getItems()) {
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(item);
            }
        }
        holder.items.setText(sb.toString());
        if (myOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
        TextView date;
        TextView items;

        public MyViewHolder(View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id.date);
            items = (TextView) itemView.findViewById(R.id.items);
        }
    }
}
