/*
 * Binds star doctors to item_doctor rows: avatar or default icon, name, job title, hospital, the
 * star introduction, and a consulting-slot line built from the doctor's schedules. Slots are
 * written in list order, without sorting here, using the weekday and period names from
 * ScheduleAdapter. Row clicks go to an optional listener with the bound position.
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
 * Star doctors: avatar, name, job title and hospital, the star introduction and the weekly
 * consulting slots (already sorted Monday first by the screen).
 */
public class DoctorStudioAdapter extends RecyclerView.Adapter<DoctorStudioAdapter.MyViewHolder> {
    Context context;
    List<Doctor> data;
    MyOnItemClickListener myOnItemClickListener;

    public DoctorStudioAdapter(Context context, List<Doctor> data) {
        this.context = context;
        this.data = data;
    }

    public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Shares item_doctor with DoctorAdapter; that layout must also contain the schedule view
        // used below.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_doctor, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Doctor doctor = data.get(position);
        if (StringUtil.isNull(doctor.getAvatar())) {
            // The default icon replaces any avatar left in a recycled row.
            Glide.with(context).load(R.mipmap.doctor_default_icon).into(holder.avatar);
        } else {
            Glide.with(context).load(doctor.getAvatar()).thumbnail(0.5f).into(holder.avatar);
        }
        holder.name.setText(doctor.getNickname());
        holder.jobTitle.setText(StringUtil.isNull(doctor.getJobTitle()) ? "" : doctor.getJobTitle());
        // Only the hospital is shown here, without the department that DoctorAdapter adds.
        holder.hospital.setText(StringUtil.isNull(doctor.getHospitalName()) ? "" : doctor.getHospitalName());
        // Shows the star introduction rather than the ordinary one.
        holder.introduction.setText(doctor.getStarIntro());
        // Slots read like "坐诊：周一上午 周四下午"; the line is hidden when there are none.
        if (doctor.getReservationSchedules() == null || doctor.getReservationSchedules().size() == 0) {
            holder.schedule.setVisibility(View.GONE);
        } else {
            StringBuilder sb = new StringBuilder("坐诊：");
            for (Doctor.ReservationSchedulesBean schedule : doctor.getReservationSchedules()) {
                // Each slot adds weekday name, period name and a space.
                sb.append(ScheduleAdapter.weekdayName(schedule.getWeekday()))
                        .append(ScheduleAdapter.periodName(schedule.getPeriod())).append(" ");
            }
            // Made visible again because a recycled row may have been hidden by a doctor without
            // slots.
            holder.schedule.setVisibility(View.VISIBLE);
            // trim removes the trailing space left by the last slot.
            holder.schedule.setText(sb.toString().trim());
        }
        // Rows bound before the listener is set get no click handler until rebound.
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
        // Size of the caller's list.
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        TextView name;
        TextView jobTitle;
        TextView hospital;
        TextView introduction;
        TextView schedule;

        public MyViewHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
            name = (TextView) itemView.findViewById(R.id.name);
            jobTitle = (TextView) itemView.findViewById(R.id.job_title);
            hospital = (TextView) itemView.findViewById(R.id.hospital);
            introduction = (TextView) itemView.findViewById(R.id.introduction);
            // Exists only in layouts that provide the schedule id; this adapter needs it.
            schedule = (TextView) itemView.findViewById(R.id.schedule);
        }
    }
}
