// Stand-in for FlycoTabLayout (com.flyco.tablayout); no support-library build of it is on Maven Central.
package com.flyco.tablayout.listener;

/** One tab of a CommonTabLayout: title plus icons (drawable ids) for the selected/unselected state. */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
