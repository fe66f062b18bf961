/*
 * Keeps the application Context in a static field, set in onCreate, so that static helpers can
 * reach resources and show toasts without a Context being passed in. Every showToast and
 * showToastShort overload ends in the four-argument String version, which passes the text, gravity
 * and duration to SimpleToast. Resource-id overloads first turn the id into a string through
 * getAppResources. If not given, the duration is Toast.LENGTH_LONG (LENGTH_SHORT for the Short
 * variants) and the gravity is Gravity.BOTTOM.
 */
package com.velritix.app;

import android.content.Context;
import android.content.res.Resources;
import android.support.multidex.MultiDexApplication;
import android.view.Gravity;
import android.widget.Toast;

import com.velritix.common.SimpleToast;

public class BaseApplication extends MultiDexApplication {

    /**
     * This is null until onCreate runs, and every helper below reads it, so calling them earlier
     * throws a NullPointerException in getAppResources.
     */
    protected static Context _context;


    @Override
    public void onCreate() {
        super.onCreate();
        _context = getApplicationContext();
    }

    public static Context getAppContext() {
        return _context;
    }

    public static Resources getAppResources() {
        return _context.getResources();
    }


    public static void showToast(int resId) {
        showToast(resId, Toast.LENGTH_LONG, 0);
    }

    public static void showToast(String msg) {
        showToast(msg, Toast.LENGTH_LONG, 0, Gravity.BOTTOM);
    }

    public static void showToast(int resId, int offsetY) {
        showToast(resId, Toast.LENGTH_LONG, offsetY);
    }

    public static void showToast(String msg, int offsetY) {
        showToast(msg, Toast.LENGTH_LONG, offsetY, Gravity.BOTTOM);
    }


    public static void showToastShort(int resId) {
        showToast(resId, Toast.LENGTH_SHORT, 0);
    }

    public static void showToastShort(String msg) {
        showToast(msg, Toast.LENGTH_SHORT, 0, Gravity.BOTTOM);
    }

    /**
     * This is the only int overload that formats the resource string with formatArgs, through the
     * five-argument overload below.
     */
    public static void showToastShort(int resId, Object... formatArgs) {
        showToast(resId, Toast.LENGTH_SHORT, 0, Gravity.BOTTOM, formatArgs);
    }

    public static void showToast(int resId, int duration, int offsetY) {
        showToast(resId, duration, offsetY, Gravity.BOTTOM);
    }


    public static void showToast(int resId, int duration, int offsetY, int gravity) {
        // Resources.getString throws Resources.NotFoundException for an id that does not exist, so
        // a bad resId fails here before any toast is shown.
        String text = getAppResources().getString(resId);
        showToast(text, duration, offsetY, gravity);
    }

    public static void showToast(int resId, int duration, int offsetY, int gravity, Object... formatArgs) {
        // The placeholders in the string resource are filled from formatArgs in the same way as
        // String.format.
        String text = getAppResources().getString(resId, formatArgs);
        showToast(text, duration, offsetY, gravity);
    }


    public static void showToast(String msg, int duration, int offsetY, int gravity) {
        SimpleToast.show(_context, msg, gravity, duration);
    }
}
