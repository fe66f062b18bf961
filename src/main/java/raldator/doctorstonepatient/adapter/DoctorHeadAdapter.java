/*
 * Shows up to four doctor avatars as circular images in a RecyclerView. Glide loads each avatar
 * URL, or a default icon when StringUtil treats the URL as null. Row clicks go to the optional
 * MyOnItemClickListener with the row position, which is also the index into the doctor list.
 */
package raldator.doctorstonepatient.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.bean.Doctor;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;
import raldator.doctorstonepatient.util.StringUtil;

public class DoctorHeadAdapter extends RecyclerView.Adapter<DoctorHeadAdapter.MyViewHolder> {
    Context context;
    List<Doctor> data;
    MyOnItemClickListener myOnItemClickListener;

    public DoctorHeadAdapter(Context context, List<Doctor> data) {
        this.context = context;
        this.data = data;
    }

    public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_head, parent, false));
    }

    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The avatar is loaded when the URL passes StringUtil.isNull; otherwise the row shows the
        // default icon.
        if (!StringUtil.isNull(this.data.get(position).getAvatar())) {
            // thumbnail(0.5f) has Glide show a half-resolution copy of the same image first while
            // the full image loads.
            Glide.with(this.context).load(this.data.get(position).getAvatar()).thumbnail(0.5f).into(holder.head);
        } else {
            Glide.with(this.context).load(R.mipmap.doctor_default_icon).into(holder.head);
        }
        // The click listener is attached only while binding, so setMyOnItemClickListener must be
        // called before rows are bound for them to respond.
        if (this.myOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    DoctorHeadAdapter.this.myOnItemClickListener.OnClickListener(v, position);
                }
            });
        }
    }

    public int getItemCount() {
        // Caps the list at four rows: 6 doctors show 4 and 3 doctors show 3, and doctors past the
        // fourth are never bound.
        if (this.data.size() > 4) {
            return 4;
        }
        return this.data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView head;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.head = (CircleImageView) itemView.findViewById(R.id.head);
        }
    }
}
