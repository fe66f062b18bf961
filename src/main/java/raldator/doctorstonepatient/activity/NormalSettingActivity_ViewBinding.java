/*
 * Binds NormalSettingActivity's views by id and routes clicks on the exit, change-password and
 * about views to its onClick, then undoes all of it in unbind. Each lookup is a required one, so
 * the constructor throws if any of these ids is missing from the layout. unbind may run only once;
 * afterwards the activity's bound view fields are null and the three click listeners are removed.
 */
package raldator.doctorstonepatient.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.base.BaseTitileActivity_ViewBinding;

public class NormalSettingActivity_ViewBinding extends BaseTitileActivity_ViewBinding {
  private NormalSettingActivity target;

  /**
   * Kept only so unbind can detach the click listeners; about_us has no matching field on the
   * activity.
   */
  private View exitView;
  private View updatePasswordView;
  private View aboutUsView;

  @UiThread
  public NormalSettingActivity_ViewBinding(NormalSettingActivity target) {
    // Searches from the window's decor view, so any view in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NormalSettingActivity_ViewBinding(final NormalSettingActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.exit, "field 'exit' and method 'onClick'");
    target.exit = Utils.castView(view, R.id.exit, "field 'exit'", TextView.class);
    exitView = view;
    // Clicks go through ButterKnife's debouncing listener, which ignores rapid repeat clicks,
    // before reaching target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.add = Utils.findRequiredViewAsType(source, R.id.add, "field 'add'", ImageView.class);
    target.timeLayout = Utils.findRequiredViewAsType(source, R.id.time_layout, "field 'timeLayout'", LinearLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", SwipeMenuRecyclerView.class);
    target.messageSwich = Utils.findRequiredViewAsType(source, R.id.message_swich, "field 'messageSwich'", Switch.class);
    view = Utils.findRequiredView(source, R.id.update_password, "field 'UpdatePassword' and method 'onClick'");
    target.UpdatePassword = Utils.castView(view, R.id.update_password, "field 'UpdatePassword'", TextView.class);
    updatePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_us, "method 'onClick'");
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NormalSettingActivity target = this.target;
    // A second unbind fails here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.exit = null;
    target.add = null;
    target.timeLayout = null;
    target.rv = null;
    target.messageSwich = null;
    target.UpdatePassword = null;

    exitView.setOnClickListener(null);
    exitView = null;
    updatePasswordView.setOnClickListener(null);
    updatePasswordView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;

    // Superclass bindings are released last, after this class's fields and listeners.
    super.unbind();
  }
}
