package raldator.doctorstonepatient.bean;

/**
 * An image of the record picker: a server image (formService, with its server id) or a new local one (id 0).
 */
public class SelectImage {
    private int id;
    private String url;
    private boolean formService;

    public SelectImage(int id, String url) {
        this(id, url, false);
    }

    public SelectImage(int id, String url, boolean formService) {
        this.id = id;
        this.url = url;
        this.formService = formService;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFormService() {
        return formService;
    }
}
