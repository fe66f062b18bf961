/*
 * Turns any list of T into item_title rows, asking the subclass for each row's text through
 * titleOf. Creation inflates a row and caches its title view. Binding calls titleOf with the item
 * at the position and attaches a tap handler when a listener has been set. A subclass supplies
 * only titleOf; count, layout and click routing are shared by all subclasses.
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
import raldator.doctorstonepatient.listener.MyOnItemClickListener;

/**
 * A list with one title per row; a tap goes to the MyOnItemClickListener.
 */
public abstract class TitleListAdapter<T> extends RecyclerView.Adapter<TitleListAdapter.MyViewHolder> {
    Context context;
    List<T> data;
    MyOnItemClickListener myOnItemClickListener;

    public TitleListAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_title, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // titleOf receives the stored item as is, and whatever it returns is shown unchanged.
        holder.title.setText(titleOf(data.get(position)));
        if (myOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myOnItemClickListener.OnClickListener(v, position);
                }
            });
        }
    }

    /** The text a row shows for its item. */
    protected abstract String titleOf(T item);

    @Override
    public int getItemCount() {
        // The count follows the caller's list, so changes to it need a notify call to appear.
        return data.size();
    }

    /**
     * Declared static, so holders need no adapter instance and are one type for every T.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
