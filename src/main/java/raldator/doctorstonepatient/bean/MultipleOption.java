package raldator.doctorstonepatient.bean;

/**
 * A choice of a multiple-choice list: its text and whether it is ticked.
 */
public class MultipleOption {
    private String string;
    private boolean select;

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
