/*
 * Stores a medical record: an id, a page string, a creation time as a string, a list of images and
 * a list of key/value properties. The outer class and both nested classes implement Serializable,
 * so the record and its lists can go through Java serialization as long as the list
 * implementations are serializable. Getters return the stored lists directly, with no copy.
 */
package raldator.doctorstonepatient.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The patient's medical record: its page, images and properties.
 */
public class MedicalRecord implements Serializable {
    private int id;
    private String page;
    private String createAt;
    private List<ImagesBean> images;
    private List<PropsBean> props;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public void setImages(List<ImagesBean> images) {
        this.images = images;
    }

    public List<PropsBean> getProps() {
        return props;
    }

    public void setProps(List<PropsBean> props) {
        this.props = props;
    }

    /** An image of the record. */
    public static class ImagesBean implements Serializable {
        /**
         * This ImagesBean carries an id and a url; it is a different type from
         * Medicine.ImagesBean, which has only a url.
         */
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

    /** A property of the record, e.g. key "2.1" (stone size) with its value. */
    public static class PropsBean implements Serializable {
        /**
         * Keys are strings such as "2.1", so they must be compared with equals and they sort as
         * text: "10.1" sorts before "2.1".
         */
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
