/*
 * Lists SystemMessage entries in item_system_message rows inside a swipe-menu RecyclerView,
 * showing each message's content and formatted time. Rows are created in the SwipeMenuAdapter
 * two-step. The content is inflated in onCreateContentView, and onCompatCreateViewHolder then
 * builds the holder from the view the library hands back. Binding fills both text views. It
 * attaches a row tap handler that reports the bound position, but only if setMyOnItemClickListener
 * was called before the row was bound.
 */
package raldator.doctorstonepatient.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.bean.SystemMessage;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;
import raldator.doctorstonepatient.util.DateUtil;

/**
 * System messages with their time. Swipeable, because the screen offers a delete menu.
 */
public class SystemMessageAdapter extends SwipeMenuAdapter<SystemMessageAdapter.MyViewHolder> {
    Context context;
    List<SystemMessage> data;
    /**
     * When this is null at bind time, the row gets no tap handler.
     */
    MyOnItemClickListener myOnItemClickListener;

    public SystemMessageAdapter(Context context, List<SystemMessage> data) {
        this.context = context;
        this.data = data;
    }

    public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(R.layout.item_system_message, parent, false);
    }

    @Override
    public MyViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        // The holder finds content and time inside realContentView, so both must be part of the
        // inflated layout.
        return new MyViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.content.setText(data.get(position).getContent());
        // createAt is in milliseconds, shown as "yyyy-MM-dd HH:mm".
        holder.time.setText(DateUtil.longToData(data.get(position).getCreateAt()));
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
        // The count follows the shared list, so after deleting a message the owner must remove it
        // from the list and notify the adapter.
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView content;
        TextView time;

        public MyViewHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.content);
            time = (TextView) itemView.findViewById(R.id.time);
        }
    }
}
