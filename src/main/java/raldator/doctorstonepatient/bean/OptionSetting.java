/*
 * Stores one option with an id, key, value, label and a nested data object for medicine details;
 * each field is read and written only through its getter and setter. The nested DataBean stays
 * null until setData is called, so a chain such as getData().getName() needs a null check first.
 */
package raldator.doctorstonepatient.bean;

/**
 * A server option (key/value), also used as a row of the advice lists.
 */
public class OptionSetting {
    private int id;
    private String key;
    private String value;
    private String label;
    private DataBean data;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** Medicine details of an option: name, count and unit. */
    public static class DataBean {
        private String name;
        /**
         * count is a string, not a number, so a value such as "2" must be parsed with
         * Integer.parseInt before arithmetic and compared with equals.
         */
        private String count;
        private String unit;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}
