/*
 * Binds the HomeFragment layout's views to the fragment's fields and sends taps on eight views to
 * the fragment's single onClick(View). The constructor looks up each view in source by id, and
 * ButterKnife's Utils throws if a required view is absent or has the wrong type. Each clickable
 * view is also kept in a field of this class so unbind can detach its listener. The superclass
 * binds first in the constructor and is released last in unbind. unbind works once; a second call
 * throws because target has already been cleared.
 */
package raldator.doctorstonepatient.fragment;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.base.BaseTitleFragment_ViewBinding;
import raldator.doctorstonepatient.view.VpSwipeRefreshLayout;

public class HomeFragment_ViewBinding extends BaseTitleFragment_ViewBinding {
  /**
   * Set in the constructor and cleared at the start of unbind, so a null here means the bindings
   * were already released.
   */
  private HomeFragment target;

  /**
   * Kept only so unbind can remove the listeners again; exclusive_doctor is tracked here although
   * the fragment has no field for it.
   */
  private View quickDiagnoseClick;
  private View appointmentClick;
  private View studioClick;
  private View myDepartmentClick;
  private View healthRecordClick;
  private View informationClick;
  private View systemMessageClick;
  private View exclusiveDoctorClick;

  /**
   * Must run on the main thread; the base class binds the title views before this class fills in
   * its own.
   */
  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    super(target, source);

    this.target = target;

    // The message text is used only in the exception thrown when the view is missing or of another
    // type.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.layoutPoint = Utils.findRequiredViewAsType(source, R.id.layout_point, "field 'layoutPoint'", LinearLayout.class);
    View view;
    // findRequiredView and castView are split here because the same view is needed both as a typed
    // field and as a listener holder.
    view = Utils.findRequiredView(source, R.id.quick_diagnose, "field 'quickDiagnose' and method 'onClick'");
    target.quickDiagnose = Utils.castView(view, R.id.quick_diagnose, "field 'quickDiagnose'", LinearLayout.class);
    quickDiagnoseClick = view;
    // DebouncingOnClickListener keeps one flag shared by every debounced listener and resets it
    // from a runnable posted to the view, so a second tap before that reset is dropped instead of
    // calling onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.appointment, "field 'appointment' and method 'onClick'");
    target.appointment = Utils.castView(view, R.id.appointment, "field 'appointment'", LinearLayout.class);
    appointmentClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.studio, "field 'studio' and method 'onClick'");
    target.studio = Utils.castView(view, R.id.studio, "field 'studio'", LinearLayout.class);
    studioClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_department, "field 'myDepartment' and method 'onClick'");
    target.myDepartment = Utils.castView(view, R.id.my_department, "field 'myDepartment'", LinearLayout.class);
    myDepartmentClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.health_record, "field 'healthRecord' and method 'onClick'");
    target.healthRecord = Utils.castView(view, R.id.health_record, "field 'healthRecord'", LinearLayout.class);
    healthRecordClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The info and message rows each get a time, a content text and an unread icon, bound as plain
    // fields without click handling.
    target.infoTime = Utils.findRequiredViewAsType(source, R.id.info_time, "field 'infoTime'", TextView.class);
    target.infoContent = Utils.findRequiredViewAsType(source, R.id.info_content, "field 'infoContent'", TextView.class);
    target.unReadInfoCount = Utils.findRequiredViewAsType(source, R.id.un_read_info_count, "field 'unReadInfoCount'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.information, "field 'information' and method 'onClick'");
    target.information = Utils.castView(view, R.id.information, "field 'information'", LinearLayout.class);
    informationClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.messageTime = Utils.findRequiredViewAsType(source, R.id.message_time, "field 'messageTime'", TextView.class);
    target.messageContent = Utils.findRequiredViewAsType(source, R.id.message_content, "field 'messageContent'", TextView.class);
    target.unReadMessageCount = Utils.findRequiredViewAsType(source, R.id.un_read_message_count, "field 'unReadMessageCount'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.system_message, "field 'systemMessage' and method 'onClick'");
    target.systemMessage = Utils.castView(view, R.id.system_message, "field 'systemMessage'", LinearLayout.class);
    systemMessageClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The list is bound as the swipe-menu RecyclerView type, so the fragment can use its
    // swipe-menu methods.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", SwipeMenuRecyclerView.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", VpSwipeRefreshLayout.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", ImageView.class);
    // exclusive_doctor is bound only for its click, so it is found but never cast or stored on
    // target.
    view = Utils.findRequiredView(source, R.id.exclusive_doctor, "method 'onClick'");
    exclusiveDoctorClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is cleared, so the fields can still be reset after the
    // guard.
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field means the fragment keeps no views once its view hierarchy is gone.
    target.viewpager = null;
    target.layoutPoint = null;
    target.quickDiagnose = null;
    target.appointment = null;
    target.studio = null;
    target.myDepartment = null;
    target.healthRecord = null;
    target.infoTime = null;
    target.infoContent = null;
    target.unReadInfoCount = null;
    target.information = null;
    target.messageTime = null;
    target.messageContent = null;
    target.unReadMessageCount = null;
    target.systemMessage = null;
    target.rv = null;
    target.swipe = null;
    target.tip = null;

    // Each listener is removed before the reference is dropped, because the anonymous listeners
    // capture target and would keep the fragment reachable from the views.
    quickDiagnoseClick.setOnClickListener(null);
    quickDiagnoseClick = null;
    appointmentClick.setOnClickListener(null);
    appointmentClick = null;
    studioClick.setOnClickListener(null);
    studioClick = null;
    myDepartmentClick.setOnClickListener(null);
    myDepartmentClick = null;
    healthRecordClick.setOnClickListener(null);
    healthRecordClick = null;
    informationClick.setOnClickListener(null);
    informationClick = null;
    systemMessageClick.setOnClickListener(null);
    systemMessageClick = null;
    exclusiveDoctorClick.setOnClickListener(null);
    exclusiveDoctorClick = null;

    // Called last so the base class's title bindings are released after this class's own.
    super.unbind();
  }
}
