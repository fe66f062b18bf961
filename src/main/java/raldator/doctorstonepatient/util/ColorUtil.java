/*
 * Wraps ContextCompat.getColor so callers resolve color resources through one static helper.
 */
package raldator.doctorstonepatient.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class ColorUtil {

    /**
     * Color value of a color resource.
     */
    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
