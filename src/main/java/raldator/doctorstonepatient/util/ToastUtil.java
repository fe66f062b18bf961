/*
 * One shared instance holds the context that every toast uses, so init must run before showToast.
 * Calls on the main thread show at once; calls from other threads are posted to the main looper.
 */
package raldator.doctorstonepatient.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts with the application context, from any thread.
 */
public class ToastUtil {

    private static final ToastUtil instance = new ToastUtil();
    private Context mContext;

    public static ToastUtil getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Only the application context is kept, so the singleton does not hold on to an activity.
        mContext = context.getApplicationContext();
    }

    public void showToast(final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
