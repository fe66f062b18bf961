/*
 * Stores a delivery address as three strings with plain getters and setters; nothing is checked,
 * so each field stays null until its setter is called.
 */
package raldator.doctorstonepatient.bean;

/**
 * The patient's delivery address.
 */
public class Address {
    private String receiver;
    private String mobile;
    private String address;

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
