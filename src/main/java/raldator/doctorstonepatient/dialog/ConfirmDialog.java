/*
 * Builds a two-button confirm dialog from dialog_confirm and routes each button press to two
 * optional callback slots. The constructor looks up the four text views and wires both buttons, so
 * the setters and show overloads only change text and listeners. Both slots, listener and
 * callBack, are checked on every press, so if both are set, both fire.
 */
package raldator.doctorstonepatient.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import raldator.doctorstonepatient.R;

/**
 * Two-button question. Used either as show() + setContent() + setListener(), or in one call with
 * show(title, content, [cancelText,] okText, CallBack). Both buttons close the dialog.
 */
public class ConfirmDialog extends Dialog {
    private TextView title, content, cancel, ok;
    /**
     * Set by setListener and kept across shows; the show overloads never clear it.
     */
    private MyConfirmClickListener listener;
    /**
     * Set only by the show overloads that take texts; plain show() keeps whatever was set before.
     */
    private CallBack callBack;

    public interface MyConfirmClickListener {
        void onOk();

        void onCancel();
    }

    public interface CallBack {
        void confirm();

        void cancel();
    }

    public ConfirmDialog(Context context) {
        super(context, R.style.Mydialog);
        setContentView(R.layout.dialog_confirm);
        title = (TextView) findViewById(R.id.title);
        content = (TextView) findViewById(R.id.content);
        cancel = (TextView) findViewById(R.id.cancel);
        ok = (TextView) findViewById(R.id.ok);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling back, so the dialog is already closed when either
                // callback runs.
                dismiss();
                if (listener != null)
                    listener.onCancel();
                if (callBack != null)
                    callBack.cancel();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null)
                    listener.onOk();
                if (callBack != null)
                    callBack.confirm();
            }
        });
    }

    public void setListener(MyConfirmClickListener listener) {
        this.listener = listener;
    }

    public void setContent(String text) {
        content.setText(text);
    }

    public void show(String titleText, String contentText, String okText, CallBack callBack) {
        // Passes "取消" as the cancel text, so only the five-argument overload lets a caller rename
        // the cancel button.
        show(titleText, contentText, "取消", okText, callBack);
    }

    public void show(String titleText, String contentText, String cancelText, String okText, CallBack callBack) {
        // Replaces any earlier callBack, so a reused dialog calls only the latest one.
        this.callBack = callBack;
        title.setText(titleText);
        content.setText(contentText);
        cancel.setText(cancelText);
        ok.setText(okText);
        show();
    }
}
