/*
 * Two 24-hour time pickers choose a start time and an end time. Each picker's change listener
 * rebuilds a zero-padded "HH:mm" string. The ok button passes both strings to the
 * OnOkClickListener and dismisses. The pickers are inflated in onCreate, so initTime, which resets
 * both pickers to 00:00 and stores the callback, must run after the dialog has been shown.
 */
package raldator.doctorstonepatient.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import raldator.doctorstonepatient.R;

public class SettingDialog extends Dialog {
    TimePicker startPicker,endPicker;
    TextView cancel,ok;
    private Context context;
    private OnOkClickListener onOkClickListener;
    /**
     * Formatted times, written only by the pickers' change listeners.
     */
    private String start_time,end_time;
    public SettingDialog(Context context) {
        this(context, 0);
    }

    public SettingDialog(Context context, int themeResId) {
        super(context, R.style.Mydialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated by hand so that the pickers and buttons can be looked up on that
        // view.
        View view = LayoutInflater.from(context).inflate(R.layout.set_no_disturb,null);
        setContentView(view);
        startPicker = (TimePicker) view.findViewById(R.id.start_picker);
        endPicker = (TimePicker) view.findViewById(R.id.end_picker);
        cancel = (TextView) view.findViewById(R.id.cancel);
        ok = (TextView) view.findViewById(R.id.ok);
        // 24-hour mode keeps hourOfDay in the 0–23 range, which the padding below expects.
        startPicker.setIs24HourView(true);
        endPicker.setIs24HourView(true);
        startPicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Hour and minute are each padded to two digits. For example, 7 and 5 give
                // "07:05", while 13 and 45 give "13:45".
                if (hourOfDay < 10){
                    start_time = "0" + hourOfDay;
                }else {
                    start_time = "" + hourOfDay;
                }
                if (minute < 10){
                    start_time += ":0" + minute;
                }else {
                    start_time += ":" + minute;
                }
            }
        });
        endPicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Same formatting as for the start picker, written to end_time.
                if (hourOfDay < 10){
                    end_time = "0" + hourOfDay;
                }else {
                    end_time = "" + hourOfDay;
                }
                if (minute < 10){
                    end_time += ":0" + minute;
                }else {
                    end_time += ":" + minute;
                }
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ok button sends the last strings recorded by the change listeners, not
                // values read from the pickers at click time.
                onOkClickListener.onOk(start_time, end_time);
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Stores the callback that ok will call and sets both pickers to 00:00.
     */
    public void initTime(OnOkClickListener onOkClickListener) {
        this.onOkClickListener = onOkClickListener;
        startPicker.setCurrentHour(0);
        startPicker.setCurrentMinute(0);
        endPicker.setCurrentHour(0);
        endPicker.setCurrentMinute(0);
    }

    public interface OnOkClickListener {
        void onOk(String start_time, String end_time);
    }
}
