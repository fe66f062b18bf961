/*
 * Web page screen: show() puts the url and title into the given Bundle and starts this activity
 * through IntentUtil. initView sets the title, the back button and the WebView settings and
 * installs a client that reloads http links with the same header map. initData then fills that map
 * with the Authorization token before the first load, so every load made through this activity
 * sends the header. Back steps through the page history before leaving.
 */
package com.velritix.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.base.BaseActivity;
import raldator.doctorstonepatient.util.IntentUtil;

/**
 * In-app web page with a title bar. Every page load carries the user's Authorization header;
 * links open inside the page, back goes back in the page history first.
 */
@SuppressLint("SetJavaScriptEnabled")
public class FWebViewActivity extends BaseActivity {

    private WebView mWebView;
    /**
     * Shared by the first load and the client's link loads; filled only in initData.
     */
    private final Map<String, String> mHeaders = new HashMap<>();

    public static void show(Activity activity, String url, String title, Bundle bundle) {
        // The caller's Bundle is written into and must not be null.
        bundle.putString("url", url);
        bundle.putString("title", title);
        IntentUtil.startActivity(activity, FWebViewActivity.class, bundle);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.f_webview;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.f_web_title)).setText(bundle.getString("title"));
        findViewById(R.id.f_web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView = (WebView) findViewById(R.id.f_web_view);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Pages are always fetched from the network rather than the WebView cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Matches both http and https links, reloads them with the header map and returns
                // true to stop the default load; other schemes return false and are left to the
                // WebView.
                if (url.startsWith("http")) {
                    view.loadUrl(url, mHeaders);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // Token value read once here; later changes to App.token are not seen by this map.
        mHeaders.put("Authorization", App.token);
        mWebView.loadUrl(bundle.getString("url"), mHeaders);
    }

    @Override
    public void onBackPressed() {
        // Back pops the page history while there is one; only then does the activity close.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
