/*
 * Shows MultipleOption entries in item_string_multiple rows, each with its text and a check or
 * uncheck icon chosen from isSelect(). The adapter keeps no selection state of its own; the
 * selected flag lives in each option object. A change therefore appears only after the owner
 * updates the object and calls notifyDataSetChanged.
 */
package raldator.doctorstonepatient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.bean.MultipleOption;

/**
 * ListView rows of checkable options: the label and a check mark that follows isSelect(). The
 * dialog flips the flag on a row tap and notifies.
 */
public class StringListMultipleAdapter extends BaseAdapter {
    private List<MultipleOption> data;
    private Context context;

    public StringListMultipleAdapter(List<MultipleOption> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the option object itself, so a caller can flip its flag in place.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both the text and the icon are written on every call, so a reused row never keeps
        // another option's check state.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_string_multiple, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text)).setText(data.get(position).getString());
        ((ImageView) convertView.findViewById(R.id.check)).setImageResource(data.get(position).isSelect()
                ? R.mipmap.icon_protocol_check : R.mipmap.icon_protocol_uncheck);
        return convertView;
    }
}
