/*
 * Per-user settings record, keyed by a record id and a user id, with three do-not-disturb flags
 * named for daily schedule, follow-up and messages, each with a getter and setter.
 */
package raldator.doctorstonepatient.bean;

public class Setting {
    private int id;
    private int userId;
    /**
     * Each flag is false until set, by the Java default for boolean fields.
     */
    private boolean noDailyScheduleDisturb;

    @Override
    public String toString() {
        return "Setting{" +
                "id=" + id +
                ", userId=" + userId +
                ", noDailyScheduleDisturb=" + noDailyScheduleDisturb +
                ", noFollowupDisturb=" + noFollowupDisturb +
                '}';
    }

    private boolean noFollowupDisturb;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public boolean isNoDailyScheduleDisturb() {
        return noDailyScheduleDisturb;
    }

    public void setNoDailyScheduleDisturb(boolean noDailyScheduleDisturb) {
        this.noDailyScheduleDisturb = noDailyScheduleDisturb;
    }

    public boolean isNoFollowupDisturb() {
        return noFollowupDisturb;
    }

    public void setNoFollowupDisturb(boolean noFollowupDisturb) {
        this.noFollowupDisturb = noFollowupDisturb;
    }

    public boolean isNoMsgDisturb() {
        return noMsgDisturb;
    }

    public void setNoMsgDisturb(boolean noMsgDisturb) {
        this.noMsgDisturb = noMsgDisturb;
    }

    private boolean noMsgDisturb;
}
