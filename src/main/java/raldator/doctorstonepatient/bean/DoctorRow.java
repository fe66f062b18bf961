/*
 * Stores one page of doctors: the rows list and a total stored apart from it, so total need not
 * equal rows.size().
 */
package raldator.doctorstonepatient.bean;

import java.util.List;

/**
 * A page of doctors.
 */
public class DoctorRow {
    private List<Doctor> rows;
    private int total;

    public List<Doctor> getRows() {
        return rows;
    }

    public void setRows(List<Doctor> rows) {
        this.rows = rows;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
