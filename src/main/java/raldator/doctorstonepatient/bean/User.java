/*
 * Plain getter and setter holder for the signed-in patient's profile, with no logic or validation.
 * Every field is filled and read by outside code, so a value is only as current as the last setter
 * call.
 */
package raldator.doctorstonepatient.bean;

/**
 * The signed-in patient.
 */
public class User {
    /**
     * A primitive int, so an unset id reads as 0 rather than null; callers cannot tell a missing
     * id from id 0.
     */
    private int id;
    private String imPwd;
    private String nickname;
    private String avatar;
    private String mobile;
    private String gender;
    /**
     * Kept as text, not a date type, and nothing here checks its format;
     * DateUtil.getTimeFromString can turn a "yyyy-MM-dd" value into milliseconds and returns 0
     * when it cannot parse it.
     */
    private String birthDate;
    private String marriage;
    private String address;
    private String email;
    /**
     * Held as a String, so any numeric use needs parsing by the caller, which must also handle
     * null or non-digit text.
     */
    private String point;
    private String qrCodePage;
    private String invitationCode;
    private String exclusiveDoctorName;
    /**
     * An int that defaults to 0 when unset, while belongingAreaName defaults to null; the two are
     * set by separate setters, so nothing here keeps them in step.
     */
    private int belongingAreaId;
    private String belongingAreaName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImPwd() {
        return imPwd;
    }

    public void setImPwd(String imPwd) {
        this.imPwd = imPwd;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getMarriage() {
        return marriage;
    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getQrCodePage() {
        return qrCodePage;
    }

    public void setQrCodePage(String qrCodePage) {
        this.qrCodePage = qrCodePage;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public String getExclusiveDoctorName() {
        return exclusiveDoctorName;
    }

    public void setExclusiveDoctorName(String exclusiveDoctorName) {
        this.exclusiveDoctorName = exclusiveDoctorName;
    }

    public int getBelongingAreaId() {
        return belongingAreaId;
    }

    public void setBelongingAreaId(int belongingAreaId) {
        this.belongingAreaId = belongingAreaId;
    }

    public String getBelongingAreaName() {
        return belongingAreaName;
    }

    public void setBelongingAreaName(String belongingAreaName) {
        this.belongingAreaName = belongingAreaName;
    }
}
