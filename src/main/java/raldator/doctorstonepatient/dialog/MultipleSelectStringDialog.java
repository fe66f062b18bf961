/*
 * Bottom-docked multi-choice list. setData copies MultipleOption items into the adapter's backing
 * list, and each row tap flips that item's selected flag. The ok button joins the strings of the
 * selected items with commas and passes them to the listener. The list and adapter are built in
 * onCreate, which runs when the dialog is first shown, so setData works only after that.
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
import raldator.doctorstonepatient.adapter.StringListMultipleAdapter;
import raldator.doctorstonepatient.bean.MultipleOption;

public class MultipleSelectStringDialog extends Dialog {
    private ListView rv;
    private TextView cancel,ok;
    /**
     * Backing list owned by the adapter; it is refilled in place, never replaced, so the adapter
     * keeps seeing it.
     */
    private List<MultipleOption> list;
    private StringListMultipleAdapter adapter;
    private Context context;
    private MyItemClickListener myItemClickListener;
    public interface MyItemClickListener {
        void onClick(String item);
    }

    public MultipleSelectStringDialog(Context context) {
        this(context, 0);
    }

    public MultipleSelectStringDialog(Context context, int themeResId) {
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
        setContentView(R.layout.pop_list_select_multiple);
        rv = (ListView) findViewById(R.id.list);
        cancel = (TextView) findViewById(R.id.cancel);
        ok = (TextView) findViewById(R.id.ok);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myItemClickListener != null){
                    // Selected strings are concatenated in list order with a trailing comma that
                    // is then trimmed. For example, A selected, B not and C selected gives "A,C,"
                    // and then "A,C". No selection leaves an empty string, which is still
                    // delivered.
                    String re = "";
                    for (MultipleOption option:list) {
                        if (option.isSelect()){
                            re+=option.getString()+",";
                        }
                    }
                    if (re.length() > 0){
                        re = re.substring(0, re.length()-1);
                    }
                    myItemClickListener.onClick(re);
                }
                // The dialog closes whether or not a listener is set.
                dismiss();
            }
        });
        list = new ArrayList<>();
        adapter = new StringListMultipleAdapter(list, context);
        rv.setAdapter(adapter);


        rv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggling the flag and then notifying the adapter redraws the row's checked
                // state.
                list.get(position).setSelect(!list.get(position).isSelect());
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Stores the listener and replaces the list contents. The view is refreshed immediately, so
     * the dialog can be reused with new options.
     */
    public void setData(List<MultipleOption> list, MyItemClickListener myItemClickListener) {
        this.myItemClickListener = myItemClickListener;
        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public void showDialog() {
        show();
    }


}
