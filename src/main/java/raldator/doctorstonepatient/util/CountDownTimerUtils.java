/*
 * Drives a TextView from CountDownTimer's tick and finish callbacks, disabling it while counting
 * and restoring it with mFinishText at the end.
 */
package raldator.doctorstonepatient.util;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Count-down on a "get code" button: disabled and showing the seconds left, then finishText.
 */
public class CountDownTimerUtils extends CountDownTimer {

    private final TextView mTextView;
    private final Activity mActivity;
    private final String mFinishText;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval,
                               Activity activity, String finishText) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
        mActivity = activity;
        mFinishText = finishText;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Stops the timer once the activity is finishing, so later ticks do not touch its views;
        // onFinish is then not called, and the view stays as last set.
        if (mActivity.isFinishing()) {
            cancel();
            return;
        }
        mTextView.setClickable(false);
        mTextView.setEnabled(false);
        // Rounds the remaining time up to whole seconds: 59001 ms gives (59001 + 999) / 1000 = 60,
        // and 1 ms gives 1, so the text never shows 0.
        mTextView.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        mTextView.setText(mFinishText);
        mTextView.setClickable(true);
        mTextView.setEnabled(true);
    }
}
