// Stand-in for the jeek calendar widget (com.jeek.calendar), a library module not on Maven Central.
package com.jeek.calendar.widget.calendar.month;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeek.calendar.widget.calendar.OnCalendarClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One month as a grid: a weekday header (Sunday first) and one TextView per day (its text is
 * the day number). Tapping a day selects it and reports it; days in the task hint list get a
 * dot under the number.
 */
public class MonthView extends LinearLayout {

    private static final int COLOR_SELECTED = 0xFF2D9BF0;

    final int year;
    final int month;
    private final List<TextView> dayViews = new ArrayList<>();
    private final List<Integer> taskHints = new ArrayList<>();
    int selectedDay;
    private OnCalendarClickListener listener;

    /** month is zero-based. */
    public MonthView(Context context, int year, int month) {
        super(context);
        this.year = year;
        this.month = month;
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout header = new LinearLayout(context);
        String[] names = {"日", "一", "二", "三", "四", "五", "六"};
        for (String name : names) {
            TextView label = new TextView(context);
            label.setText(name);
            label.setGravity(Gravity.CENTER);
            label.setTextColor(0xFF999999);
            header.addView(label, new LayoutParams(0, (int) (28 * density), 1));
        }
        addView(header);

        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        int offset = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        for (int cell = 0; cell < offset + days || cell % 7 != 0; cell++) {
            if (cell % 7 == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            TextView view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            int day = cell - offset + 1;
            if (day >= 1 && day <= days) {
                final int thisDay = day;
                view.setText(String.valueOf(day));
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickThisMonth(thisDay);
                    }
                });
                dayViews.add(view);
            }
            row.addView(view, new LayoutParams(0, (int) (36 * density), 1));
        }
        Calendar today = Calendar.getInstance();
        if (today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) == month) {
            selectedDay = today.get(Calendar.DAY_OF_MONTH);
        }
        updateDays();
    }

    /** Marks the days whose zero-based index (day - 1) is in hints; replaces earlier marks. */
    public void setTaskHintList(List<Integer> hints) {
        taskHints.clear();
        if (hints != null) {
            taskHints.addAll(hints);
        }
        updateDays();
    }

    void setOnCalendarClickListener(OnCalendarClickListener listener) {
        this.listener = listener;
    }

    /** Selects day (1-based) and reports it. */
    void clickThisMonth(int day) {
        selectedDay = day;
        updateDays();
        if (listener != null) {
            listener.onClickDate(year, month, day);
        }
    }

    private void updateDays() {
        float density = getResources().getDisplayMetrics().density;
        int dotSize = (int) (5 * density);
        for (int i = 0; i < dayViews.size(); i++) {
            TextView view = dayViews.get(i);
            boolean selected = i + 1 == selectedDay;
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(taskHints.contains(i) ? (selected ? 0xFFFFFFFF : 0xFFFF6600) : 0x00000000);
            dot.setBounds(0, 0, dotSize, dotSize);
            view.setCompoundDrawables(null, null, null, dot);
            if (selected) {
                GradientDrawable background = new GradientDrawable();
                background.setColor(COLOR_SELECTED);
                background.setCornerRadius(8 * density);
                view.setBackground(background);
                view.setTextColor(0xFFFFFFFF);
                view.setTypeface(null, Typeface.BOLD);
            } else {
                view.setBackground(null);
                view.setTextColor(0xFF333333);
                view.setTypeface(null, Typeface.NORMAL);
            }
            view.setSelected(selected);
        }
    }
}
