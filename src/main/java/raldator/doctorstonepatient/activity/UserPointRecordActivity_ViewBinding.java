/*
 * Assigns UserPointRecordActivity's tab bar and pager fields from the layout and clears them again
 * on unbind. A missing required view makes binding fail. A second unbind throws.
 */
package raldator.doctorstonepatient.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.velritix.view.FViewPager;
import com.flyco.tablayout.CommonTabLayout;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.base.BaseTitileActivity_ViewBinding;

public class UserPointRecordActivity_ViewBinding extends BaseTitileActivity_ViewBinding {
  private UserPointRecordActivity target;

  @UiThread
  public UserPointRecordActivity_ViewBinding(UserPointRecordActivity target) {
    // Views are looked up under the window's decor view, which needs the content view to be set
    // already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserPointRecordActivity_ViewBinding(UserPointRecordActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", CommonTabLayout.class);
    target.mTabViewpager = Utils.findRequiredViewAsType(source, R.id.tab_viewpager, "field 'mTabViewpager'", FViewPager.class);
  }

  @Override
  public void unbind() {
    UserPointRecordActivity target = this.target;
    // Clearing target first makes any later unbind call fail here instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mTabViewpager = null;

    super.unbind();
  }
}
