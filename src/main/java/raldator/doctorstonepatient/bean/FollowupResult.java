/*
 * Stores one page of follow-ups: rows for this page and a total count set on its own, so it need
 * not equal rows.size().
 */
package raldator.doctorstonepatient.bean;

import java.util.List;

/**
 * A page of follow-up reminders.
 */
public class FollowupResult {
    private List<Followup> rows;
    private int total;

    public List<Followup> getRows() {
        return rows;
    }

    public void setRows(List<Followup> rows) {
        this.rows = rows;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
