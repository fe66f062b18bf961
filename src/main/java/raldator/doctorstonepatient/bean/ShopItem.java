package raldator.doctorstonepatient.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;

/**
 * A medicine in a user's shopping cart (greenDAO entity).
 */
@Entity
public class ShopItem {
    @Id(autoincrement = true)
    private Long id;
    @NotNull
    private int medicineId;
    private String imageUrl;
    private String name;
    @NotNull
    private int count;
    private String manufacturer;
    @NotNull
    private double price;
    @NotNull
    private int userId;

    @Generated
    public ShopItem(Long id, int medicineId, String imageUrl, String name, int count, String manufacturer,
            double price, int userId) {
        this.id = id;
        this.medicineId = medicineId;
        this.imageUrl = imageUrl;
        this.name = name;
        this.count = count;
        this.manufacturer = manufacturer;
        this.price = price;
        this.userId = userId;
    }

    @Generated
    public ShopItem() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getMedicineId() {
        return medicineId;
    }

    public void setMedicineId(int medicineId) {
        this.medicineId = medicineId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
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

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
