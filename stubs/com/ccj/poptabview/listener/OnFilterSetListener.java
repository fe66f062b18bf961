// Stand-in for PopTabView (com.ccj.poptabview), a JitPack-only library not on Maven Central.
package com.ccj.poptabview.listener;

import com.ccj.poptabview.base.BaseFilterTabBean;

import java.util.List;

/** Told by a filter window which entries were picked; position is the tapped entry's index. */
public interface OnFilterSetListener {
    void onFilterSet(List<BaseFilterTabBean> selected, int position);
}
