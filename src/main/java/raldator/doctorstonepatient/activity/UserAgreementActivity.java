/*
 * Shows the service agreement by loading a bundled HTML page from the app's assets into a WebView,
 * under a title bar with a back button.
 */
package raldator.doctorstonepatient.activity;

import android.webkit.WebView;

import butterknife.BindView;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.base.BaseTitileActivity;

public class UserAgreementActivity extends BaseTitileActivity {
    @BindView(R.id.web)
    WebView web;

    @Override
    protected void initView() {
        setBack();
        setTitle("石医生平台服务协议");
    }

    @Override
    protected void initData() {
        web.loadUrl("file:///android_asset/agreement.html");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_user_agreement;
    }
}
