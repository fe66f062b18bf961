/*
 * Builds every server URL from two values read from App's build configuration when the class is
 * first loaded: the API base host and a prefix for chat user ids. The static final fields are
 * fixed strings computed once at class initialization. The methods build URLs that need an id at
 * call time. Java initializes static fields in declaration order, so host and emPrefix must stay
 * above the fields that concatenate them.
 */
package raldator.doctorstonepatient.api;

import raldator.doctorstonepatient.App;

/**
 * 存放所有Url地址
 */


public class UrlContact {
    /**
     * This is assigned once, at class initialization, and nothing in this class reassigns it.
     */
    private static String host = App.getBuildConfig().getApiBase();
    private static String emPrefix = App.getBuildConfig().getEmPrefix();

    public static String getHost() {
        return host;
    }

    /**
     * Joins the prefix and the numeric id with no separator, so id 42 gives emPrefix followed by
     * "42"; the String overload builds the same value from an id already in text form.
     */
    public static String getEMUserId(int id){
        return emPrefix + id;
    }

    public static String getEMUserId(String id){
        return emPrefix + id;
    }

    public static String getLogoImg() { return host + "/assets/image/logo.png"; }

    public static String getAppShareUrl() {
        return host + "/users/shareApp";
    }

    public static String getDoctorShareUrl(int id){
        return host + "/doctors/" + id + "/share";
    }

    // host/liveInfo/{id}/toDetail
    public static String getVideoUrl(String id){
        return host + "/liveInfo/" + id + "/toDetail";
    }

    public static String getMedicineUrl(int id) {
        return host + "/medicines/" + id + "/toDetail";
    }

    public static String getDoctorInformationDetailUrl(int id) { return host + "/information/" + id + "/toDetail"; }

    /**
     * Builds on patient_question rather than host, giving host + "/patient_questionnaires/" + id +
     * "/toDetail".
     */
    public static String getPatientQuestionDetailUrl(String id) { return patient_question + "/" + id + "/toDetail"; }

    /**
     * Builds on point, giving host + "/integralRecordPortal/integralManagePortal".
     */
    public static String getPointRuleUrl() {
        return point + "/integralManagePortal";
    }

    public static String getPatientRecordUrl() { return host + "/medicalRecord/home"; }

    public static final String login = host + "/authenticate";
    public static final String login_sms_code = host + "/authenticate/sms_code";
    public static final String register = host + "/register";
    /**
     * user, information, select and reservation end with a slash, so callers append a segment
     * directly; for example user + "me" gives host + "/users/me". The other fields have no
     * trailing slash, and callers add "/" themselves.
     */
    public static final String user = host + "/users/";
    public static final String doctor = host + "/doctors";
    public static final String information = host + "/information/";
    public static final String medicine = host + "/medicines";
    public static final String patientRecord = host + "/patientRecords";
    public static final String patientRecord_upload = host + "/medicalRecordSubModule/uploadImage";
    public static final String patientRecord_detail = host + "/medicalRecord/findByPatientId";
    /**
     * Same path as information, but without the trailing slash.
     */
    public static final String course = host + "/information";
    public static final String patient_question = host + "/patient_questionnaires";
    public static final String treatment_advice = host + "/treatmentAdviceTemplates";
    public static final String treatmentAdvice = host + "/treatmentAdvices";
    public static final String work_group = host + "/working_groups";
    public static final String select = host + "/optionSettings/";
    public static final String followup = host + "/followup";
    /**
     * SettingApi uses this one URL both to read settings (GET) and to update them (PUT).
     */
    public static final String setting = host + "/users/profile";
    /**
     * Create and list use this URL as it stands; update and delete append "/" + id.
     */
    public static final String nodisturb_period = host+ "/users/nodisturb_period";
    public static final String dr_search = host + "/doctors/searchTags";
    public static final String resource = host + "/resource";
    public static final String bannar = host + "/ads";
    public static final String reservation = host + "/reservations/";
    public static final String quick = host + "/quick_inquiries";
    public static final String order = host + "/orders";
    public static final String assistant = host + "/assistants";
    public static final String checkPassword = host + "/users/reset/check/password";
    public static final String updatePhoneNumber = host + "/users/reset/v2/mobile";
    public static final String updatePhone = host + "/users/reset/mobile";
    public static final String checkUserInfo = host + "/users/check/userInfo";
    public static final String video = host + "/liveInfo/list";
    public static final String point = host + "/integralRecordPortal";
    public static final String pointGoods = host + "/integralProjectPortal";
}
