/*
 * Looks up the nine AdviceDetailActivity views by id inside a root view and assigns them to the
 * activity's fields, after the base class binds its own views. unbind nulls those fields and hands
 * off to the base class. A second unbind throws.
 */
package raldator.doctorstonepatient.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.base.BaseTitileActivity_ViewBinding;

public class AdviceDetailActivity_ViewBinding extends BaseTitileActivity_ViewBinding {
  private AdviceDetailActivity target;

  @UiThread
  public AdviceDetailActivity_ViewBinding(AdviceDetailActivity target) {
    // With no explicit root, the search starts from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdviceDetailActivity_ViewBinding(AdviceDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted field name goes into that message.
    target.adviceTitle = Utils.findRequiredViewAsType(source, R.id.advice_title, "field 'adviceTitle'", TextView.class);
    target.result = Utils.findRequiredViewAsType(source, R.id.result, "field 'result'", TextView.class);
    target.operation = Utils.findRequiredViewAsType(source, R.id.operation, "field 'operation'", TextView.class);
    target.medicineTip = Utils.findRequiredViewAsType(source, R.id.medicine_tip, "field 'medicineTip'", TextView.class);
    target.rvMedicineAdvice = Utils.findRequiredViewAsType(source, R.id.rv_medicine_advice, "field 'rvMedicineAdvice'", RecyclerView.class);
    target.dietTip = Utils.findRequiredViewAsType(source, R.id.diet_tip, "field 'dietTip'", TextView.class);
    target.rvDietAdvice = Utils.findRequiredViewAsType(source, R.id.rv_diet_advice, "field 'rvDietAdvice'", RecyclerView.class);
    target.visitAdvice = Utils.findRequiredViewAsType(source, R.id.visit_advice, "field 'visitAdvice'", TextView.class);
    target.others = Utils.findRequiredViewAsType(source, R.id.others, "field 'others'", TextView.class);
  }

  @Override
  public void unbind() {
    AdviceDetailActivity target = this.target;
    // The target is nulled on the first unbind, so any later call stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adviceTitle = null;
    target.result = null;
    target.operation = null;
    target.medicineTip = null;
    target.rvMedicineAdvice = null;
    target.dietTip = null;
    target.rvDietAdvice = null;
    target.visitAdvice = null;
    target.others = null;

    // Base-class fields are cleared after this class's fields.
    super.unbind();
  }
}
