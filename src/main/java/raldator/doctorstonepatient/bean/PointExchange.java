/*
 * Serializable record of one points exchange: the item name, the points and the creation time, all
 * kept as strings and read through getters only.
 */
package raldator.doctorstonepatient.bean;

import java.io.Serializable;

public class PointExchange implements Serializable {
    private String integralProjectName;
    private String theIntegral;
    private String createAt;

    public String getIntegralProjectName() {
        return integralProjectName;
    }

    public String getTheIntegral() {
        return theIntegral;
    }

    public String getCreateAt() {
        return createAt;
    }
}
