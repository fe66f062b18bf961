/*
 * Shows a medical record's page in a WebView, sending App.token as the Authorization header, with
 * an edit menu behind the title bar's right text. The menu is a DownUpDialog that opens
 * CreateMedicalRecordActivity in update mode or opens SelectImageActivity, passing the current
 * record either way. Both are started for a result. When either returns code 2, the page reloads
 * and code 2 is passed back to this screen's caller. The record is also refetched by id, so later
 * edits start from the newest copy.
 */
package raldator.doctorstonepatient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.velritix.api.ApiResultConstant;

import java.util.HashMap;
import java.util.Map;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.api.MedicalRecordApi;
import raldator.doctorstonepatient.base.BaseTitileActivity;
import raldator.doctorstonepatient.bean.MedicalRecord;
import raldator.doctorstonepatient.callback.APIResponseCallback;
import raldator.doctorstonepatient.callback.ResponseWrapper;
import raldator.doctorstonepatient.dialog.DownUpDialog;

public class MedicalWebViewActivity extends BaseTitileActivity {
    @BindView(R.id.web)
    WebView web;
    String title;
    String url;
    /**
     * A new dialog is built on each tap of the edit text; the click listener dismisses whichever
     * one was built last.
     */
    DownUpDialog dialog;
    private MedicalRecord medicalRecord;

    @Override
    protected void initView() {
        // Comes from the list screen, and is replaced after each successful refetch in
        // onActivityResult.
        medicalRecord = (MedicalRecord) bundle.getSerializable("MedicalRecord");
        title = bundle.getString("title");
        url = bundle.getString("url");
        setRightTxt(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                View pop_layout = LayoutInflater.from(mActivity).inflate(R.layout.pop_medical_select, null);
                dialog = new DownUpDialog(mActivity);
                dialog.setContentView(pop_layout);
                TextView cancel_tv = (TextView) pop_layout.findViewById(R.id.cancel);
                TextView edit_tv = (TextView) pop_layout.findViewById(R.id.edit);
                TextView edit_file_tv = (TextView) pop_layout.findViewById(R.id.edit_file);
                // Each view gets its own listener instance; MyOnClickListener dispatches on the
                // clicked view's id.
                cancel_tv.setOnClickListener(new MyOnClickListener());
                edit_tv.setOnClickListener(new MyOnClickListener());
                edit_file_tv.setOnClickListener(new MyOnClickListener());
                dialog.show();


            }
        }, "编辑");
        setBack();
        setTitle(title);
        Map<String, String> head = new HashMap<>();
        head.put("Authorization", App.token);
        web.loadUrl(url, head);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true consumes link taps inside the page, so the view never navigates
                // away from the record.
                return true;
            }
        });
        WebSettings ws = web.getSettings();
        ws.setJavaScriptEnabled(true); // 设置与Js交互的权限
        ws.setAllowFileAccess(true); // 允许访问文件
        ws.setBuiltInZoomControls(true);
        ws.setDefaultTextEncodingName("utf-8");//设置编码
        //设置 缓存模式
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 开启 DOM storage API 功能
        ws.setDomStorageEnabled(true);
        ws.setBuiltInZoomControls(false);
        ws.setDisplayZoomControls(false);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result code 2: the record was changed
        if (requestCode == Activity.RESULT_FIRST_USER && resultCode == 2) {
            web.reload();
            // Passing code 2 back makes MedicalRecordActivity, which started this screen for a
            // result, reload its list as well.
            setResult(2);
            // The refetch uses the id of the record held before the edit; until it succeeds,
            // another edit would still send the old copy.
            MedicalRecordApi.getMedicalRecordDetail(medicalRecord.getId(), new APIResponseCallback<MedicalRecord>(MedicalRecord.class) {
                @Override
                public void onResponse(ResponseWrapper<MedicalRecord> response, int id) {
                    if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                        medicalRecord = response.getResult();
                    }
                }
            });
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_webview;
    }

    public class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel:

                    dialog.dismiss();
                    break;
                case R.id.edit:

                    //编辑

                    Bundle bundle = new Bundle();
                    // Update mode makes the editor change the passed record instead of creating a
                    // new one.
                    bundle.putInt("type", CreateMedicalRecordActivity.UPDATE);
                    bundle.putSerializable("MedicalRecord", medicalRecord);
                    startActivityForResult(new Intent(mActivity, CreateMedicalRecordActivity.class)
                            .putExtra("bundle", bundle), Activity.RESULT_FIRST_USER);
                    dialog.dismiss();
                    break;
                case R.id.edit_file:
                    // Reuses the bundle variable declared in the edit case, because all switch
                    // cases share one scope.
                    bundle = new Bundle();

                    bundle.putSerializable("MedicalRecord", medicalRecord);
                    startActivityForResult(new Intent(mActivity, SelectImageActivity.class).putExtra("bundle", bundle), Activity.RESULT_FIRST_USER);

                    dialog.dismiss();
                    break;
            }
        }
    }
}
