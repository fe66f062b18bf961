/*
 * Lists a patient's appointment orders in a swipeable RecyclerView. Each row shows the date with a
 * morning or afternoon label, the doctor name, the queue number, and either a cancel button or a
 * status label. Each bind first picks texts from the order status. It then greys out the row when
 * the appointment is before a cutoff one day earlier than the adapter's creation, or when the
 * status is final; otherwise a colored tip cycles through three colors. Tapping the doctor name
 * fetches details through DoctorApi and opens DoctorDetailActivity, and tapping cancel goes to the
 * optional MyOnItemClickListener.
 */
package raldator.doctorstonepatient.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velritix.api.ApiResultConstant;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.activity.DoctorDetailActivity;
import raldator.doctorstonepatient.api.DoctorApi;
import raldator.doctorstonepatient.bean.Doctor;
import raldator.doctorstonepatient.bean.PatientOrder;
import raldator.doctorstonepatient.callback.APIResponseCallback;
import raldator.doctorstonepatient.callback.ResponseWrapper;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;
import raldator.doctorstonepatient.util.DateUtil;
import raldator.doctorstonepatient.util.IntentUtil;

public class PatientOrderAdapter extends SwipeMenuAdapter<PatientOrderAdapter.MyViewHolder> {


    Context context;
    List<PatientOrder> data;
    MyOnItemClickListener myOnItemClickListener;
    /**
     * The cutoff is now minus 86,400,000 ms (24 hours), fixed once when the adapter is created
     * rather than at each bind; an appointment whose parsed time is earlier than this counts as
     * past.
     */
    private long time = System.currentTimeMillis()-86400000;
    /**
     * Tip colors for active rows, chosen by position modulo 3.
     */
    int [] colors = new int[]{R.color.order_color_type1,R.color.order_color_type2,R.color.order_color_type3};


    public PatientOrderAdapter(Context context, List<PatientOrder> patientOrder) {
        this.context = context;
        this.data = patientOrder;
    }

    public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }

    @Override
    public View onCreateContentView(ViewGroup viewGroup, int viewType) {
        // Only the row content is inflated here; the swipe adapter takes it and the holder is
        // built from it in onCompatCreateViewHolder.
        return LayoutInflater.from(context).inflate(R.layout.item_patient_order,viewGroup,false);
    }

    @Override
    public MyViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new MyViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Cycles the tip color: positions 0, 1, 2, 3, 4 use colors 0, 1, 2, 0, 1.
        int index = position % 3;
        // INIT keeps the cancel button active; its canceled text shows only once the date has
        // passed. The other three known statuses also write their label into the canceled text. A
        // status outside these four changes no text.
        switch (data.get(position).getStatus()){
            case "INIT":
                holder.cancel.setText("取消");
                holder.canceled.setText("未就诊");
                holder.cancel.setBackground(context.getResources().getDrawable(R.drawable.orange_soild_border));
                break;
            case "USED":
                holder.cancel.setText("已就诊");
                holder.canceled .setText("已就诊");
                holder.cancel.setBackground(context.getResources().getDrawable(R.drawable.gray_soild_border));
                break;
            case "UNUSED":
                holder.cancel.setText("未就诊");
                holder.canceled .setText("未就诊");
                holder.cancel.setBackground(context.getResources().getDrawable(R.drawable.gray_soild_border));
                break;
            case "CANCELLED":
                holder.cancel.setText("已取消");
                holder.canceled.setText("已取消");
                holder.cancel.setBackground(context.getResources().getDrawable(R.drawable.gray_soild_border));
                break;
        }
        // A row stays active only when its status is none of USED, UNUSED or CANCELLED and its
        // appointment time is not before the cutoff. For example, an INIT order dated two days ago
        // is greyed, with its canceled label shown and its cancel button hidden. Both branches set
        // every color and visibility so recycled rows keep no earlier state.
        if (time > DateUtil.getTimeFromString(data.get(position).getAppointAt())||data.get(position).getStatus().equals("USED")||data.get(position).getStatus().equals("UNUSED")||data.get(position).getStatus().equals("CANCELLED")){
            holder.tip.setBackgroundColor(context.getResources().getColor(R.color.order_color_type4));
            holder.date.setTextColor(context.getResources().getColor(R.color.order_color_type4));
            holder.doctor.setTextColor(context.getResources().getColor(R.color.order_color_type4));
            holder.no.setTextColor(context.getResources().getColor(R.color.order_color_type4));
            holder.cancel.setVisibility(View.GONE);
            holder.canceled.setVisibility(View.VISIBLE);
        }else {
            holder.tip.setBackgroundColor(context.getResources().getColor(colors[index]));
            holder.date.setTextColor(context.getResources().getColor(R.color.black_text2));
            holder.doctor.setTextColor(context.getResources().getColor(R.color.black_text2));
            holder.no.setTextColor(context.getResources().getColor(R.color.black_text2));
            holder.canceled.setVisibility(View.GONE);
            holder.cancel.setVisibility(View.VISIBLE);
        }

        PatientOrder patientOrder = data.get(position);
        // Only BEFORE_NOON gets the morning label; any other period, including unknown ones, is
        // shown as afternoon.
        if (patientOrder.getPeriod().equals("BEFORE_NOON")){
            holder.date.setText(patientOrder.getAppointAt()+"  上午");
        }else{
            holder.date.setText(patientOrder.getAppointAt()+"  下午");
        }
        holder.doctor.setText("医生："+patientOrder.getDoctor().getNickname());
        holder.no.setText("排号："+patientOrder.getNo());
        holder.doctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full doctor record is fetched by ID at tap time. Only a SUCCESS code opens
                // DoctorDetailActivity, passing the doctor under "doctor" with type WITH_CHAT; any
                // other code does nothing.
                DoctorApi.getDoctorDetailWithID(data.get(position).getDoctor().getId(), new APIResponseCallback<Doctor>(Doctor.class) {
                    @Override
                    public void onResponse(ResponseWrapper<Doctor> wrapper, int id) {
                        if (wrapper.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("doctor", wrapper.getResult());
                            bundle.putInt("type", DoctorDetailActivity.WITH_CHAT);
                            IntentUtil.startActivity(context, DoctorDetailActivity.class, bundle);
                        }
                    }
                });
            }
        });
        // The cancel button reports its position even on greyed rows, but there it is GONE and
        // cannot be tapped.
        if (myOnItemClickListener!=null){
            holder.cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myOnItemClickListener.OnClickListener(v,position);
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
        TextView doctor;
        TextView no;
        TextView cancel,canceled;
        View tip;
        public MyViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.date);
            doctor = itemView.findViewById(R.id.name);
            no = itemView.findViewById(R.id.no);
            cancel = itemView.findViewById(R.id.cancel);
            canceled = itemView.findViewById(R.id.canceled);
            tip = itemView.findViewById(R.id.tip);
        }
    }
}
