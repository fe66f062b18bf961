/*
 * Binds OrderDoctorActivity's views with Butter Knife. The constructor looks up each view by id,
 * casts it and stores it in the activity's field. It also connects today, befor, after and
 * btn_order to the activity's onClick through debouncing listeners. unbind undoes this: it nulls
 * the fields and detaches the four listeners, then lets the base binding clear its own part. A
 * binding can be unbound only once, and a second call throws.
 */
package raldator.doctorstonepatient.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jeek.calendar.widget.calendar.month.MonthCalendarView;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.base.BaseTitileActivity_ViewBinding;

public class OrderDoctorActivity_ViewBinding extends BaseTitileActivity_ViewBinding {
    /**
     * Becomes null in unbind, and the null check there rejects a second unbind.
     */
    private OrderDoctorActivity target;

    /**
     * The clickable views are kept here so that unbind can detach their listeners after the
     * activity's fields have been cleared.
     */
    private View todayView;
    private View beforView;
    private View afterView;
    private View btnOrderView;

    @UiThread
    public OrderDoctorActivity_ViewBinding(OrderDoctorActivity target) {
        // Uses the window's decor view as the lookup root, so every bound id must be in the
        // activity's content hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderDoctorActivity_ViewBinding(final OrderDoctorActivity target, View source) {
        // The base class binds its part first, before the fields of this activity.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType throws, naming the quoted field, when the id is missing or the
        // view is of another type.
        target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", ImageView.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
        // findRequiredView followed by castView keeps the untyped View for the listener and the
        // typed view for the field.
        view = Utils.findRequiredView(source, R.id.today, "field 'today' and method 'onClick'");
        target.today = Utils.castView(view, R.id.today, "field 'today'", TextView.class);
        todayView = view;
        // The debouncing listener ignores taps that arrive too soon after the previous one, so a
        // double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.wcvCalendar = Utils.findRequiredViewAsType(source, R.id.wcvCalendar, "field 'wcvCalendar'", MonthCalendarView.class);
        target.ad = Utils.findRequiredViewAsType(source, R.id.ad, "field 'ad'", TextView.class);
        target.beforNum = Utils.findRequiredViewAsType(source, R.id.befor_num, "field 'beforNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.befor, "field 'befor' and method 'onClick'");
        target.befor = Utils.castView(view, R.id.befor, "field 'befor'", ImageView.class);
        beforView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
        target.afterNum = Utils.findRequiredViewAsType(source, R.id.after_num, "field 'afterNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.after, "field 'after' and method 'onClick'");
        target.after = Utils.castView(view, R.id.after, "field 'after'", ImageView.class);
        afterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.announcement = Utils.findRequiredViewAsType(source, R.id.announcement, "field 'announcement'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_order, "field 'btnOrder' and method 'onClick'");
        target.btnOrder = Utils.castView(view, R.id.btn_order, "field 'btnOrder'", TextView.class);
        btnOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        OrderDoctorActivity target = this.target;
        // Unbinding twice is an error and fails fast here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tip = null;
        target.date = null;
        target.today = null;
        target.wcvCalendar = null;
        target.ad = null;
        target.beforNum = null;
        target.befor = null;
        target.textView2 = null;
        target.afterNum = null;
        target.after = null;
        target.announcement = null;
        target.btnOrder = null;

        // Detaching the listeners stops the views from calling onClick on the released activity.
        todayView.setOnClickListener(null);
        todayView = null;
        beforView.setOnClickListener(null);
        beforView = null;
        afterView.setOnClickListener(null);
        afterView = null;
        btnOrderView.setOnClickListener(null);
        btnOrderView = null;

        // The base binding is cleared last, after this class's fields and listeners.
        super.unbind();
    }
}
