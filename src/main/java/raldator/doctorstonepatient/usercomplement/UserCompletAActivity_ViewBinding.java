/*
 * Connects the views of a patient-details form layout to the fields and handlers of
 * UserCompletAActivity, then disconnects them again. The two-argument constructor first lets the
 * base title binding run, then looks up each view by id and stores it in the activity. Clickable
 * views forward to the activity's single onClick, and three text boxes forward their edits to
 * editTextDetailChange1 to 3. unbind reverses this: it nulls the activity's fields, detaches every
 * listener it kept a handle to, and finally lets the base binding clean up, so it may run only
 * once per binding.
 */
package raldator.doctorstonepatient.usercomplement;

import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class UserCompletAActivity_ViewBinding extends BaseTitileActivity_ViewBinding {
  /**
   * Holds the activity until unbind; unbind sets it to null, and a null here is how a second
   * unbind call is detected and rejected.
   */
  private UserCompletAActivity target;

  /**
   * Kept only so unbind can detach the click listener later; views that get no listener are stored
   * on the activity alone and not here.
   */
  private View doubleJTimeView;
  private View maleView;
  private View femaleView;
  private View birthView;
  private View nextView;
  private View operationTimeView;
  private View sizeView;
  private View positionssView;
  private View countView;
  private View compositionView;
  private View hydropsView;
  /**
   * The same watcher instance must be passed to removeTextChangedListener in unbind, so it is kept
   * instead of being created inline.
   */
  private TextWatcher resutlTextWatcher;
  private View resutlView;
  private TextWatcher recipeTextWatcher;
  private View recipeView;
  private TextWatcher otherTextWatcher;
  private View otherView;
  private View saveView;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's content can be
   * found by id.
   */
  @UiThread
  public UserCompletAActivity_ViewBinding(UserCompletAActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserCompletAActivity_ViewBinding(final UserCompletAActivity target, View source) {
    // Runs first so the base class can bind its own title views before this class binds the form
    // views.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails with an exception whose message includes the quoted description
    // if the id is absent or the view has another type, so a layout change shows up at bind time
    // instead of as a later null.
    target.doubleJYes = Utils.findRequiredViewAsType(source, R.id.doubleJ_yes, "field 'doubleJYes'", RadioButton.class);
    target.doubleJNo = Utils.findRequiredViewAsType(source, R.id.doubleJ_no, "field 'doubleJNo'", RadioButton.class);
    target.groupDoubleJ = Utils.findRequiredViewAsType(source, R.id.group_doubleJ, "field 'groupDoubleJ'", RadioGroup.class);
    // Reused for each view that needs both a field and a listener; it is looked up once as a plain
    // View, then cast for the field and stored raw for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.doubleJ_time, "field 'doubleJTime' and method 'onClick'");
    target.doubleJTime = Utils.castView(view, R.id.doubleJ_time, "field 'doubleJTime'", TextView.class);
    doubleJTimeView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click has
    // been released, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every clickable view shares this one handler; the activity must tell them apart by the
        // clicked view's id.
        target.onClick(clicked);
      }
    });
    target.doubleJLayout = Utils.findRequiredViewAsType(source, R.id.doubleJ_layout, "field 'doubleJLayout'", LinearLayout.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", ImageView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", EditText.class);
    view = Utils.findRequiredView(source, R.id.male, "field 'male' and method 'onClick'");
    target.male = Utils.castView(view, R.id.male, "field 'male'", RadioButton.class);
    maleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.female, "field 'female' and method 'onClick'");
    target.female = Utils.castView(view, R.id.female, "field 'female'", RadioButton.class);
    femaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.birth, "field 'birth' and method 'onClick'");
    target.birth = Utils.castView(view, R.id.birth, "field 'birth'", TextView.class);
    birthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onClick'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", Button.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.baseInfo = Utils.findRequiredViewAsType(source, R.id.base_info, "field 'baseInfo'", LinearLayout.class);
    target.firstTimeType1 = Utils.findRequiredViewAsType(source, R.id.first_time_type1, "field 'firstTimeType1'", RadioButton.class);
    target.firstTimeType2 = Utils.findRequiredViewAsType(source, R.id.first_time_type2, "field 'firstTimeType2'", RadioButton.class);
    target.firstTimeType3 = Utils.findRequiredViewAsType(source, R.id.first_time_type3, "field 'firstTimeType3'", RadioButton.class);
    target.groupTime = Utils.findRequiredViewAsType(source, R.id.group_time, "field 'groupTime'", RadioGroup.class);
    target.operationTimeType1 = Utils.findRequiredViewAsType(source, R.id.operation_time_type1, "field 'operationTimeType1'", RadioButton.class);
    target.operationTimeType2 = Utils.findRequiredViewAsType(source, R.id.operation_time_type2, "field 'operationTimeType2'", RadioButton.class);
    target.operationTimeType3 = Utils.findRequiredViewAsType(source, R.id.operation_time_type3, "field 'operationTimeType3'", RadioButton.class);
    target.groupOperation = Utils.findRequiredViewAsType(source, R.id.group_operation, "field 'groupOperation'", RadioGroup.class);
    // The radio groups above only get fields; date, size, position, count, composition and hydrops
    // get click handlers, which suggests they open pickers instead of being typed into.
    view = Utils.findRequiredView(source, R.id.operation_time, "field 'operationTime' and method 'onClick'");
    target.operationTime = Utils.castView(view, R.id.operation_time, "field 'operationTime'", TextView.class);
    operationTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.size, "field 'size' and method 'onClick'");
    target.size = Utils.castView(view, R.id.size, "field 'size'", TextView.class);
    sizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The field name positionss is tied to the id position; renaming either side means changing
    // both strings here.
    view = Utils.findRequiredView(source, R.id.position, "field 'positionss' and method 'onClick'");
    target.positionss = Utils.castView(view, R.id.position, "field 'positionss'", TextView.class);
    positionssView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.count, "field 'count' and method 'onClick'");
    target.count = Utils.castView(view, R.id.count, "field 'count'", TextView.class);
    countView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.composition, "field 'composition' and method 'onClick'");
    target.composition = Utils.castView(view, R.id.composition, "field 'composition'", TextView.class);
    compositionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.hydrops, "field 'hydrops' and method 'onClick'");
    target.hydrops = Utils.castView(view, R.id.hydrops, "field 'hydrops'", TextView.class);
    hydropsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Unlike the click views, this box is watched for text changes and forwards to its own method
    // rather than to onClick.
    view = Utils.findRequiredView(source, R.id.resutl, "field 'resutl' and method 'editTextDetailChange1'");
    target.resutl = Utils.castView(view, R.id.resutl, "field 'resutl'", EditText.class);
    resutlView = view;
    // Only afterTextChanged does work; the other two callbacks stay empty, so the activity sees
    // the final Editable once per edit.
    resutlTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Passes the live Editable, so changes the activity makes to it alter the box's text and
        // fire this watcher again.
        target.editTextDetailChange1(editable);
      }
    };
    ((TextView) view).addTextChangedListener(resutlTextWatcher);
    // Same pattern as the box above, but it forwards to editTextDetailChange2, so each box has its
    // own handler.
    view = Utils.findRequiredView(source, R.id.recipe, "field 'recipe' and method 'editTextDetailChange2'");
    target.recipe = Utils.castView(view, R.id.recipe, "field 'recipe'", EditText.class);
    recipeView = view;
    recipeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.editTextDetailChange2(editable);
      }
    };
    ((TextView) view).addTextChangedListener(recipeTextWatcher);
    // Third watched box; its edits go to editTextDetailChange3.
    view = Utils.findRequiredView(source, R.id.other, "field 'other' and method 'editTextDetailChange3'");
    target.other = Utils.castView(view, R.id.other, "field 'other'", EditText.class);
    otherView = view;
    otherTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.editTextDetailChange3(editable);
      }
    };
    ((TextView) view).addTextChangedListener(otherTextWatcher);
    // The save button goes through the shared onClick like the other buttons, so onClick must
    // handle saving by checking the id.
    view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'onClick'");
    target.save = Utils.castView(view, R.id.save, "field 'save'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The three ocr views get click handlers but no field on the activity and no stored reference
    // here, so they are found, wired and then only reachable through the clicked view passed to
    // onClick.
    for (int id : new int[]{R.id.ocr_1, R.id.ocr_2, R.id.ocr_3}) {
      Utils.findRequiredView(source, id, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
    }
    // These views are bound after all listeners are set up; they get fields only, with no
    // handlers.
    target.medicalRecord = Utils.findRequiredViewAsType(source, R.id.medical_record, "field 'medicalRecord'", ScrollView.class);
    // These count labels sit beside the watched text boxes; the edit handlers are the likely place
    // they get updated.
    target.resutlCount = Utils.findRequiredViewAsType(source, R.id.resutl_count, "field 'resutlCount'", TextView.class);
    target.recipeCount = Utils.findRequiredViewAsType(source, R.id.recipe_count, "field 'recipeCount'", TextView.class);
    target.otherCount = Utils.findRequiredViewAsType(source, R.id.other_count, "field 'otherCount'", TextView.class);
  }

  /**
   * Must run on the same binding at most once; afterwards the activity's bound fields are null and
   * any code that touches them will fail.
   */
  @Override
  public void unbind() {
    UserCompletAActivity target = this.target;
    // Guards against a second call, which would otherwise hit null fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field work so the binding is marked as spent even if a later step throws.
    this.target = null;

    // Nulling the activity's fields drops its references to the view tree so the views can be
    // released after the activity is destroyed.
    target.doubleJYes = null;
    target.doubleJNo = null;
    target.groupDoubleJ = null;
    target.doubleJTime = null;
    target.doubleJLayout = null;
    target.tip = null;
    target.username = null;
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
    target.size = null;
    target.positionss = null;
    target.count = null;
    target.composition = null;
    target.hydrops = null;
    target.resutl = null;
    target.recipe = null;
    target.other = null;
    target.save = null;
    target.medicalRecord = null;
    target.resutlCount = null;
    target.recipeCount = null;
    target.otherCount = null;

    // Detaches the listener before dropping the reference; a listener left in place would keep a
    // reference to the activity through target.
    doubleJTimeView.setOnClickListener(null);
    doubleJTimeView = null;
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
    sizeView.setOnClickListener(null);
    sizeView = null;
    positionssView.setOnClickListener(null);
    positionssView = null;
    countView.setOnClickListener(null);
    countView = null;
    compositionView.setOnClickListener(null);
    compositionView = null;
    hydropsView.setOnClickListener(null);
    hydropsView = null;
    ((TextView) resutlView).removeTextChangedListener(resutlTextWatcher);
    resutlTextWatcher = null;
    resutlView = null;
    ((TextView) recipeView).removeTextChangedListener(recipeTextWatcher);
    recipeTextWatcher = null;
    recipeView = null;
    ((TextView) otherView).removeTextChangedListener(otherTextWatcher);
    otherTextWatcher = null;
    otherView = null;
    // Last view with a stored listener; it is detached like the others before the reference is
    // dropped.
    saveView.setOnClickListener(null);
    saveView = null;

    // Called last so the base class clears its own bindings only after this class has finished
    // with its views.
    super.unbind();
  }
}
