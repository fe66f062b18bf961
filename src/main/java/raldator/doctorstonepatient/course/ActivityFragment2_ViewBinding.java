/*
 * Connects ActivityFragment2's annotated fields to views found by id in the inflated layout, and
 * forwards clicks on the search view to the fragment's onClick. The constructor fails fast if any
 * required view is missing. unbind() releases the fields and the click listener, and a second call
 * throws because the target reference is cleared on the first.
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

public class ActivityFragment2_ViewBinding implements Unbinder {
  private ActivityFragment2 target;

  /**
   * Held only so that unbind can detach the click listener from the search view.
   */
  private View searchView;

  @UiThread
  public ActivityFragment2_ViewBinding(final ActivityFragment2 target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no R.id.search, and the text names the field and
    // method to report.
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'onClick'");
    target.search = Utils.castView(view, R.id.search, "field 'search'", LinearLayout.class);
    searchView = view;
    // Butter Knife's DebouncingOnClickListener ignores clicks that come in quick succession, so a
    // double tap does not open the search screen twice.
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
    ActivityFragment2 target = this.target;
    // target is nulled below, so this check makes a repeated unbind fail instead of silently
    // clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search = null;
    target.rv = null;
    target.swipe = null;

    // Removing the listener drops its reference to the fragment, so the view no longer keeps the
    // fragment alive once it is unbound.
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
