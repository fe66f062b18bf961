/*
 * Stores one page of quick inquiries: the rows list and a separately set total that need not equal
 * rows.size().
 */
package raldator.doctorstonepatient.bean;

import java.util.List;

/**
 * A page of quick inquiries.
 */
public class QuickResult {
    private List<Quick> rows;
    private int total;

    public List<Quick> getRows() {
        return rows;
    }

    public void setRows(List<Quick> rows) {
        this.rows = rows;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
