/*
 * Stores one page of orders: the rows list and a separately set total that need not equal
 * rows.size().
 */
package raldator.doctorstonepatient.bean;

import java.util.List;

/**
 * A page of orders.
 */
public class OrderResult {
    private List<Order> rows;
    private int total;

    public List<Order> getRows() {
        return rows;
    }

    public void setRows(List<Order> rows) {
        this.rows = rows;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
