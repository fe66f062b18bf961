package raldator.doctorstonepatient.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.bean.ScreenData;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;

/**
 * Hospitals of the chosen area, one name per row.
 */
public class HospitalAdapter extends RecyclerView.Adapter<HospitalAdapter.MyViewHolder> {
    Context context;
    List<ScreenData> data;
    MyOnItemClickListener myOnItemClickListener;

    public HospitalAdapter(Context context, List<ScreenData> data) {
        this.context = context;
        this.data = data;
    }

    public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_title, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.title.setText(data.get(position).getName());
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
        TextView title;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
