/*
 * Shows the about page: an introduction and contact text taken from App.map option entries, plus
 * the installed version name. The contact text is split into a phone part and an email part.
 * Tapping the phone part dials it directly when the call permission is already granted.
 */
package raldator.doctorstonepatient.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.base.BaseTitileActivity;

public class AboutActivity extends BaseTitileActivity {


    @BindView(R.id.introduction)
    TextView introduction;
    @BindView(R.id.service)
    TextView service;
    @BindView(R.id.email)
    TextView email;
    @BindView(R.id.version)
    TextView version;



    @Override
    protected int getContentViewId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        setBack();
        setTitle("关于我们");
    }

    @Override
    protected void initData() {
        // Both option keys, "patient.intro" and "patient.contact", must be present in App.map,
        // since getValue is called on the lookup result without a null check.
        introduction.setText(App.map.get("patient.intro").getValue());
        final String str = App.map.get("patient.contact").getValue();
        if (!TextUtils.isEmpty(str)){
            // Splitting drops the "邮" character, so the email view puts it back in front. Example:
            // "Tel 123 邮箱 a@b" shows "Tel 123 " and "邮箱 a@b". Text with no "邮", or with more than
            // one, leaves both views unset and not clickable.
            final String [] strings = str.split("邮");
            if (strings.length == 2){
                service.setText(strings[0]);
                email.setText("邮"+strings[1]);
                service.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        // The whole phone-part text, including any label before the number,
                        // follows "tel:".
                        Uri data = Uri.parse("tel:" + strings[0]);
                        intent.setData(data);
                        // ACTION_CALL needs CALL_PHONE. Without it the screen only shows a toast
                        // and does not ask for the permission.
                        if (ActivityCompat.checkSelfPermission(AboutActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            showToast("请打开权限");
                            return;
                        }
                        startActivity(intent);
                    }
                });
            }
        }
        version.setText(getVersion());
    }

    /**
     * Returns "应用版本:" followed by the installed versionName, or an empty string if the package
     * lookup throws.
     */
    public String getVersion(){

        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            return "应用版本:"+packageInfo.versionName;
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }
}
