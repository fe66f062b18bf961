/*
 * Binds course items to rows showing an optional cover image and the title, and reports row clicks
 * to an optional listener. As a SwipeMenuAdapter it supplies only the content view; the swipe
 * library builds the row from it and passes it to onCompatCreateViewHolder. The list is the
 * caller's own, so the caller must notify the adapter after changing it.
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
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.bean.Activity;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;
import raldator.doctorstonepatient.util.StringUtil;

/**
 * Course items (activities, guides, Q&A) with cover and title. A swipe adapter, because "my
 * activities" puts it in a SwipeMenuRecyclerView with a cancel menu.
 */
public class ActivityAdapter extends SwipeMenuAdapter<ActivityAdapter.MyViewHolder> {
    Context context;
    List<Activity> data;
    MyOnItemClickListener myOnItemClickListener;

    public ActivityAdapter(Context context, List<Activity> data) {
        this.context = context;
        this.data = data;
    }

    public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(R.layout.item_activity, parent, false);
    }

    @Override
    public MyViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        // realContentView is the view passed from the swipe library, in which the ids are looked
        // up.
        return new MyViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Activity activity = data.get(position);
        holder.title.setText(activity.getTitle());
        // Rows without a cover hide the image instead of showing a recycled one.
        if (StringUtil.isNull(activity.getImage())) {
            holder.img.setVisibility(View.GONE);
        } else {
            // Set back to VISIBLE because a recycled row may still be GONE from an item without a
            // cover.
            holder.img.setVisibility(View.VISIBLE);
            // thumbnail(0.5f) first shows the image at half size while the full one loads.
            Glide.with(context).load(activity.getImage()).thumbnail(0.5f).into(holder.img);
        }
        // The listener is read at bind time, so rows bound before it is set have no click handler
        // until they are bound again.
        if (myOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when the row was bound.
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
        ImageView img;
        TextView title;

        public MyViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
