/*
 * Butter Knife binding for FullWebViewActivity. The constructor lets the base class bind its views
 * first, then finds the required WebView and assigns it to the activity's web field. unbind clears
 * that field before the base bindings and throws if it is called a second time.
 */
package raldator.doctorstonepatient.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.base.BaseTitileActivity_ViewBinding;

public class FullWebViewActivity_ViewBinding extends BaseTitileActivity_ViewBinding {
  private FullWebViewActivity target;

  @UiThread
  public FullWebViewActivity_ViewBinding(FullWebViewActivity target) {
    // Uses the window's decor view as the root to search for the bound views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FullWebViewActivity_ViewBinding(FullWebViewActivity target, View source) {
    super(target, source);

    this.target = target;

    target.web = Utils.findRequiredViewAsType(source, R.id.web, "field 'web'", WebView.class);
  }

  @Override
  public void unbind() {
    FullWebViewActivity target = this.target;
    // A cleared target marks the bindings as already released, so a second unbind fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.web = null;

    super.unbind();
  }
}
