/*
 * Stores one page of appointments: the rows list and a total set on its own, so total is not
 * computed from rows and may differ from rows.size().
 */
package raldator.doctorstonepatient.bean;

import java.util.List;

/**
 * A page of appointments.
 */
public class PatientOrderResutl {
    private List<PatientOrder> rows;
    private int total;

    public List<PatientOrder> getRows() {
        return rows;
    }

    public void setRows(List<PatientOrder> rows) {
        this.rows = rows;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
