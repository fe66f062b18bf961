/*
 * Carries the body of a new order as a list of medicine id and count pairs. Nothing checks the
 * list, so it may be null or empty or name one medicine twice, and each int count reads 0 when
 * unset.
 */
package raldator.doctorstonepatient.bean;

import java.util.List;

/**
 * Body of a new order: medicine ids and counts.
 */
public class OrderItem {
    private List<ItemBean> items;

    public List<ItemBean> getItems() {
        return items;
    }

    public void setItems(List<ItemBean> items) {
        this.items = items;
    }

    /** One medicine and its count. */
    public static class ItemBean {
        private int medicineId;
        private int count;

        public int getMedicineId() {
            return medicineId;
        }

        public void setMedicineId(int medicineId) {
            this.medicineId = medicineId;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
