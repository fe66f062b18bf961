package raldator.doctorstonepatient.activity;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * QR scan screen: zxing's capture screen, started through IntentIntegrator.setCaptureActivity.
 */
public class ScanActivity extends CaptureActivity {
}
