/*
 * Lists NodisturbPeriod entries in item_setting_time rows inside a swipe-menu RecyclerView.
 * SwipeMenuAdapter splits row creation in two: onCreateContentView inflates the row content, and
 * onCompatCreateViewHolder builds the holder from the view the library hands back. Binding writes
 * the start and end times joined by " - ". It also attaches the tap handler when a listener has
 * been set.
 */
package raldator.doctorstonepatient.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.bean.NodisturbPeriod;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;

/**
 * Do-not-disturb periods, "start - end" per row. Swipeable, because the settings screen offers a
 * delete menu; a tap edits the period.
 */
public class SettingTimeAdapter extends SwipeMenuAdapter<SettingTimeAdapter.MyViewHolder> {
    Context context;
    List<NodisturbPeriod> data;
    MyOnItemClickListener myOnItemClickListener;

    public SettingTimeAdapter(Context context, List<NodisturbPeriod> data) {
        this.context = context;
        this.data = data;
    }

    public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(R.layout.item_setting_time, parent, false);
    }

    @Override
    public MyViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        // The holder looks up R.id.time within realContentView, so that view must be part of the
        // inflated content layout.
        return new MyViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Times arrive as "HH:mm:ss"; for example 22:00:00 and 07:00:00 give "22:00:00 - 07:00:00".
        holder.time.setText(data.get(position).getNoMsgDisturbStart() + " - " + data.get(position).getNoMsgDisturbEnd());
        // The handler is attached only while binding, so setMyOnItemClickListener must be called
        // before rows are shown; a tap reports the position captured at bind time.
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
        // The count follows the shared list, so the owner must notify the adapter after adding or
        // removing periods.
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView time;

        public MyViewHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.time);
        }
    }
}
