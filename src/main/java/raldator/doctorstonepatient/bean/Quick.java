/*
 * Stores one quick inquiry with its id, content text, status and creation time. Status is a plain
 * string, so checks must match its exact text, as in "HANDLED".equals(getStatus()), which also
 * avoids a NullPointerException when status is unset.
 */
package raldator.doctorstonepatient.bean;

/**
 * A quick inquiry and its status (e.g. HANDLED, EVALUATED).
 */
public class Quick {
    private int id;
    private String content;
    private String status;
    private String createAt;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }
}
