package raldator.doctorstonepatient.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

import raldator.doctorstonepatient.R;

/**
 * Date picker. OK hands the picked date to the listener as "yyyy-MM-dd". The views exist from the
 * constructor on, so initDate works before or after show().
 */
public class SetDateDialog extends Dialog {
    private DatePicker datePicker;
    private OnOkClickListener onOkClickListener;

    public interface OnOkClickListener {
        void onOk(String date);
    }

    public SetDateDialog(Context context) {
        super(context, R.style.Mydialog);
        setContentView(R.layout.dialog_set_date);
        datePicker = (DatePicker) findViewById(R.id.date_picker);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String date = String.format(Locale.US, "%04d-%02d-%02d", datePicker.getYear(),
                        datePicker.getMonth() + 1, datePicker.getDayOfMonth());
                dismiss();
                if (onOkClickListener != null)
                    onOkClickListener.onOk(date);
            }
        });
    }

    /**
     * Sets the picker to today and stores the OK listener.
     */
    public void initDate(OnOkClickListener onOkClickListener) {
        this.onOkClickListener = onOkClickListener;
        Calendar c = Calendar.getInstance();
        datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }
}
