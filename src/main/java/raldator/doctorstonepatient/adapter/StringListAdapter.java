/*
 * Supplies a ListView with the strings of a caller-owned list, one item_string row each, reusing
 * convertView when the ListView offers one. getItem returns the string itself, and getItemId is
 * just the position, so ids do not stay with a string when the list changes.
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

/**
 * ListView rows of plain strings, used by the pickers.
 */
public class StringListAdapter extends BaseAdapter {
    private List<String> data;
    private Context context;

    public StringListAdapter(List<String> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_string, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text)).setText(data.get(position));
        return convertView;
    }
}
