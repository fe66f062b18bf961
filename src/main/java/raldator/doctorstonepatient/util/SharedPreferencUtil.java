/*
 * Reads and writes boolean flags in one private preferences file through static methods; init must
 * run first, as sp is null until then and getValue or putValue would throw.
 */
package raldator.doctorstonepatient.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide boolean flags (isSupport, isMedicine, isNewInfo, isNewMessage, isConsultant).
 */
public class SharedPreferencUtil {

    private static final String NAME = "doctorstone_patient";
    private static SharedPreferences sp;
    private static final SharedPreferencUtil instance = new SharedPreferencUtil();

    public static void init(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferencUtil getInstance() {
        return instance;
    }

    public static boolean getValue(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public static void putValue(String key, boolean value) {
        // apply saves in the background; a following getValue already sees the new value.
        sp.edit().putBoolean(key, value).apply();
    }
}
