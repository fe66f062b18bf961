/*
 * Stores one news article's id, title and page string with plain getters and setters; nothing is
 * checked, so an unset id reads 0 and each unset string reads null.
 */
package raldator.doctorstonepatient.bean;

/**
 * A news article.
 */
public class Information {
    private int id;
    private String title;
    private String page;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
