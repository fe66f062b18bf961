/*
 * Focusable popup that shows ScreenData rows in the ListView found inside the supplied view. It
 * spans the full width and wraps its content height. setScreenData replaces the rows in the list
 * shared with the adapter. A row tap forwards the clicked view and position to the registered
 * MyOnItemClickListener and then closes the popup.
 */
package raldator.doctorstonepatient.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.adapter.ScreenListAdapter;
import raldator.doctorstonepatient.bean.ScreenData;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;

public class ScreenDoctorPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    /**
     * Backing list passed to the adapter; it is only cleared and refilled, so the adapter sees the
     * changes.
     */
    private List<ScreenData> screenData = new ArrayList<>();
    private ScreenListAdapter adapter;
    private ListView listView;
    private MyOnItemClickListener listener;

    public ScreenDoctorPopupWindow(Context context, View v) {
        // The final true makes the popup focusable, so it takes key and touch focus while it is
        // open.
        super(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        listView = (ListView) v.findViewById(R.id.listView);
        adapter = new ScreenListAdapter(screenData, context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        setOutsideTouchable(false);
        setFocusable(true);
        // A non-null background drawable lets the popup handle dismissal events such as the back
        // key.
        setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Same setup as the other constructor, except that flag is forwarded to the adapter to change
     * how the rows are rendered.
     */
    public ScreenDoctorPopupWindow(Context context, View v, boolean flag) {
        super(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        listView = (ListView) v.findViewById(R.id.listView);
        adapter = new ScreenListAdapter(screenData, context, flag);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        setOutsideTouchable(false);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
    }

    public void setListener(MyOnItemClickListener listener) {
        this.listener = listener;
    }

    public void setScreenData(List<ScreenData> list) {
        screenData.clear();
        screenData.addAll(list);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the view and position are passed on; the caller maps position back to the list it
     * supplied. The popup closes after every tap, whether or not a listener is set.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.OnClickListener(view, position);
        }
        dismiss();
    }
}
