/*
 * Holds one page of users as rows plus total, with no logic; rows is null until setRows is called.
 */
package raldator.doctorstonepatient.bean;

import java.util.List;

/**
 * A page of users.
 */
public class UserResult {
    private List<User> rows;
    /**
     * Stored separately from rows, so it is not derived from rows.size().
     */
    private int total;

    public List<User> getRows() {
        return rows;
    }

    public void setRows(List<User> rows) {
        this.rows = rows;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
