// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), not served by Maven Central.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** A header shown at the top of the layout while refreshing. */
public interface RefreshHeader {
    View getView();
}
