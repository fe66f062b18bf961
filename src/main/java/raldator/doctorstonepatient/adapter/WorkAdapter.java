/*
 * Shows WorkGroup records in the item_user row layout shared with the doctor search list, so the
 * hospital short name goes into the view with id code. Each bind loads the group avatar with
 * Glide, or a default group icon, and fills in the name and hospital. If a MyOnItemClickListener
 * is set, the tapped position is reported to it.
 */
package raldator.doctorstonepatient.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.bean.WorkGroup;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;
import raldator.doctorstonepatient.util.StringUtil;

/**
 * The patient's work groups (departments): group avatar, department name and its hospital.
 */
public class WorkAdapter extends RecyclerView.Adapter<WorkAdapter.MyViewHolder> {
    Context context;
    List<WorkGroup> data;
    MyOnItemClickListener myOnItemClickListener;

    public WorkAdapter(Context context, List<WorkGroup> data) {
        this.context = context;
        this.data = data;
    }

    public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses item_user, so the holder looks up the same avatar, name and code ids as the user
        // list.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_user, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        WorkGroup group = data.get(position);
        // Without a group avatar the bundled group icon is loaded, which also replaces any image
        // left on a recycled row.
        if (StringUtil.isNull(group.getGroupAvatar())) {
            Glide.with(context).load(R.mipmap.icon_group_default).into(holder.avatar);
        } else {
            // thumbnail(0.5f) first shows a half-size version of the same image.
            Glide.with(context).load(group.getGroupAvatar()).thumbnail(0.5f).into(holder.avatar);
        }
        holder.name.setText(group.getName());
        // A short name that StringUtil.isNull rejects becomes empty text, so the row keeps no
        // hospital from an earlier bind.
        holder.hospital.setText(StringUtil.isNull(group.getBelongingHospitalShortName()) ? "" : group.getBelongingHospitalShortName());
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
        CircleImageView avatar;
        TextView name;
        TextView hospital;

        public MyViewHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
            name = (TextView) itemView.findViewById(R.id.name);
            // The hospital line lives in the layout's code view.
            hospital = (TextView) itemView.findViewById(R.id.code);
        }
    }
}
