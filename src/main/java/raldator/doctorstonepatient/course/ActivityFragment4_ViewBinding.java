/*
 * Connects ActivityFragment4's annotated fields and its search click to the views of an inflated
 * layout, and undoes that on unbind. The constructor finds each required id in source and stores
 * the view straight into the fragment's field. unbind clears those fields and the click listener,
 * and it may run only once.
 */
package raldator.doctorstonepatient.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import raldator.doctorstonepatient.R;

public class ActivityFragment4_ViewBinding implements Unbinder {
  private ActivityFragment4 target;

  private View searchView;

  @UiThread
  public ActivityFragment4_ViewBinding(final ActivityFragment4 target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'onClick'");
    target.search = Utils.castView(view, R.id.search, "field 'search'", LinearLayout.class);
    // The search view is both a field and the click target, so it is kept here so that unbind can
    // detach its listener.
    searchView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap opens the search screen
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityFragment4 target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search = null;
    target.rv = null;
    target.swipe = null;

    searchView.setOnClickListener(null);
    searchView = null;
  }
}
