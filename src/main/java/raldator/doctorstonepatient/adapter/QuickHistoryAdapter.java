/*
 * Shows a patient's quick inquiries in item_quick_history rows, mapping each status code to a
 * label and to the text and visibility of an action button. Binding captures the row's status and
 * position. The action button's handler uses that captured status to pick one of three
 * OnViewClickListener callbacks, while a tap elsewhere on the row goes to MyOnItemClickListener.
 * The item listener is attached only during binding, so it must be set first. The view listener is
 * read at tap time and may be set later.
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
import raldator.doctorstonepatient.bean.Quick;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;
import raldator.doctorstonepatient.util.DateUtil;

/**
 * Quick inquiries: question, time and status, with the one action the status allows.
 * INIT (waiting for a doctor) can be cancelled, HANDLING (a doctor answers) can be ended,
 * HANDLED (ended) can be rated; EVALUATED and CANCELLED only show their label.
 */
public class QuickHistoryAdapter extends RecyclerView.Adapter<QuickHistoryAdapter.MyViewHolder> {
    Context context;
    List<Quick> data;
    MyOnItemClickListener myOnItemClickListener;
    /**
     * Receives action-button taps, which are kept separate from whole-row taps.
     */
    OnViewClickListener onViewClickListener;

    public interface OnViewClickListener {
        /**
         * Called for the button of an INIT inquiry.
         */
        void onCancelClick(View view, int position);

        /**
         * Called for the button of a HANDLING inquiry.
         */
        void onEndClick(View view, int position);

        /**
         * Called for the button of a HANDLED inquiry.
         */
        void onEvaluate(View view, int position);
    }

    public QuickHistoryAdapter(Context context, List<Quick> data) {
        this.context = context;
        this.data = data;
    }

    public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_quick_history, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Quick quick = data.get(position);
        holder.content.setText(quick.getContent());
        holder.time.setText(DateUtil.getDateAndTime(quick.getCreateAt()));
        // A null status becomes the empty string, so the string switch does not throw
        // NullPointerException; it falls to the default case with a blank label and no button.
        final String status = quick.getStatus() == null ? "" : quick.getStatus();
        switch (status) {
            case "INIT":
                holder.status.setText("等待医生接诊");
                holder.action.setText("取消");
                // Every case sets the button's visibility explicitly, because a recycled holder
                // still carries the previous row's state.
                holder.action.setVisibility(View.VISIBLE);
                break;
            case "HANDLING":
                holder.status.setText("医生接诊中");
                holder.action.setText("结束问诊");
                holder.action.setVisibility(View.VISIBLE);
                break;
            case "HANDLED":
                holder.status.setText("已结束");
                holder.action.setText("评价");
                holder.action.setVisibility(View.VISIBLE);
                break;
            case "EVALUATED":
                holder.status.setText("已评价");
                holder.action.setVisibility(View.GONE);
                break;
            case "CANCELLED":
                holder.status.setText("已取消");
                holder.action.setVisibility(View.GONE);
                break;
            default:
                // An unrecognised code is shown as its raw text, with no action offered.
                holder.status.setText(status);
                holder.action.setVisibility(View.GONE);
                break;
        }
        // The handler is replaced on every bind, so it always matches this row's current status
        // and position.
        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so taps before setOnViewClickListener is called do nothing.
                if (onViewClickListener == null) {
                    return;
                }
                // The button is visible only for these three statuses.
                if (status.equals("INIT")) {
                    onViewClickListener.onCancelClick(v, position);
                } else if (status.equals("HANDLING")) {
                    onViewClickListener.onEndClick(v, position);
                } else if (status.equals("HANDLED")) {
                    onViewClickListener.onEvaluate(v, position);
                }
            }
        });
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
        TextView content;
        TextView time;
        TextView status;
        TextView action;

        public MyViewHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.content);
            time = (TextView) itemView.findViewById(R.id.time);
            status = (TextView) itemView.findViewById(R.id.status);
            action = (TextView) itemView.findViewById(R.id.action);
        }
    }
}
