/*
 * Stores one page of medicines: rows for this page and a total count set on its own, so total need
 * not equal rows.size().
 */
package raldator.doctorstonepatient.bean;

import java.util.List;

/**
 * A page of medicines.
 */
public class MedicineResult {
    private List<Medicine> rows;
    private int total;

    public List<Medicine> getRows() {
        return rows;
    }

    public void setRows(List<Medicine> rows) {
        this.rows = rows;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
