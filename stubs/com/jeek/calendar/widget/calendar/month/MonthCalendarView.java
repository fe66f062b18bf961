// Stand-in for the jeek calendar widget (com.jeek.calendar), a library module not on Maven Central.
package com.jeek.calendar.widget.calendar.month;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jeek.calendar.widget.calendar.OnCalendarClickListener;

import java.util.Calendar;

/** Shows the current month (today selected) as a MonthView; taps are reported to the listener. */
public class MonthCalendarView extends LinearLayout {

    private final MonthView monthView;

    public MonthCalendarView(Context context) {
        this(context, null);
    }

    public MonthCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        Calendar today = Calendar.getInstance();
        monthView = new MonthView(context, today.get(Calendar.YEAR), today.get(Calendar.MONTH));
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        monthView.setOnCalendarClickListener(listener);
    }

    public MonthView getCurrentMonthView() {
        return monthView;
    }

    /** Selects today and reports it to the listener like a tap. */
    public void setTodayToView() {
        monthView.clickThisMonth(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }
}
