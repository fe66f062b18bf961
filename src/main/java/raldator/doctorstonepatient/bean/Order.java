/*
 * Stores one shop order: an id, an order number, a status, a creation time, the delivery receiver,
 * mobile and address as plain strings, the ordered items and the list of status changes. The outer
 * class and both nested classes implement Serializable, so a whole order can go through Java
 * serialization as long as its list implementations are serializable. Nothing here computes a
 * total or keeps status and flows in step; both are only stored.
 */
package raldator.doctorstonepatient.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A shop order with its items and status history.
 */
public class Order implements Serializable {
    private int id;
    /**
     * no is a String while id is an int, so an order number with leading zeros keeps them: "0042"
     * stays "0042".
     */
    private String no;
    /**
     * status is free text; nothing ties it to the last entry of flows, so the two can disagree if
     * they are set separately.
     */
    private String status;
    private String createAt;
    private String deliveryReceiver;
    private String deliveryMobile;
    private String deliveryAddress;
    private List<ItemsBean> items;
    private List<FlowsBean> flows;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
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

    public String getDeliveryReceiver() {
        return deliveryReceiver;
    }

    public void setDeliveryReceiver(String deliveryReceiver) {
        this.deliveryReceiver = deliveryReceiver;
    }

    public String getDeliveryMobile() {
        return deliveryMobile;
    }

    public void setDeliveryMobile(String deliveryMobile) {
        this.deliveryMobile = deliveryMobile;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public List<FlowsBean> getFlows() {
        return flows;
    }

    public void setFlows(List<FlowsBean> flows) {
        this.flows = flows;
    }

    /** An ordered medicine. */
    public static class ItemsBean implements Serializable {
        /**
         * Each item keeps its own name, image url and price beside medicineId, so it can be shown
         * without loading the Medicine. A line total is price * count; for example, 12.5 * 3 =
         * 37.5.
         */
        private int medicineId;
        private String name;
        private String imageUrl;
        private double price;
        private int count;

        public int getMedicineId() {
            return medicineId;
        }

        public void setMedicineId(int medicineId) {
            this.medicineId = medicineId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    /** A status change: CHECK, CONFIRM, CANCEL, DELIVER or RECEIVE, and when it happened. */
    public static class FlowsBean implements Serializable {
        private String status;
        private String createAt;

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
}
