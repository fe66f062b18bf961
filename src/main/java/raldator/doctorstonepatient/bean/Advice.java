/*
 * Stores one doctor's advice as text fields plus three lists: follow-ups, diet rows and medicine
 * rows, the last two as nested static classes. Values only go in through setters and come out
 * through getters. No method checks, copies or derives anything, so a list getter returns the same
 * list that was set, and a caller who changes that list changes this advice.
 */
package raldator.doctorstonepatient.bean;

import java.util.List;

/**
 * A treatment advice written by a doctor for the patient.
 */
public class Advice {
    private int id;
    private String title;
    /**
     * createAt is a string, not a date type, so it must be parsed before it can be sorted or
     * reformatted.
     */
    private String createAt;
    private String diagnosisConclusion;
    private String surgery;
    private String note;
    /**
     * The three lists stay null until they are set; no empty default is created, so code that
     * loops over them must check for null first.
     */
    private List<Followup> followup;
    private List<DietBean> diet;
    private List<MedicineBean> medicine;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getDiagnosisConclusion() {
        return diagnosisConclusion;
    }

    public void setDiagnosisConclusion(String diagnosisConclusion) {
        this.diagnosisConclusion = diagnosisConclusion;
    }

    public String getSurgery() {
        return surgery;
    }

    public void setSurgery(String surgery) {
        this.surgery = surgery;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public List<Followup> getFollowup() {
        return followup;
    }

    public void setFollowup(List<Followup> followup) {
        this.followup = followup;
    }

    public List<DietBean> getDiet() {
        return diet;
    }

    public void setDiet(List<DietBean> diet) {
        this.diet = diet;
    }

    public List<MedicineBean> getMedicine() {
        return medicine;
    }

    public void setMedicine(List<MedicineBean> medicine) {
        this.medicine = medicine;
    }

    /** A diet advice row. */
    public static class DietBean {
        /**
         * label and value are both free text; the pair is stored as given, with no id, unlike
         * MedicineBean.
         */
        private String label;
        private String value;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /** A medicine advice row: amount of unit per dose. */
    public static class MedicineBean {
        /**
         * MedicineBean adds an int id, which reads 0 when never set. It keeps amount as a string
         * rather than a number, so a dose with amount "2" must be parsed before any arithmetic.
         */
        private int id;
        private String label;
        private String value;
        private String amount;
        private String unit;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}
