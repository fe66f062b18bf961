/*
 * Binds doctors to rows of avatar, name, job title, hospital plus department, and introduction,
 * and passes row clicks to an optional listener with the row position. Missing text values are
 * replaced by empty strings before display, and a missing avatar loads the default doctor icon, so
 * every bind resets every view.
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
import raldator.doctorstonepatient.bean.Doctor;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;
import raldator.doctorstonepatient.util.StringUtil;

/**
 * Doctor list rows: avatar, name with job title, hospital and department, and the introduction.
 */
public class DoctorAdapter extends RecyclerView.Adapter<DoctorAdapter.MyViewHolder> {
    Context context;
    List<Doctor> data;
    /**
     * Read on each bind; it must be set before the rows are bound.
     */
    MyOnItemClickListener myOnItemClickListener;

    public DoctorAdapter(Context context, List<Doctor> data) {
        this.context = context;
        this.data = data;
    }

    public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows use item_doctor, which DoctorStudioAdapter also inflates.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_doctor, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Doctor doctor = data.get(position);
        // Without an avatar the default doctor icon is loaded, so a recycled row never keeps
        // another doctor's picture.
        if (StringUtil.isNull(doctor.getAvatar())) {
            Glide.with(context).load(R.mipmap.doctor_default_icon).into(holder.avatar);
        } else {
            // thumbnail(0.5f) shows a half-size version while the full avatar loads.
            Glide.with(context).load(doctor.getAvatar()).thumbnail(0.5f).into(holder.avatar);
        }
        // The name is shown as returned, without a missing-value check.
        holder.name.setText(doctor.getNickname());
        // A missing job title becomes "" so a recycled row does not keep the previous doctor's
        // text.
        holder.jobTitle.setText(StringUtil.isNull(doctor.getJobTitle()) ? "" : doctor.getJobTitle());
        // Hospital and department on one line, e.g. "市一医院  泌尿外科".
        holder.hospital.setText((StringUtil.isNull(doctor.getHospitalName()) ? "" : doctor.getHospitalName())
                + "  " + (StringUtil.isNull(doctor.getDepartmentName()) ? "" : doctor.getDepartmentName()));
        // The introduction is set without a missing-value check.
        holder.introduction.setText(doctor.getIntroduction());
        // Rows bound before the listener is set get no click handler until rebound.
        if (myOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position captured when the row was bound.
                    myOnItemClickListener.OnClickListener(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Size of the caller's list.
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        TextView name;
        TextView jobTitle;
        TextView hospital;
        TextView introduction;

        public MyViewHolder(View itemView) {
            super(itemView);
            // All five ids must exist in item_doctor, since the bind uses these views without null
            // checks.
            avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
            name = (TextView) itemView.findViewById(R.id.name);
            jobTitle = (TextView) itemView.findViewById(R.id.job_title);
            hospital = (TextView) itemView.findViewById(R.id.hospital);
            introduction = (TextView) itemView.findViewById(R.id.introduction);
        }
    }
}
