/*
 * Serializable record of points earned: the entry name, the point amount and the creation time,
 * all as strings, read through getters only.
 */
package raldator.doctorstonepatient.bean;

import java.io.Serializable;

public class PointGet implements Serializable {
    private String  integralName;
    private String integral;
    private String createAt;

    public String getIntegralName() {
        return integralName;
    }

    public String getIntegral() {
        return integral;
    }

    public String getCreateAt() {
        return createAt;
    }
}
