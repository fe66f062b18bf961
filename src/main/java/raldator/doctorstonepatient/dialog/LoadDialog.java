/*
 * Builds a spinner dialog from dialog_load; the back key follows the cancelable flag, while
 * touches outside never close it.
 */
package raldator.doctorstonepatient.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import raldator.doctorstonepatient.R;

/**
 * Loading spinner with an optional message (hidden when empty).
 */
public class LoadDialog extends Dialog {

    public LoadDialog(Context context, boolean cancelable, String msg) {
        super(context, R.style.Mydialog);
        setContentView(R.layout.dialog_load);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
        TextView message = (TextView) findViewById(R.id.load_msg);
        // TextUtils.isEmpty is true for both null and "", so either one hides the message view
        // instead of showing blank text.
        if (TextUtils.isEmpty(msg)) {
            message.setVisibility(View.GONE);
        } else {
            message.setText(msg);
        }
    }
}
