/*
 * Plain data holder with no logic. The same type nests inside itself, so one class serves both
 * levels of the filter: an area entry carries a list of hospital entries.
 */
package raldator.doctorstonepatient.bean;

import java.util.List;

/**
 * An area with its hospitals, or a hospital (search filter).
 */
public class ScreenData {
    private int id;
    private String name;
    /**
     * Not initialized here, so it is null until setHospitals is called; callers that iterate it
     * must check for null.
     */
    private List<ScreenData> hospitals;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ScreenData> getHospitals() {
        return hospitals;
    }

    public void setHospitals(List<ScreenData> hospitals) {
        this.hospitals = hospitals;
    }
}
