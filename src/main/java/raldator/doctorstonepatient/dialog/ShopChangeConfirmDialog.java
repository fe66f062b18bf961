/*
 * Single-button notice built from the logout layout. It says that some product prices have changed
 * and the order must be confirmed again. The exit button is hidden, and the remaining confirm
 * button only dismisses the dialog, reporting nothing to the caller.
 */
package raldator.doctorstonepatient.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import raldator.doctorstonepatient.R;

public class ShopChangeConfirmDialog extends Dialog {
    private TextView title, content, exit, login;

    public ShopChangeConfirmDialog(Context context) {
        this(context, 0);
    }

    public ShopChangeConfirmDialog(Context context, int themeResId) {
        super(context, R.style.Mydialog);
        setContentView(R.layout.dialog_logout);
        exit = (TextView) findViewById(R.id.exit);
        // Hiding the exit button leaves confirm as the only way out through the buttons.
        exit.setVisibility(View.GONE);
        login = (TextView) findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        login.setText("确定");
        title = (TextView) findViewById(R.id.title);
        title.setText("提示");
        content = (TextView) findViewById(R.id.content);
        content.setText("部分商品价格发生了变化，请重新确认订单");
    }
}
