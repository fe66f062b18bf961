/*
 * Stores an uploaded file's int id and its url string, written and read only through the setters
 * and getters.
 */
package raldator.doctorstonepatient.bean;

/**
 * An uploaded file.
 */
public class Resource {
    private int id;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
