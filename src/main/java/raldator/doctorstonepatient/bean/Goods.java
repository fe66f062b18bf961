/*
 * Item that can be exchanged for points, holding an id, a name and a point cost, which also serves
 * as an entry in a filter tab list whose label joins the name and the cost.
 */
package raldator.doctorstonepatient.bean;

import com.ccj.poptabview.base.BaseFilterTabBean;

import java.util.List;

/**
 * 用途: 积分兑换的商品
 */

public class Goods extends BaseFilterTabBean<Goods> {
    private int id;
    private String integralProjectName;
    private int theIntegral;

    public int getId() {
        return id;
    }

    public int getPoint() {
        return theIntegral;
    }

    public String getName() {
        return integralProjectName;
    }

    @Override
    public String getTab_name() {
        // For a name of Cup and a cost of 100 the label is "Cup 100分".
        return integralProjectName + " " + theIntegral + "分";
    }

    /**
     * Renaming changes only the name part of the label; the point cost stays.
     */
    @Override
    public void setTab_name(String tab_name) {
        this.integralProjectName = tab_name;
    }

    @Override
    public String toString() {
        return "Goods{" +
                "id='" + id + '\'' +
                ", integralProjectName='" + integralProjectName + '\'' +
                ", theIntegral='" + theIntegral + '\'' +
                '}';
    }

    /**
     * No child tabs are held: the getter returns null and the setter keeps nothing.
     */
    @Override
    public List<Goods> getTabs() {
        return null;
    }

    @Override
    public void setTabs(List<Goods> tabs) {

    }
}
