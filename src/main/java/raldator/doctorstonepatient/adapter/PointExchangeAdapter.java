/*
 * Shows point-spending records in a list built on BaseRecyclerAdapter, which hands each row's
 * PointExchange model to the bind step. Each row shows the project name, the creation date
 * formatted by DateUtil, and the points spent with a minus sign.
 */
package raldator.doctorstonepatient.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velritix.base.adapter.BaseRecyclerAdapter;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.bean.PointExchange;
import raldator.doctorstonepatient.util.DateUtil;

public class PointExchangeAdapter extends BaseRecyclerAdapter<PointExchange> {

    public PointExchangeAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // mInflater comes from BaseRecyclerAdapter; rows use item_point_exchange.
        return new FViewHolder(mInflater.inflate(R.layout.item_point_exchange, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, PointExchange model, int position) {
        // The cast holds because onCreateDefaultViewHolder here only creates FViewHolder.
        FViewHolder fHolder = ((FViewHolder) holder);
        fHolder.title.setText(model.getIntegralProjectName());
        fHolder.date.setText(DateUtil.getDate(model.getCreateAt()));
        // The amount is shown as spent, so 50 points display as -50.
        fHolder.point.setText("-"+model.getTheIntegral());

    }


    class FViewHolder extends RecyclerView.ViewHolder {
        TextView title, date, point;

        public FViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_title);
            date = (TextView) view.findViewById(R.id.tv_date);
            point = (TextView) view.findViewById(R.id.tv_point);
        }
    }
}
