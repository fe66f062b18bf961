// Stand-in for PopTabView (com.ccj.poptabview), a JitPack-only library not on Maven Central.
package com.ccj.poptabview.base;

import java.util.List;

/** An entry of a filter list: its shown name and (for two-level filters) its children. */
public abstract class BaseFilterTabBean<T> {

    public abstract String getTab_name();

    public abstract void setTab_name(String tab_name);

    public abstract List<T> getTabs();

    public abstract void setTabs(List<T> tabs);
}
