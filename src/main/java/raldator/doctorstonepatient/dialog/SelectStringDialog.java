/*
 * Bottom-docked single-choice list with a cancel button. setData copies the strings into the
 * adapter's list and stores the listener. Tapping a row reports its index and closes the dialog.
 * The list and adapter come into existence in onCreate, so setData must follow the first show.
 */
package raldator.doctorstonepatient.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.adapter.StringListAdapter;

public class SelectStringDialog extends Dialog {
    private ListView rv;
    private TextView cancel;
    private List<String> list;
    private StringListAdapter adapter;
    private Context context;
    private MyItemClickListener myItemClickListener;
    public interface MyItemClickListener {
        /**
         * Receives the row index, which matches the index in the list given to setData.
         */
        void onClick(int item);
    }

    public SelectStringDialog(Context context) {
        this(context, 0);
    }

    public SelectStringDialog(Context context, int themeResId) {
        super(context, R.style.Mydialog);
        this.context = context;
        //设置弹出窗口的特效，就是那个渐变什么的
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setWindowAnimations(R.style.take_photo_anim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_list_select);
        rv = (ListView) findViewById(R.id.list);
        cancel = (TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The backing list is created here and refilled in place by setData, so the adapter
        // reference stays valid.
        list = new ArrayList<>();
        adapter = new StringListAdapter(list, context);
        rv.setAdapter(adapter);
        rv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener, a row tap neither reports nor dismisses; only cancel closes
                // the dialog.
                if (myItemClickListener != null){
                    myItemClickListener.onClick(position);
                    dismiss();
                }
            }
        });
    }

    /**
     * Replaces the contents rather than the list object, then redraws, so a shown dialog can be
     * updated.
     */
    public void setData(List<String> list, MyItemClickListener myItemClickListener) {
        this.myItemClickListener = myItemClickListener;
        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public void showDialog() {
        show();
    }


}
