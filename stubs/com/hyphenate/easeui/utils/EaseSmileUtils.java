// Stand-in for the EaseUI kit's (Easemob UI) com.hyphenate.easeui.utils.EaseSmileUtils. The kit's emoji images are
// not part of the stand-in, so smiley codes such as "[):]" stay as text.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;

public class EaseSmileUtils {
    public static Spannable getSmiledText(Context context, CharSequence text) {
        return Spannable.Factory.getInstance().newSpannable(text);
    }
}
