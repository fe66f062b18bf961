// Stand-in for the jeek calendar widget (com.jeek.calendar), a library module not on Maven Central.
package com.jeek.calendar.widget.calendar;

public interface OnCalendarClickListener {
    /** A day was picked; month is zero-based (as in java.util.Calendar), day is 1-based. */
    void onClickDate(int year, int month, int day);
}
