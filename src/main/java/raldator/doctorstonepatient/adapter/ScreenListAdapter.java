/*
 * Backs a drop-down with ScreenData names in item_string rows, optionally followed by one extra
 * row just past the end of the list. getCount, getItem and getView all treat position data.size()
 * as that extra row. Callers must therefore check for it rather than index data with it.
 */
package raldator.doctorstonepatient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.bean.ScreenData;

/**
 * Drop-down rows of areas or hospitals. With showAll (the default) one more row "全部" follows the
 * list, at position size(), which the doctor search reads as "no filter".
 */
public class ScreenListAdapter extends BaseAdapter {
    private List<ScreenData> data;
    private Context context;
    private boolean showAll;

    public ScreenListAdapter(List<ScreenData> data, Context context) {
        this(data, context, true);
    }

    public ScreenListAdapter(List<ScreenData> data, Context context, boolean showAll) {
        this.data = data;
        this.context = context;
        this.showAll = showAll;
    }

    @Override
    public int getCount() {
        // For example, 5 areas give 6 rows with showAll and 5 without.
        return showAll ? data.size() + 1 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // The extra row has no ScreenData behind it, so it yields null.
        return position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused convertView keeps its old text until the line below overwrites it on every
        // call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_string, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text)).setText(position < data.size() ? data.get(position).getName() : "全部");
        return convertView;
    }
}
