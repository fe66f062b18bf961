// Stand-in for PopTabView (com.ccj.poptabview), a JitPack-only library not on Maven Central.
package com.ccj.poptabview;

public class PopsTabUtils {

    /** The text without its trailing comma, e.g. "A,B," gives "A,B". */
    public static String builderToString(StringBuilder builder) {
        int length = builder.length();
        if (length > 0 && builder.charAt(length - 1) == ',') {
            return builder.substring(0, length - 1);
        }
        return builder.toString();
    }
}
