/*
 * Stores one page of news articles: the rows list and a separately set total that is not computed
 * from rows and may differ from rows.size().
 */
package raldator.doctorstonepatient.bean;

import java.util.List;

/**
 * A page of news articles.
 */
public class InformationList {
    private List<Information> rows;
    private int total;

    public List<Information> getRows() {
        return rows;
    }

    public void setRows(List<Information> rows) {
        this.rows = rows;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
