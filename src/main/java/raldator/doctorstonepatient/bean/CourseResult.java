/*
 * Stores one page of course items: the rows list, plus a total set on its own that is not derived
 * from rows, so the two can differ.
 */
package raldator.doctorstonepatient.bean;

import java.util.List;

/**
 * A page of course items.
 */
public class CourseResult {
    private List<Activity> rows;
    private int total;

    public List<Activity> getRows() {
        return rows;
    }

    public void setRows(List<Activity> rows) {
        this.rows = rows;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
