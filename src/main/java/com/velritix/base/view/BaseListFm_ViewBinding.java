/*
 * Butter Knife binding for BaseListFm. The constructor finds the recycler view and the refresh
 * layout in the source view and assigns them to the fragment's fields. It fails if either id is
 * missing or has the wrong type. unbind clears both fields.
 */
package com.velritix.base.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velritix.view.RecyclerRefreshLayout;

import raldator.doctorstonepatient.R;

public class BaseListFm_ViewBinding implements Unbinder {
  private BaseListFm target;

  @UiThread
  public BaseListFm_ViewBinding(BaseListFm target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mRefreshLayout'", RecyclerRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseListFm target = this.target;
    // A second unbind call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
