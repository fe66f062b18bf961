/*
 * Stores one bookable slot with its ids, period, counts, reserved flag and status; every field is
 * kept as given with no checks. Since status is an int, a slot whose status was never set reads 0,
 * the closed value named above. reserved is a string that stays null until set, so compare it as
 * "YES".equals(getReserved()). count and reservedCount are separate fields, and nothing here
 * derives one from the other.
 */
package raldator.doctorstonepatient.bean;

/**
 * A bookable half day of a doctor; reserved is YES/NO for the patient, status 0 means closed.
 */
public class Schedule {
    private int scheduleId;
    private int reservationId;
    private String period;
    private int count;
    private int reservedCount;
    private String reserved;
    private int status;

    public int getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(int scheduleId) {
        this.scheduleId = scheduleId;
    }

    public int getReservationId() {
        return reservationId;
    }

    public void setReservationId(int reservationId) {
        this.reservationId = reservationId;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getReservedCount() {
        return reservedCount;
    }

    public void setReservedCount(int reservedCount) {
        this.reservedCount = reservedCount;
    }

    public String getReserved() {
        return reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
