package raldator.doctorstonepatient.bean;

/**
 * Answer of a log-in: the token and the newest app version.
 */
public class LoginResult {
    private String token;
    private AppVersion appVersion;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public AppVersion getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(AppVersion appVersion) {
        this.appVersion = appVersion;
    }
}
