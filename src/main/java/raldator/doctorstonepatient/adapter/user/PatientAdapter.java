/*
 * Fills the mine tab's entry grid from CustomTabEntity items, using each entry's selected icon and
 * its title. Taps need no outside listener: each cell opens the Activity class at the same index
 * in TARGETS through IntentUtil. The list handed in and TARGETS must therefore stay in the same
 * order.
 */
package raldator.doctorstonepatient.adapter.user;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.List;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.activity.HealthActivity;
import raldator.doctorstonepatient.activity.MyActivityListActivity;
import raldator.doctorstonepatient.activity.PatientOrderActivity;
import raldator.doctorstonepatient.activity.VisitActivity;
import raldator.doctorstonepatient.activity.shop.MyOrderListActivity;
import raldator.doctorstonepatient.util.IntentUtil;

/**
 * Entry grid of the mine tab: icon and label per cell. A tap opens the screen of that entry, in
 * the order of Tabs.getUserList(): 健康档案, 随访提示, 预约信息, 我的订单, 我的活动.
 */
public class PatientAdapter extends RecyclerView.Adapter<PatientAdapter.MyViewHolder> {
    /**
     * Indexed by adapter position: cell 0 opens HealthActivity and cell 4 opens
     * MyActivityListActivity. The data list must have no more than five entries, since a sixth
     * cell would index past this array.
     */
    private static final Class<?>[] TARGETS = {HealthActivity.class, VisitActivity.class,
            PatientOrderActivity.class, MyOrderListActivity.class, MyActivityListActivity.class};

    Context context;
    List<CustomTabEntity> data;

    public PatientAdapter(Context context, List<CustomTabEntity> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_user_entry, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The entity's selected-state icon is the one shown in the cell.
        holder.icon.setImageResource(data.get(position).getTabSelectedIcon());
        holder.name.setText(data.get(position).getTabTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time picks the target screen.
                IntentUtil.startActivity(context, TARGETS[position]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        public MyViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
