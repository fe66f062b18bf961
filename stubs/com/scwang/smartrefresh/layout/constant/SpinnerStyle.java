// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), not served by Maven Central.
package com.scwang.smartrefresh.layout.constant;

/** How a header/footer is shown; the stand-in keeps the value only. */
public enum SpinnerStyle {
    Scale
}
