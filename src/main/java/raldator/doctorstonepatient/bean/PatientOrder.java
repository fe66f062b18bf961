/*
 * Stores one appointment: an id, an int number, a status, the appointment time and period as
 * strings, and the nested Doctor. The doctor field is null until set, so getDoctor().getNickname()
 * needs a null check. Unlike Doctor, this class does not implement Serializable, so Java
 * serialization rejects it.
 */
package raldator.doctorstonepatient.bean;

/**
 * An appointment with a doctor.
 */
public class PatientOrder {
    private int id;
    private int no;
    private String status;
    private String appointAt;
    private String period;
    private Doctor doctor;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAppointAt() {
        return appointAt;
    }

    public void setAppointAt(String appointAt) {
        this.appointAt = appointAt;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public Doctor getDoctor() {
        return doctor;
    }

    public void setDoctor(Doctor doctor) {
        this.doctor = doctor;
    }
}
