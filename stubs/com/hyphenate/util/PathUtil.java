// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.util.PathUtil (the SDK's file folders).
package com.hyphenate.util;

import android.content.Context;

import com.hyphenate.chat.EMClient;

import java.io.File;

public class PathUtil {
    private static final PathUtil instance = new PathUtil();

    public static PathUtil getInstance() {
        return instance;
    }

    /** The image folder in the app's external files (EMClient must be initialised), created when missing. */
    public File getImagePath() {
        Context context = EMClient.getInstance().getContext();
        File dir = new File(context.getExternalFilesDir(null), "image");
        dir.mkdirs();
        return dir;
    }
}
