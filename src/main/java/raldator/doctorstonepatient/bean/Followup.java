/*
 * Stores one follow-up with an int id, a date kept as an unparsed string and a list of item texts;
 * the list getter returns the stored list itself.
 */
package raldator.doctorstonepatient.bean;

import java.util.List;

/**
 * A follow-up reminder: its date and the items to check.
 */
public class Followup {
    private int id;
    private String date;
    private List<String> items;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }
}
