/*
 * Builds a non-cancelable sign-out notice from dialog_logout_conflict, with its texts set in code.
 * Both buttons dismiss the dialog and close every activity tracked by ActivityUtil. The login
 * button then starts LoginActivity from the activity passed in.
 */
package raldator.doctorstonepatient.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.activity.LoginActivity;
import raldator.doctorstonepatient.util.ActivityUtil;
import raldator.doctorstonepatient.util.IntentUtil;

/**
 * Shown when the account was signed in on another device (the user data is already cleared).
 * It cannot be dismissed: "退出" closes the app, "重新登录" goes to the login screen.
 */
public class LogoutDialog extends Dialog {
    private Activity activity;

    public LogoutDialog(Activity activity) {
        super(activity, R.style.Mydialog);
        this.activity = activity;
        setContentView(R.layout.dialog_logout_conflict);
        // Back key and outside touches are both disabled, so the only way out is one of the two
        // buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.title)).setText("下线通知");
        ((TextView) findViewById(R.id.content)).setText("您的账号已在其他设备登录，如非本人操作，请及时修改密码");
        TextView exit = (TextView) findViewById(R.id.exit);
        exit.setText("退出");
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ActivityUtil.finishAll();
            }
        });
        TextView login = (TextView) findViewById(R.id.login);
        login.setText("重新登录");
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ActivityUtil.finishAll();
                // Runs after finishAll, so the login screen is started after the old activities
                // were told to finish and is not closed by that call.
                IntentUtil.startActivity(LogoutDialog.this.activity, LoginActivity.class);
            }
        });
    }
}
