// Stand-in for PopTabView (com.ccj.poptabview), a JitPack-only library not on Maven Central.
package com.ccj.poptabview.loader;

import com.ccj.poptabview.base.BaseFilterTabBean;

import java.util.List;

/** Turns the picked entries into the value object and the text that a PopTabView reports. */
public interface ResultLoader<T> {
    T getResultParamsIds(List<BaseFilterTabBean> list, int arg);

    String getResultShowValues(List<BaseFilterTabBean> list, int arg);

    T getSecondResultParamsIds(List<BaseFilterTabBean> list, int arg);

    String getSecondResultShowValues(List<BaseFilterTabBean> list, int arg);
}
