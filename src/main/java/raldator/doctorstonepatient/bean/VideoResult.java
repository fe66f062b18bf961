/*
 * Holds one page of videos as rows plus total, with no logic; rows is null until setRows is
 * called.
 */
package raldator.doctorstonepatient.bean;

import java.util.List;

/**
 * A page of videos.
 */
public class VideoResult {
    private List<Video> rows;
    /**
     * Stored separately from rows, so it is not derived from rows.size().
     */
    private int total;

    public List<Video> getRows() {
        return rows;
    }

    public void setRows(List<Video> rows) {
        this.rows = rows;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
