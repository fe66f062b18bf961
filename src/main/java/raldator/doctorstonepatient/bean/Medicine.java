/*
 * Stores one shop medicine with its name, maker, price, usage text, introduction, provider and
 * image list; the nested ImagesBean keeps only a url. Every type here implements Serializable, so
 * a Medicine and its images can go through Java serialization. Nothing is validated or copied.
 */
package raldator.doctorstonepatient.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A medicine of the shop.
 */
public class Medicine implements Serializable {
    private int id;
    private String name;
    private String manufacturer;
    /**
     * price is a double, so 0.1 + 0.2 yields 0.30000000000000004; format the value before showing
     * it and avoid exact equality tests.
     */
    private double price;
    private String usage;
    private String introduction;
    private String provider;
    private List<ImagesBean> images;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public void setImages(List<ImagesBean> images) {
        this.images = images;
    }

    /** An image of the medicine. */
    public static class ImagesBean implements Serializable {
        /**
         * Unlike MedicalRecord.ImagesBean, this image has no id, only its url.
         */
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
