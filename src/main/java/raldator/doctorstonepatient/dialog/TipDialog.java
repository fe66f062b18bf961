/*
 * Single-button notice built from the logout layout, telling the user that the phone's system
 * version is too old for the app to work and asking them to upgrade. Only the exit button stays
 * visible. It calls the optional onCancel callback and then dismisses.
 */
package raldator.doctorstonepatient.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import raldator.doctorstonepatient.R;

public class TipDialog extends Dialog {
    private TextView title, content, exit, login;
    private MyConfirmClickListener listener;

    public interface MyConfirmClickListener {
        void onCancel();
    }

    public void setListener(MyConfirmClickListener listener) {
        this.listener = listener;
    }

    public TipDialog(Context context) {
        this(context, 0);
    }

    public TipDialog(Context context, int themeResId) {
        super(context, R.style.Mydialog);
        setContentView(R.layout.dialog_logout);
        exit = (TextView) findViewById(R.id.exit);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so the caller can react to the exit choice.
                if (listener != null)
                    listener.onCancel();
                dismiss();
            }
        });
        exit.setText("退出");
        login = (TextView) findViewById(R.id.login);
        // The login button is hidden, so exit is the only action offered.
        login.setVisibility(View.GONE);
        title = (TextView) findViewById(R.id.title);
        title.setText("提示");
        content = (TextView) findViewById(R.id.content);
        content.setText("手机操作系统版本太低，无法正常使用该应用，请先升级，谢谢");
    }
}
