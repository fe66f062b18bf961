/*
 * Base for helper singletons: init stores the application Context, and runOnUiThread runs work on
 * the main thread from any thread.
 */
package com.velritix.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 单例管理类的基类: 保存应用 Context, 提供切回主线程的方法
 */
public class BaseHelper {

    protected Context mAppContext;

    public void init(Context context) {
        // Keeps the application Context rather than the caller's, so an Activity passed in is not
        // held.
        mAppContext = context.getApplicationContext();
    }

    protected void runOnUiThread(Runnable runnable) {
        // Already on the main thread the runnable runs at once; otherwise it is queued on the main
        // looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
