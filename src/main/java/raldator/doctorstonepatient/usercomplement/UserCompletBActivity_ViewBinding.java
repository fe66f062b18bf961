/*
 * Binds each annotated field of UserCompletBActivity to its view by id and routes clicks on six of
 * those views to the activity's onClick. unbind undoes this in reverse: it clears the fields,
 * detaches the listeners and then releases the base class's bindings.
 */
package raldator.doctorstonepatient.usercomplement;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.base.BaseTitileActivity_ViewBinding;

public class UserCompletBActivity_ViewBinding extends BaseTitileActivity_ViewBinding {
  /**
   * Held until unbind; null marks the bindings as already cleared.
   */
  private UserCompletBActivity target;

  /**
   * The six clickable views are kept so unbind can detach their listeners after the target's
   * fields are nulled.
   */
  private View maleView;
  private View femaleView;
  private View birthView;
  private View nextView;
  private View saveView;
  private View operationTimeView;

  @UiThread
  public UserCompletBActivity_ViewBinding(UserCompletBActivity target) {
    // Uses the window's decor view as the search root, so ids are looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserCompletBActivity_ViewBinding(final UserCompletBActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Fails with the quoted description if the id is missing from the layout or the view has
    // another type.
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", ImageView.class);
    // Lookup and cast are split so the raw view can be kept in maleView and given a listener.
    view = Utils.findRequiredView(source, R.id.male, "field 'male' and method 'onClick'");
    target.male = Utils.castView(view, R.id.male, "field 'male'", RadioButton.class);
    maleView = view;
    // The debouncing listener suppresses rapid repeated clicks before forwarding to the activity's
    // single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.female, "field 'female' and method 'onClick'");
    target.female = Utils.castView(view, R.id.female, "field 'female'", RadioButton.class);
    femaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.birth, "field 'birth' and method 'onClick'");
    target.birth = Utils.castView(view, R.id.birth, "field 'birth'", TextView.class);
    birthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onClick'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", Button.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handling are bound in one step each.
    target.baseInfo = Utils.findRequiredViewAsType(source, R.id.base_info, "field 'baseInfo'", LinearLayout.class);
    target.firstTimeType1 = Utils.findRequiredViewAsType(source, R.id.first_time_type1, "field 'firstTimeType1'", RadioButton.class);
    target.firstTimeType2 = Utils.findRequiredViewAsType(source, R.id.first_time_type2, "field 'firstTimeType2'", RadioButton.class);
    target.firstTimeType3 = Utils.findRequiredViewAsType(source, R.id.first_time_type3, "field 'firstTimeType3'", RadioButton.class);
    target.groupTime = Utils.findRequiredViewAsType(source, R.id.group_time, "field 'groupTime'", RadioGroup.class);
    target.operationTimeType1 = Utils.findRequiredViewAsType(source, R.id.operation_time_type1, "field 'operationTimeType1'", RadioButton.class);
    target.operationTimeType2 = Utils.findRequiredViewAsType(source, R.id.operation_time_type2, "field 'operationTimeType2'", RadioButton.class);
    target.operationTimeType3 = Utils.findRequiredViewAsType(source, R.id.operation_time_type3, "field 'operationTimeType3'", RadioButton.class);
    target.groupOperation = Utils.findRequiredViewAsType(source, R.id.group_operation, "field 'groupOperation'", RadioGroup.class);
    // Same find, cast, keep and listen pattern as the other clickable views, for the
    // operation-date label.
    view = Utils.findRequiredView(source, R.id.operation_time, "field 'operationTime' and method 'onClick'");
    target.operationTime = Utils.castView(view, R.id.operation_time, "field 'operationTime'", TextView.class);
    operationTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'onClick'");
    target.save = Utils.castView(view, R.id.save, "field 'save'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.medicalRecord = Utils.findRequiredViewAsType(source, R.id.medical_record, "field 'medicalRecord'", ScrollView.class);
  }

  @Override
  public void unbind() {
    UserCompletBActivity target = this.target;
    // A second unbind throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbinding.
    target.tip = null;
    target.male = null;
    target.female = null;
    target.birth = null;
    target.next = null;
    target.baseInfo = null;
    target.firstTimeType1 = null;
    target.firstTimeType2 = null;
    target.firstTimeType3 = null;
    target.groupTime = null;
    target.operationTimeType1 = null;
    target.operationTimeType2 = null;
    target.operationTimeType3 = null;
    target.groupOperation = null;
    target.operationTime = null;
    target.save = null;
    target.medicalRecord = null;

    // Listeners are removed because each one holds the target; the kept views are then released.
    maleView.setOnClickListener(null);
    maleView = null;
    femaleView.setOnClickListener(null);
    femaleView = null;
    birthView.setOnClickListener(null);
    birthView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    operationTimeView.setOnClickListener(null);
    operationTimeView = null;
    saveView.setOnClickListener(null);
    saveView = null;

    // Runs last so the base class clears its own bindings after this class's.
    super.unbind();
  }
}
