/*
 * Shows point-earning records in a list built on BaseRecyclerAdapter, which passes each row's
 * PointGet model to the bind step. Each row shows the earning item's name, the creation date
 * formatted by DateUtil, and the points gained with a plus sign.
 */
package raldator.doctorstonepatient.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velritix.base.adapter.BaseRecyclerAdapter;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.bean.PointGet;
import raldator.doctorstonepatient.util.DateUtil;

public class PointGetAdapter extends BaseRecyclerAdapter<PointGet> {
    public PointGetAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, PointGet model, int position) {
        // The cast holds because onCreateDefaultViewHolder here only creates FViewHolder.
        FViewHolder fHolder = ((FViewHolder) holder);
        fHolder.title.setText(model.getIntegralName());
        fHolder.date.setText(DateUtil.getDate(model.getCreateAt()));
        // Earned points are shown with a plus sign, so 20 points display as +20.
        fHolder.point.setText("+"+model.getIntegral());
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // mInflater comes from BaseRecyclerAdapter; rows use item_point_get.
        return new FViewHolder(mInflater.inflate(R.layout.item_point_get, parent, false));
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
