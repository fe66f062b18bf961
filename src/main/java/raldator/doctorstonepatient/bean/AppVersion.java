package raldator.doctorstonepatient.bean;

/**
 * The newest app version the server knows; major is compared with the local major version.
 */
public class AppVersion {
    private int major;
    private String downloadUrl;

    public int getMajor() {
        return major;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
