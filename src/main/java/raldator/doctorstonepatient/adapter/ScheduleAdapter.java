/*
 * Lists a doctor's ReservationSchedulesBean entries in item_option rows, with the name text
 * holding the weekday and the amount text holding the period. Two static helpers translate server
 * codes. weekdayName finds the code in WEEK and returns WEEK_NAME at the same index, and
 * periodName maps the period to morning or afternoon. Binding only calls these helpers on the
 * entry at the position.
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
import raldator.doctorstonepatient.bean.Doctor;

/**
 * A doctor's weekly consulting slots, one "周一  上午" row each. Rows are not clickable.
 */
public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.MyViewHolder> {
    /**
     * WEEK and WEEK_NAME are parallel arrays: an index in one must name the same day in the other,
     * so reorder or extend both together.
     */
    private static final String[] WEEK = {"MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY", "SUNDAY"};
    private static final String[] WEEK_NAME = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    Context context;
    List<Doctor.ReservationSchedulesBean> data;

    public ScheduleAdapter(Context context, List<Doctor.ReservationSchedulesBean> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * "MONDAY" gives "周一"; an unknown value is returned as is.
     */
    static String weekdayName(String weekday) {
        // A linear search over the seven codes; for example, "WEDNESDAY" matches at index 2 and
        // gives "周三".
        for (int i = 0; i < WEEK.length; i++) {
            if (WEEK[i].equals(weekday)) {
                return WEEK_NAME[i];
            }
        }
        // A null weekday also falls through here and is passed to the row unchanged.
        return weekday;
    }

    /**
     * BEFORE_NOON is the morning; any other period is the afternoon.
     */
    static String periodName(String period) {
        // Calling equals on the constant tolerates null, so a null period yields "下午".
        return "BEFORE_NOON".equals(period) ? "上午" : "下午";
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_option, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Both lines index data directly, which holds because getItemCount reports zero rows for a
        // null list.
        holder.name.setText(weekdayName(data.get(position).getWeekday()));
        holder.amount.setText(periodName(data.get(position).getPeriod()));
    }

    @Override
    public int getItemCount() {
        // A doctor without schedules may carry a null list.
        return data == null ? 0 : data.size();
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
