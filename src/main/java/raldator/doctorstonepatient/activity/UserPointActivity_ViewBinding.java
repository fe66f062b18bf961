/*
 * Links UserPointActivity's annotated fields and click handler to its layout. The constructor
 * finds each required view by id and stores it in the activity field. It attaches debouncing click
 * listeners to the phone, rules, records and exchange views, and each listener forwards to
 * target.onClick. unbind clears those fields and listeners and then the parent's bindings. It may
 * be called only once.
 */
package raldator.doctorstonepatient.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccj.poptabview.PopTabView;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.base.BaseTitileActivity_ViewBinding;

public class UserPointActivity_ViewBinding extends BaseTitileActivity_ViewBinding {
  private UserPointActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the activity
   * fields have been set to null.
   */
  private View tvPhoneView;

  private View viewPointRuleView;

  private View viewPointRecordView;

  private View tvExchangeView;

  @UiThread
  public UserPointActivity_ViewBinding(UserPointActivity target) {
    // Without an explicit root, views are looked up under the window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserPointActivity_ViewBinding(final UserPointActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mTvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'mTvPoint'", TextView.class);
    // The phone view serves as both a bound field and a click source, so it is found once, and its
    // description names both uses for the error a missing id would raise.
    view = Utils.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone' and method 'onClick'");
    target.mTvPhone = Utils.castView(view, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    tvPhoneView = view;
    // The debouncing listener filters rapid repeated taps, so a double tap does not run onClick
    // twice, for example starting two exchanges.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTabView = Utils.findRequiredViewAsType(source, R.id.tab_view_point, "field 'mTabView'", PopTabView.class);
    view = Utils.findRequiredView(source, R.id.view_point_rule, "method 'onClick'");
    viewPointRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_point_record, "method 'onClick'");
    viewPointRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exchange, "method 'onClick'");
    tvExchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserPointActivity target = this.target;
    // A second unbind call fails here instead of dereferencing views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPoint = null;
    target.mTvPhone = null;
    target.mTabView = null;

    tvPhoneView.setOnClickListener(null);
    tvPhoneView = null;
    viewPointRuleView.setOnClickListener(null);
    viewPointRuleView = null;
    viewPointRecordView.setOnClickListener(null);
    viewPointRecordView = null;
    tvExchangeView.setOnClickListener(null);
    tvExchangeView = null;

    // The parent bindings are released last, after this class has finished with its own fields.
    super.unbind();
  }
}
