/*
 * Turns each of the three ShareSDK share outcomes into a short Toast. None of the callbacks look
 * at the platform, action or result data, so every platform gets the same message.
 */
package raldator.doctorstonepatient.callback;

import android.content.Context;
import android.widget.Toast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * Toasts the result of a share.
 */
public class MyShareListener implements PlatformActionListener {
    /**
     * Used only to build the Toasts, and held for as long as the listener lives.
     */
    private Context context;

    public MyShareListener(Context context) {
        this.context = context;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Toast.makeText(context, "分享已取消", Toast.LENGTH_SHORT).show();
    }
}
