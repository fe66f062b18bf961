package raldator.doctorstonepatient.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.bean.Advice;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;
import raldator.doctorstonepatient.util.DateUtil;

/**
 * Treatment advices of the patient: title and the time it was given.
 */
public class AdviceAdapter extends RecyclerView.Adapter<AdviceAdapter.MyViewHolder> {
    /**
     * List shared with the caller and read on each bind.
     */
    Context context;
    List<Advice> data;
    MyOnItemClickListener myOnItemClickListener;

    public AdviceAdapter(Context context, List<Advice> data) {
        this.context = context;
        this.data = data;
    }

    public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the shared title layout, whose second line is made visible in each bind.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_title, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The title comes from the advice at this position.
        holder.title.setText(data.get(position).getTitle());
        // The second line shows when the advice was written, e.g. "2019-03-01 10:20".
        holder.sub.setVisibility(View.VISIBLE);
        holder.sub.setText(DateUtil.getDateAndTime(data.get(position).getCreateAt()));
        // The listener is read at bind time; rows bound earlier get no click handler until
        // rebound.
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
        // Row count follows the caller's list.
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView sub;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            sub = (TextView) itemView.findViewById(R.id.sub);
        }
    }
}
