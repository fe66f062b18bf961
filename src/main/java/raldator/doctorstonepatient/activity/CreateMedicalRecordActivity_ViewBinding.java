/*
 * Binds the views of CreateMedicalRecordActivity's layout into that activity's fields and wires
 * their listeners. The picker-style fields and the three ocr views route clicks through
 * DebouncingOnClickListener to one shared target.onClick. The resutl, recipe and other EditTexts
 * forward afterTextChanged to editTextDetailChange1, 2 and 3. Every view that gets a listener is
 * also kept here, so unbind can detach exactly those listeners after the target's fields are
 * cleared. The constructor does all binding and unbind undoes it; a second unbind throws
 * IllegalStateException.
 */
package raldator.doctorstonepatient.activity;

import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.base.BaseTitileActivity_ViewBinding;

public class CreateMedicalRecordActivity_ViewBinding extends BaseTitileActivity_ViewBinding {
  /**
   * Non-null from construction until unbind; unbind sets it to null, and that null is what marks
   * the bindings as cleared.
   */
  private CreateMedicalRecordActivity target;

  /**
   * Each of these View fields is kept only so unbind can remove its click listener, because the
   * matching target field is already null by then.
   */
  private View doubleJTimeView;

  private View operationTimeView;

  private View sizeView;

  private View positionView;

  private View countView;

  private View compositionView;

  private View hydropsView;

  private View resutlView;

  /**
   * The watcher instance is kept because removeTextChangedListener removes only the exact object
   * that was added.
   */
  private TextWatcher resutlTextWatcher;

  private View recipeView;

  private TextWatcher recipeTextWatcher;

  private View otherView;

  private TextWatcher otherTextWatcher;

  private View ocr1View;

  private View ocr2View;

  private View ocr3View;

  @UiThread
  public CreateMedicalRecordActivity_ViewBinding(CreateMedicalRecordActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateMedicalRecordActivity_ViewBinding(final CreateMedicalRecordActivity target,
      View source) {
    // The base binding binds the views shared by all titled activities before this class binds the
    // screen-specific ones.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent from source or the view is not the given
    // class; the quoted description is used in that error message.
    target.doubleJYes = Utils.findRequiredViewAsType(source, R.id.doubleJ_yes, "field 'doubleJYes'", RadioButton.class);
    target.doubleJNo = Utils.findRequiredViewAsType(source, R.id.doubleJ_no, "field 'doubleJNo'", RadioButton.class);
    target.groupDoubleJ = Utils.findRequiredViewAsType(source, R.id.group_doubleJ, "field 'groupDoubleJ'", RadioGroup.class);
    // Views that both fill a field and take a listener are found once, then cast. The same View
    // object goes into the target field, the local field and the listener registration.
    view = Utils.findRequiredView(source, R.id.doubleJ_time, "field 'doubleJTime' and method 'onClick'");
    target.doubleJTime = Utils.castView(view, R.id.doubleJ_time, "field 'doubleJTime'", TextView.class);
    doubleJTimeView = view;
    // Every click listener here calls the same target.onClick(View), so that method must tell the
    // views apart by the View passed in. The debouncing base class can drop rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.doubleJLayout = Utils.findRequiredViewAsType(source, R.id.doubleJ_layout, "field 'doubleJLayout'", LinearLayout.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", ImageView.class);
    target.firstTimeType1 = Utils.findRequiredViewAsType(source, R.id.first_time_type1, "field 'firstTimeType1'", RadioButton.class);
    target.firstTimeType2 = Utils.findRequiredViewAsType(source, R.id.first_time_type2, "field 'firstTimeType2'", RadioButton.class);
    target.firstTimeType3 = Utils.findRequiredViewAsType(source, R.id.first_time_type3, "field 'firstTimeType3'", RadioButton.class);
    target.groupTime = Utils.findRequiredViewAsType(source, R.id.group_time, "field 'groupTime'", RadioGroup.class);
    target.operationTimeType1 = Utils.findRequiredViewAsType(source, R.id.operation_time_type1, "field 'operationTimeType1'", RadioButton.class);
    target.operationTimeType2 = Utils.findRequiredViewAsType(source, R.id.operation_time_type2, "field 'operationTimeType2'", RadioButton.class);
    target.operationTimeType3 = Utils.findRequiredViewAsType(source, R.id.operation_time_type3, "field 'operationTimeType3'", RadioButton.class);
    target.groupOperation = Utils.findRequiredViewAsType(source, R.id.group_operation, "field 'groupOperation'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.operation_time, "field 'operationTime' and method 'onClick'");
    target.operationTime = Utils.castView(view, R.id.operation_time, "field 'operationTime'", TextView.class);
    operationTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.size, "field 'size' and method 'onClick'");
    target.size = Utils.castView(view, R.id.size, "field 'size'", TextView.class);
    sizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The target field positionss is bound to the view with id R.id.position; the names differ, so
    // search for positionss when changing the activity.
    view = Utils.findRequiredView(source, R.id.position, "field 'positionss' and method 'onClick'");
    target.positionss = Utils.castView(view, R.id.position, "field 'positionss'", TextView.class);
    positionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.count, "field 'count' and method 'onClick'");
    target.count = Utils.castView(view, R.id.count, "field 'count'", TextView.class);
    countView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.composition, "field 'composition' and method 'onClick'");
    target.composition = Utils.castView(view, R.id.composition, "field 'composition'", TextView.class);
    compositionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hydrops, "field 'hydrops' and method 'onClick'");
    target.hydrops = Utils.castView(view, R.id.hydrops, "field 'hydrops'", TextView.class);
    hydropsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.resutl, "field 'resutl' and method 'editTextDetailChange1'");
    target.resutl = Utils.castView(view, R.id.resutl, "field 'resutl'", EditText.class);
    resutlView = view;
    // Only afterTextChanged does anything. It passes the full Editable after each edit, including
    // edits made from code with setText.
    resutlTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.editTextDetailChange1(p0);
      }
    };
    ((TextView) view).addTextChangedListener(resutlTextWatcher);
    view = Utils.findRequiredView(source, R.id.recipe, "field 'recipe' and method 'editTextDetailChange2'");
    target.recipe = Utils.castView(view, R.id.recipe, "field 'recipe'", EditText.class);
    recipeView = view;
    recipeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.editTextDetailChange2(p0);
      }
    };
    ((TextView) view).addTextChangedListener(recipeTextWatcher);
    view = Utils.findRequiredView(source, R.id.other, "field 'other' and method 'editTextDetailChange3'");
    target.other = Utils.castView(view, R.id.other, "field 'other'", EditText.class);
    otherView = view;
    otherTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.editTextDetailChange3(p0);
      }
    };
    ((TextView) view).addTextChangedListener(otherTextWatcher);
    // These three count TextViews and operationTimeWrapper are only assigned and get no listener,
    // so unbind just nulls them.
    target.resutlCount = Utils.findRequiredViewAsType(source, R.id.resutl_count, "field 'resutlCount'", TextView.class);
    target.recipeCount = Utils.findRequiredViewAsType(source, R.id.recipe_count, "field 'recipeCount'", TextView.class);
    target.otherCount = Utils.findRequiredViewAsType(source, R.id.other_count, "field 'otherCount'", TextView.class);
    target.operationTimeWrapper = Utils.findRequiredViewAsType(source, R.id.operation_time_wrapper, "field 'operationTimeWrapper'", LinearLayout.class);
    // The ocr views set no field on the target; they are bound only to send clicks to onClick.
    view = Utils.findRequiredView(source, R.id.ocr_1, "method 'onClick'");
    ocr1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ocr_2, "method 'onClick'");
    ocr2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ocr_3, "method 'onClick'");
    ocr3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CreateMedicalRecordActivity target = this.target;
    // Makes unbind single-use; a repeated call fails fast instead of removing listeners from views
    // that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so even if a later step throws, a second call still hits the guard above.
    this.target = null;

    // Drops the activity's references to its views so they can be released with the layout.
    target.doubleJYes = null;
    target.doubleJNo = null;
    target.groupDoubleJ = null;
    target.doubleJTime = null;
    target.doubleJLayout = null;
    target.tip = null;
    target.firstTimeType1 = null;
    target.firstTimeType2 = null;
    target.firstTimeType3 = null;
    target.groupTime = null;
    target.operationTimeType1 = null;
    target.operationTimeType2 = null;
    target.operationTimeType3 = null;
    target.groupOperation = null;
    target.operationTime = null;
    target.size = null;
    target.positionss = null;
    target.count = null;
    target.composition = null;
    target.hydrops = null;
    target.resutl = null;
    target.recipe = null;
    target.other = null;
    target.resutlCount = null;
    target.recipeCount = null;
    target.otherCount = null;
    target.operationTimeWrapper = null;

    // Listeners are removed through the retained View fields, because the target fields were
    // nulled above.
    doubleJTimeView.setOnClickListener(null);
    doubleJTimeView = null;
    operationTimeView.setOnClickListener(null);
    operationTimeView = null;
    sizeView.setOnClickListener(null);
    sizeView = null;
    positionView.setOnClickListener(null);
    positionView = null;
    countView.setOnClickListener(null);
    countView = null;
    compositionView.setOnClickListener(null);
    compositionView = null;
    hydropsView.setOnClickListener(null);
    hydropsView = null;
    ((TextView) resutlView).removeTextChangedListener(resutlTextWatcher);
    // The watcher was removed from the view on the line above; only then are the watcher and view
    // references dropped.
    resutlTextWatcher = null;
    resutlView = null;
    ((TextView) recipeView).removeTextChangedListener(recipeTextWatcher);
    recipeTextWatcher = null;
    recipeView = null;
    ((TextView) otherView).removeTextChangedListener(otherTextWatcher);
    otherTextWatcher = null;
    otherView = null;
    ocr1View.setOnClickListener(null);
    ocr1View = null;
    ocr2View.setOnClickListener(null);
    ocr2View = null;
    ocr3View.setOnClickListener(null);
    ocr3View = null;

    // The base class unbinds last, after this class has cleared its own fields.
    super.unbind();
  }
}
