package com.baidu.android.pushservice;

import android.content.Context;

/**
 * Stand-in for Baidu Push's PushManager (vendor jar, not on Maven Central). The push service cannot
 * be reached: startWork only records that push was started and with which API key.
 */
public class PushManager {
    private static boolean started;
    private static String apiKey;

    public static void startWork(Context context, int loginType, String apiKey) {
        PushManager.apiKey = apiKey;
        started = true;
    }

    public static boolean isPushEnabled(Context context) {
        return started;
    }

    public static String getApiKey() {
        return apiKey;
    }
}
