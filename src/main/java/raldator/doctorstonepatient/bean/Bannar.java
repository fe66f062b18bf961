package raldator.doctorstonepatient.bean;

/**
 * A banner of the home page: image and the page opened on tap.
 */
public class Bannar {
    private String image;
    private String page;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
