// Stand-in for PopTabView (com.ccj.poptabview), a JitPack-only library not on Maven Central.
package com.ccj.poptabview.listener;

/**
 * Reports a pick in a PopTabView: index is the picked entry's position in the filter's list,
 * text the filter's title, entity and etValue what the ResultLoader made of the pick.
 */
public interface OnPopTabSetListener<T> {
    void onPopTabSet(int index, String text, T entity, String etValue);
}
