/*
 * Binds Medicine items to RecyclerView rows. Each row shows the first image, the name with the
 * manufacturer in parentheses, a price line and the introduction. Images load through Glide, and
 * row clicks go to the optional MyOnItemClickListener with the row position, which indexes
 * straight into the medicine list.
 */
package raldator.doctorstonepatient.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.bean.Medicine;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;
import raldator.doctorstonepatient.util.StringUtil;

public class MedicineAdapter extends RecyclerView.Adapter<MedicineAdapter.MyViewHolder> {
    Context context;
    List<Medicine> data;
    MyOnItemClickListener myOnItemClickListener;

    public MedicineAdapter(Context context, List<Medicine> data) {
        this.context = context;
        this.data = data;
    }

    public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_medicine, parent, false));
    }

    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Only the first image is shown, and only when the image list is non-null and non-empty;
        // otherwise a recycled row's image is cleared.
        if (!(this.data.get(position).getImages() == null || this.data.get(position).getImages().size() <= 0)) {
            // thumbnail(0.5f) shows a half-resolution copy of the first image's URL while the full
            // one loads; later images in the list are never used.
            Glide.with(this.context).load(this.data.get(position).getImages().get(0).getUrl()).thumbnail(0.5f).into(holder.medicineImg);
        } else {
            Glide.clear(holder.medicineImg);
        }
        holder.medicineName.setText(this.data.get(position).getName());
        // The price gets a fixed label meaning price plus the yuan sign, so a price of 12.5 shows
        // as 价格：¥12.5.
        holder.price.setText("价格：¥" + this.data.get(position).getPrice());
        // setText on the name must run before this append, because append adds to the current
        // text: name A and manufacturer B give A(B). Without a manufacturer the name stands alone.
        if (!StringUtil.isNull(this.data.get(position).getManufacturer())) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("(");
            stringBuilder.append(this.data.get(position).getManufacturer());
            stringBuilder.append(")");
            holder.medicineName.append(stringBuilder.toString());
        }
        holder.medicineDescription.setText(this.data.get(position).getIntroduction());
        // The click listener is attached only during binding, so it must be set before rows bind
        // for them to respond.
        if (this.myOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    MedicineAdapter.this.myOnItemClickListener.OnClickListener(v, position);
                }
            });
        }
    }

    public int getItemCount() {
        return this.data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView medicineImg;
        TextView medicineName;
        TextView medicineDescription;
        TextView price;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.medicineImg = (ImageView) itemView.findViewById(R.id.medicine_img);
            this.medicineName = (TextView) itemView.findViewById(R.id.medicine_name);
            this.medicineDescription = (TextView) itemView.findViewById(R.id.medicine_description);
            this.price = (TextView) itemView.findViewById(R.id.price);
        }
    }
}
