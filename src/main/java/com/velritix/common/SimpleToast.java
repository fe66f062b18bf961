/*
 * Shows a Toast with the given gravity and duration from any thread, building and showing it on
 * the main thread.
 */
package com.velritix.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 在主线程弹出 Toast
 */
public final class SimpleToast {

    private SimpleToast() {
    }

    public static void show(final Context context, final String msg, final int gravity, final int duration) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context, msg, duration);
                // Only the gravity changes: x offset becomes 0 and the Toast's own y offset is
                // kept.
                toast.setGravity(gravity, 0, toast.getYOffset());
                toast.show();
            }
        };
        // A Toast needs a Looper thread, so a call from a background thread is posted to the main
        // looper instead of run in place.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
