/*
 * Static logging switch: debug starts false, so nothing is written until init(true) is called.
 * Each method checks the flag before calling android.util.Log, and overloads without a tag use
 * "FLog".
 */
package com.velritix.common;

import android.util.Log;

/**
 * 日志: 只在 debug 配置下输出
 */
public final class FLog {

    private static final String TAG = "FLog";
    private static boolean debug = false;

    private FLog() {
    }

    public static void init(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String msg) {
        if (debug) Log.d(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (debug) Log.i(tag, msg);
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (debug) Log.w(tag, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (debug) Log.e(tag, msg);
    }
}
