/*
 * Stores one day's date string and its list of slots; the date is not parsed, and the list getter
 * returns the stored list itself.
 */
package raldator.doctorstonepatient.bean;

import java.util.List;

/**
 * The schedules of one day (date "yyyy-MM-dd").
 */
public class Schedules {
    private String date;
    private List<Schedule> schedules;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<Schedule> getSchedules() {
        return schedules;
    }

    public void setSchedules(List<Schedule> schedules) {
        this.schedules = schedules;
    }
}
