/*
 * Shows the health-record screen, a menu of three rows wired through ButterKnife. The advice row
 * opens AdviceListActivity, the medical-record row loads the patient record URL from UrlContact in
 * FWebViewActivity, and the question row opens FormListActivity. The base class inflates the
 * layout from getContentViewId and calls initView and initData; only initView does any work here,
 * adding the back button and the title.
 */
package raldator.doctorstonepatient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.velritix.ui.FWebViewActivity;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.api.UrlContact;
import raldator.doctorstonepatient.base.BaseTitileActivity;
import raldator.doctorstonepatient.util.IntentUtil;

public class HealthActivity extends BaseTitileActivity {
    @BindView(R.id.medical_record)
    RelativeLayout medicalRecord;
    @BindView(R.id.advice)
    RelativeLayout advice;
    @BindView(R.id.question)
    RelativeLayout question;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_health;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setBack();
        setTitle("健康档案");
    }

    @OnClick({R.id.advice, R.id.medical_record, R.id.question})
    public void onClick(View view) {
        // Created on every click, but only the medical-record branch uses it, passing it as an
        // empty extras bundle.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.advice:
                IntentUtil.startActivity(this,AdviceListActivity.class);
                break;
            case R.id.medical_record://病历
                FWebViewActivity.show(this, UrlContact.getPatientRecordUrl(), "病历", bundle);
                break;
            case R.id.question:
                IntentUtil.startActivity(this, FormListActivity.class);
                break;
        }
    }
}
