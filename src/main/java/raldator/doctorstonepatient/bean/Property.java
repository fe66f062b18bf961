package raldator.doctorstonepatient.bean;

/**
 * A medical record property sent to the server (Gson): key such as "2.1", its label and the value.
 */
public class Property {
    private String key;
    private String label;
    private String value;

    public Property(String key, String label, String value) {
        this.key = key;
        this.label = label;
        this.value = value;
    }
}
