/*
 * Binds medical records to rows with a creation-date line and a text block built from selected
 * properties and the image count. Properties are picked and labelled through the SHOWN table, and
 * only those with a value appear. Row clicks go to an optional listener with the bound position.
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
import raldator.doctorstonepatient.bean.MedicalRecord;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;
import raldator.doctorstonepatient.util.DateUtil;
import raldator.doctorstonepatient.util.StringUtil;

/**
 * Medical records: creation date, a few main properties and the image count.
 */
public class MedicalRecordAdapter extends RecyclerView.Adapter<MedicalRecordAdapter.MyViewHolder> {
    /**
     * Property keys shown in the row and their labels (as CreateMedicalRecordActivity names them).
     */
    private static final String[][] SHOWN = {{"1.1", "首次发病时间"}, {"2.1", "结石大小"}, {"2.2", "结石部位"}, {"2.6", "检查结论"}};

    Context context;
    /**
     * Caller's list, read on each bind.
     */
    List<MedicalRecord> data;
    MyOnItemClickListener myOnItemClickListener;

    public MedicalRecordAdapter(Context context, List<MedicalRecord> data) {
        this.context = context;
        this.data = data;
    }

    public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row has a date line and one multi-line content text.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_medical_record, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        MedicalRecord record = data.get(position);
        // The date line is prefixed with its label before the formatted creation time.
        holder.date.setText("建档日期：" + DateUtil.getDate(record.getCreateAt()));
        // One "label：value" line per shown property that has a value.
        StringBuilder sb = new StringBuilder();
        // A record with no property list skips straight to the image count.
        if (record.getProps() != null) {
            // The outer loop runs over SHOWN, so lines follow SHOWN's order, not the record's; a
            // key present twice gives two lines. E.g. props {"2.1","5mm"} and {"1.1",""} give only
            // "结石大小：5mm".
            for (String[] shown : SHOWN) {
                for (MedicalRecord.PropsBean prop : record.getProps()) {
                    if (shown[0].equals(prop.getKey()) && !StringUtil.isNull(prop.getValue())) {
                        sb.append(shown[1]).append("：").append(prop.getValue()).append("\n");
                    }
                }
            }
        }
        // A null image list counts as 0.
        int images = record.getImages() == null ? 0 : record.getImages().size();
        // The image line ends the text, with no trailing newline; e.g. with 3 images the block
        // ends "图片：3张".
        sb.append("图片：").append(images).append("张");
        holder.content.setText(sb.toString());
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
        TextView date;
        TextView content;

        public MyViewHolder(View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id.date);
            content = (TextView) itemView.findViewById(R.id.content);
        }
    }
}
