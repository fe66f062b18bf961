/*
 * Tab entry for a sliding tab bar that shows the given title and reports the type string as the
 * tab's value, both fixed at construction.
 */
package raldator.doctorstonepatient.bean;

import com.velritix.listener.SlidingTabIm;

public class TabCourse implements SlidingTabIm<String>{

    //标签显示名称
    private String title;
    private String type;
    public TabCourse(String title,String type){
        this.title = title;
        this.type = type;
    }
    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public String getValue() {
        return type;
    }


}
