// Stand-in for PopTabView (com.ccj.poptabview), a JitPack-only library not on Maven Central.
package com.ccj.poptabview.loader;

import android.content.Context;
import android.widget.PopupWindow;

import com.ccj.poptabview.listener.OnFilterSetListener;

import java.util.List;

/** Makes the drop-down window for a filter tab. */
public interface PopEntityLoader {
    PopupWindow getPopEntity(Context context, List data, OnFilterSetListener filterSetListener, int widthPx, int type);
}
