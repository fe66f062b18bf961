// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), not served by Maven Central.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** A footer shown at the bottom of the layout while loading more. */
public interface RefreshFooter {
    View getView();
}
