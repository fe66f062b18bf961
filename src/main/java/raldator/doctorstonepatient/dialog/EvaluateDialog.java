/*
 * Fixed rating prompt built from the dialog_communit layout, with three buttons: satisfied,
 * unsatisfied and rate-later. The caller registers a MyConfirmClickListener through setListener.
 * The first two buttons fire onVery or onBad and then dismiss the dialog, while rate-later only
 * dismisses.
 */
package raldator.doctorstonepatient.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import raldator.doctorstonepatient.R;

public class EvaluateDialog extends Dialog {
    private TextView title, content, exit, login, later;
    private MyConfirmClickListener listener;

    /**
     * Callbacks for the two rating buttons only; the rate-later button reports nothing.
     */
    public interface MyConfirmClickListener {
        void onVery();
        void onBad();
    }

    public void setListener(MyConfirmClickListener listener) {
        this.listener = listener;
    }

    public EvaluateDialog(Context context) {
        this(context, 0);
    }

    public EvaluateDialog(Context context, int themeResId) {
        super(context, R.style.Mydialog);
        // The layout is set in the constructor, so every view and its text exists before show().
        setContentView(R.layout.dialog_communit);
        // The exit and login ids of the shared layout serve here as the satisfied and unsatisfied
        // buttons.
        exit = (TextView) findViewById(R.id.exit);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; a click with no listener still closes the dialog.
                if (listener != null)
                    listener.onVery();
                dismiss();
            }
        });
        exit.setText("满意");
        login = (TextView) findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onBad();
                dismiss();
            }
        });
        login.setText("不满意");
        later = (TextView) findViewById(R.id.later);
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        later.setText("稍后评价");
        title = (TextView) findViewById(R.id.title);
        title.setText("提示");
        content = (TextView) findViewById(R.id.content);
        content.setText("您对本次问诊的评价是？");
    }


}
