/*
 * Shows a single web page whose title and address come from the launch bundle. App.token is sent
 * as the Authorization header on the initial load.
 */
package raldator.doctorstonepatient.activity;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import java.util.HashMap;
import java.util.Map;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.base.BaseTitileActivity;

public class MedicalActivity extends BaseTitileActivity {
    String title;
    String url;
    @BindView(R.id.web)
    WebView web;

    @Override
    protected void initView() {
        title = bundle.getString("title");
        url = bundle.getString("url");
        setBack();

        setTitle(title);
        Map<String, String> head = new HashMap<>();
        head.put("Authorization", App.token);
        // The header map applies to this load call only.
        web.loadUrl(url, head);
        // Returning true consumes link taps, so the view stays on the loaded page instead of
        // navigating.
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return true;
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_medical;
    }
}
