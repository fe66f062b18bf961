/*
 * Stores one quiet period with an int id and its start and end times as strings. They are neither
 * parsed nor checked for order, so a span crossing midnight, such as 22:00:00 to 07:00:00, is kept
 * exactly as given.
 */
package raldator.doctorstonepatient.bean;

/**
 * A quiet period for messages, start and end as "HH:mm:ss".
 */
public class NodisturbPeriod {
    private int id;
    private String noMsgDisturbStart;
    private String noMsgDisturbEnd;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNoMsgDisturbStart() {
        return noMsgDisturbStart;
    }

    public void setNoMsgDisturbStart(String noMsgDisturbStart) {
        this.noMsgDisturbStart = noMsgDisturbStart;
    }

    public String getNoMsgDisturbEnd() {
        return noMsgDisturbEnd;
    }

    public void setNoMsgDisturbEnd(String noMsgDisturbEnd) {
        this.noMsgDisturbEnd = noMsgDisturbEnd;
    }
}
