/*
 * Shows a web page named by the bundle's "title" and "url", loading it with the app token in an
 * Authorization header. It also exposes a JavaScript bridge named "webviewBridge" that lets the
 * page share, report a finished questionnaire as a chat message, signal a finished action, or open
 * a doctor's profile. onPageStarted records each page that begins loading in pageUrl. Every bridge
 * method first checks that this page has the same scheme, host and port as the starting url, and
 * does nothing otherwise. actionComplete sets result 11 and reloads the page through the handler.
 */
package raldator.doctorstonepatient.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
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
public class FullWebViewActivity extends BaseTitileActivity {
    @BindView(R.id.web)
    WebView web;
    String title;
    String url;
    /**
     * Written by onPageStarted on the UI thread and read by bridge methods, which WebView calls on
     * its own background thread. Volatile makes the latest value visible across the two threads.
     */
    private volatile String pageUrl;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView() {
        title = bundle.getString("title");
        url = bundle.getString("url");
        setBack();
        setTitle(title);

        Map<String, String> header = new HashMap<>();
        header.put("Authorization", App.token);
        // The token header is sent only with this first load, not with later navigations inside
        // the page.
        web.loadUrl(url, header);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                //如果不需要其他对点击链接事件的处理返回true，否则返回false
                return true;
            }
        });
        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);// 开启DOM storage API 功能,存储数据
        settings.setBuiltInZoomControls(true); // 设置显示缩放按钮
        settings.setDefaultTextEncodingName("utf-8");    //设置字符编码
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存,只加载网络数据
        settings.setBlockNetworkLoads(false);   //设置为true,阻止加载网络数据,false 表示数据从网络获取
        settings.setDisplayZoomControls(false); // 隐藏原生的缩放控件

        web.setWebChromeClient(new WebChromeClient());
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String startedUrl, Bitmap favicon) {
                super.onPageStarted(view, startedUrl, favicon);
                pageUrl = startedUrl;
            }
        });
        web.addJavascriptInterface(new JavaScriptObject(), "webviewBridge");
    }

    @Override
    protected void initData() {

    }

    /**
     * Compares scheme and host case-insensitively, and port exactly. A page on the same host and
     * scheme but another path passes, while the same host over http instead of https fails.
     * Uri.getPort gives -1 when no port is written, so an explicit default port does not match an
     * omitted one. Either URL being null fails.
     */
    private boolean isPageFromLoadedOrigin() {
        String current = pageUrl;
        if (url == null || current == null) {
            return false;
        }
        Uri expected = Uri.parse(url);
        Uri actual = Uri.parse(current);
        return expected.getScheme() != null && expected.getScheme().equalsIgnoreCase(actual.getScheme())
                && expected.getHost() != null && expected.getHost().equalsIgnoreCase(actual.getHost())
                && expected.getPort() == actual.getPort();
    }

    private class JavaScriptObject {
        @JavascriptInterface
        public void share(String title, String content, String image){
            if (!isPageFromLoadedOrigin()) {
                return;
            }
            // Shares the activity's starting url, not the current page's, together with the title,
            // content and image supplied by the page.
            ShareSdkUtil.shareUrl(mActivity, title, url, content, image);
        }

        @JavascriptInterface
        public void questionnaireComplete(String title, String doctorId, String questionId){
            if (!isPageFromLoadedOrigin()) {
                return;
            }
            // Sends a text message to the doctor's chat id, tagged as a question reply with the
            // questionnaire id. The page is then closed.
            EMMessage textMessage = EMMessage.createTxtSendMessage(title, UrlContact.getEMUserId(doctorId));
            textMessage.setAttribute("title", title);
            textMessage.setAttribute("type", "question_reply");
            textMessage.setAttribute("id", questionId);
            // 发送消息
            EMClient.getInstance().chatManager().sendMessage(textMessage);
            finish();
        }

        @JavascriptInterface
        public void actionComplete(String title){
            if (!isPageFromLoadedOrigin()) {
                return;
            }
            // Result 11 tells the caller an action finished. The reload goes through the handler
            // because WebView must be used on the UI thread and this method runs on the bridge
            // thread.
            FullWebViewActivity.this.setResult(11);
            handler.sendEmptyMessage(0);
        }

        @JavascriptInterface
        public void authorTapped(String doctorId){
            if (!isPageFromLoadedOrigin()) {
                return;
            }
            // A doctorId that is not an integer makes parseInt throw before any request is sent.
            // On success, the doctor's profile opens in the mode without chat.
            DoctorApi.getDoctorDetailWithID(Integer.parseInt(doctorId), new APIResponseCallback<Doctor>(Doctor.class) {
                @Override
                public void onResponse(ResponseWrapper<Doctor> response, int id) {
                    if (response.getCode() == ApiResultConstant.SUCCESS.getCode()){
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("doctor", response.getResult());
                        bundle.putInt("type", DoctorDetailActivity.WITH_NO_CHAT);
                        IntentUtil.startActivity(FullWebViewActivity.this, DoctorDetailActivity.class, bundle);
                    }
                }
            });
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and can safely reload the WebView. Every message, whatever its what value, reloads the page.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            web.reload();
        }
    };
}
