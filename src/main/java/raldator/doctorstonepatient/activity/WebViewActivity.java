/*
 * Shows a web page in a titled screen and lets the page's script call back into the app. initView
 * reads title and url from the launch bundle and loads the url with App.token sent as the
 * Authorization header. It then configures the WebView and registers a bridge object under the
 * name webviewBridge. Script calls on that bridge can share a link, send a questionnaire reply
 * over chat and close the screen, set a result and reload the page, or open a doctor's profile. A
 * reload asked for from script goes through the handler so that it runs on the main thread.
 */
package raldator.doctorstonepatient.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.velritix.api.ApiResultConstant;

import java.util.HashMap;
import java.util.Map;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.api.DoctorApi;
import raldator.doctorstonepatient.api.UrlContact;
import raldator.doctorstonepatient.base.BaseTitileActivity;
import raldator.doctorstonepatient.bean.Doctor;
import raldator.doctorstonepatient.callback.APIResponseCallback;
import raldator.doctorstonepatient.callback.ResponseWrapper;
import raldator.doctorstonepatient.util.IntentUtil;
import raldator.doctorstonepatient.util.ShareSdkUtil;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BaseTitileActivity {
    String title, url;
    @BindView(R.id.web)
    WebView web;

    @Override
    protected void initView() {
        // bundle comes from the base class; Bundle.getString gives null for a missing key, so
        // title or url may be null here.
        title = bundle.getString("title");
        url = bundle.getString("url");
        setBack();
        setTitle(title);

        Map<String, String> header = new HashMap<>();
        header.put("Authorization", App.token);
        web.loadUrl(url, header);

        // Returning true tells the WebView that the app has handled the request, so tapped links
        // do not navigate away from the loaded page.
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return true;
            }
        });

        WebSettings mWebSettings = web.getSettings();
        mWebSettings.setJavaScriptEnabled(true);// 支持js
        mWebSettings.setAllowFileAccess(true);// 设置允许访问文件数据
        mWebSettings.setBuiltInZoomControls(true);// 设置支持缩放
        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0起HTTPS页面不加载HTTP资源
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        mWebSettings.setDomStorageEnabled(true);//DOM Storage
        // This overrides the true set a few lines above, so zoom ends up disabled.
        mWebSettings.setBuiltInZoomControls(false);//设置内置的缩放控件。若为false，则该WebView不可缩放
        mWebSettings.setDisplayZoomControls(false);//隐藏原生的缩放控件
        // Methods marked @JavascriptInterface on this object become callable from page script as
        // webviewBridge.methodName(...).
        web.addJavascriptInterface(new JavaScriptObject(), "webviewBridge");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initData() {

    }

    /**
     * Bridge methods are called on a WebView background thread, not the main thread, which is why
     * actionComplete hands its reload to the handler.
     */
    private class JavaScriptObject {

        public JavaScriptObject() {
        }

        @JavascriptInterface
        public void share(final String title, final String desc, final String url) {
            ShareSdkUtil.shareUrl(mActivity, title, url, desc, UrlContact.getLogoImg());
        }

        //问卷完成
        @JavascriptInterface
        public void questionnaireComplete(String questionnaireTitle, String doctorId, String questionnaireId) {
            // The chat recipient id is derived from doctorId, and the message body is the
            // questionnaire title.
            EMMessage message = EMMessage.createTxtSendMessage(questionnaireTitle, UrlContact.getEMUserId(doctorId));
            message.setAttribute("title", questionnaireTitle);
            message.setAttribute("type", "question_reply");
            message.setAttribute("id", questionnaireId);
            EMClient.getInstance().chatManager().sendMessage(message);
            // The screen closes right after the message is handed to the chat manager.
            finish();
        }

        //操作完成
        @JavascriptInterface
        public void actionComplete(String questionnaireTitle) {
            // Result code 11 goes back to whichever screen started this one for a result, while
            // the page itself reloads in place.
            setResult(11);
            handler.sendEmptyMessage(0);
        }

        //  查看医生主页
        @JavascriptInterface
        public void authorTapped(String authorId) {

            // Integer.parseInt throws NumberFormatException if authorId is not a decimal integer;
            // on a non-success code nothing is opened.
            DoctorApi.getDoctorDetailWithID(Integer.parseInt(authorId), new APIResponseCallback<Doctor>(Doctor.class) {
                @Override
                public void onResponse(ResponseWrapper<Doctor> response, int id) {
                    if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("doctor", response.getResult());
                        bundle.putInt("type", DoctorDetailActivity.WITH_NO_CHAT);
                        IntentUtil.startActivity(WebViewActivity.this, DoctorDetailActivity.class, bundle);
                    }
                }
            });
        }
    }

    /**
     * A Handler built without a Looper binds to the thread that creates it, here the main thread
     * during construction, so handleMessage may touch the WebView; any message reloads the page.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            web.reload();
        }
    };
}
