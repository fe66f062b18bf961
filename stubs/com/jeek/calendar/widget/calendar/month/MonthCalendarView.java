// Stand-in for the jeek calendar widget (com.jeek.calendar), a library module not on Maven Central.
package com.jeek.calendar.widget.calendar.month;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeek.calendar.widget.calendar.OnCalendarClickListener;

import java.util.Calendar;

/**
 * A bar with the shown month's title between a previous and a next arrow, over that month as a
 * MonthView (at first the current month, today selected); taps are reported to the listener.
 * Moving to another month selects its first day (today in today's month) and reports it like a tap.
 */
public class MonthCalendarView extends LinearLayout {

    private final TextView title;
    private MonthView monthView;
    private OnCalendarClickListener listener;

    public MonthCalendarView(Context context) {
        this(context, null);
    }

    public MonthCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int height = (int) (36 * getResources().getDisplayMetrics().density);
        LinearLayout bar = new LinearLayout(context);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(0xFF333333);
        bar.addView(arrow(context, "‹", -1), new LayoutParams(0, height, 1));
        bar.addView(title, new LayoutParams(0, height, 3));
        bar.addView(arrow(context, "›", 1), new LayoutParams(0, height, 1));
        addView(bar);
        Calendar today = Calendar.getInstance();
        show(today.get(Calendar.YEAR), today.get(Calendar.MONTH));
    }

    private TextView arrow(Context context, String text, final int step) {
        TextView arrow = new TextView(context);
        arrow.setText(text);
        arrow.setGravity(Gravity.CENTER);
        arrow.setTextColor(0xFF2D9BF0);
        arrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int months = monthView.year * 12 + monthView.month + step;
                show(months / 12, months % 12);
                monthView.clickThisMonth(Math.max(monthView.selectedDay, 1));
            }
        });
        return arrow;
    }

    /** Replaces the month shown; month is zero-based. */
    private void show(int year, int month) {
        if (monthView != null) {
            removeView(monthView);
        }
        monthView = new MonthView(getContext(), year, month);
        monthView.setOnCalendarClickListener(listener);
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        title.setText(year + "年" + (month + 1) + "月");
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        this.listener = listener;
        monthView.setOnCalendarClickListener(listener);
    }

    /** The month shown. */
    public MonthView getCurrentMonthView() {
        return monthView;
    }

    /** Shows today's month, selects today and reports it to the listener like a tap. */
    public void setTodayToView() {
        Calendar today = Calendar.getInstance();
        if (monthView.year != today.get(Calendar.YEAR) || monthView.month != today.get(Calendar.MONTH)) {
            show(today.get(Calendar.YEAR), today.get(Calendar.MONTH));
        }
        monthView.clickThisMonth(today.get(Calendar.DAY_OF_MONTH));
    }
}
