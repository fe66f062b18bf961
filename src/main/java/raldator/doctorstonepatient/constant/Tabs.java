/*
 * Builds the tab definitions for several screens: the main bottom bar, the course categories, the
 * personal centre and the points page. Each getter allocates and fills a new list on every call,
 * so callers get their own copy to keep or change. A tab's position in its list is the order in
 * which it appears. Each TabEntity carries a title and two drawable ids, which are the same id
 * where a tab shows one icon in both states.
 */
package raldator.doctorstonepatient.constant;

import com.velritix.bean.TabEntity;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.api.CourseApi;
import raldator.doctorstonepatient.bean.TabCourse;

/**
 * 存放所有的tab数据
 */

public class Tabs {

    /**
     * Page size of 10 rows for list requests, shared by anything that reads it.
     */
    public static final int PAGE_SIZE = 10;

    /**
     * 主界面tabs
     */
    public static ArrayList<CustomTabEntity> getMainList() {
        // Each TabEntity takes the title, then the selected icon (_s), then the unselected icon
        // (_n).
        ArrayList<CustomTabEntity> mainList = new ArrayList<>();
        mainList.add(new TabEntity("首页", R.mipmap.tab_home_s, R.mipmap.tab_home_n));
        mainList.add(new TabEntity("课堂", R.mipmap.tab_class_s, R.mipmap.tab_class_n));
        mainList.add(new TabEntity("寻医", R.mipmap.tab_finddoctor_s, R.mipmap.tab_finddoctor_n));
        mainList.add(new TabEntity("问药", R.mipmap.tab_medicine_s, R.mipmap.tab_medicine_n));
        mainList.add(new TabEntity("我的", R.mipmap.tab_user_s, R.mipmap.tab_user_n));
        return mainList;
    }

    /*
    * 课堂Tabs
    * */
    public static ArrayList<TabCourse> getCourseList() {
        // Each course tab pairs a title with a CourseApi category constant, which the tab's list
        // screen later sends as its request type.
        ArrayList<TabCourse> courseList = new ArrayList<>();
        courseList.add(new TabCourse("专家讲坛", CourseApi.VIDEO));
        courseList.add(new TabCourse("权威指南", CourseApi.GUIDE));
        courseList.add(new TabCourse("活动资讯", CourseApi.ACTIVITY));
        courseList.add(new TabCourse("石话石说", CourseApi.QA));
        return courseList;
    }

    /*
    * 个人中心
    * */
    public static List<CustomTabEntity> getUserList() {
        List<CustomTabEntity> userList = new ArrayList<>();
        // The selected and unselected icon ids are identical, so these entries look the same
        // whether or not they are chosen.
        userList.add(new TabEntity("健康档案", R.mipmap.icon_user_health, R.mipmap.icon_user_health));
        userList.add(new TabEntity("随访提示", R.mipmap.icon_user_visit, R.mipmap.icon_user_visit));
        userList.add(new TabEntity("预约信息", R.mipmap.icon_user_appointment, R.mipmap.icon_user_appointment));
        userList.add(new TabEntity("我的订单", R.mipmap.icon_user_order, R.mipmap.icon_user_order));
        userList.add(new TabEntity("我的活动", R.mipmap.icon_user_activity, R.mipmap.icon_user_activity));
        return userList;
    }

    //积分获取
    public static ArrayList<CustomTabEntity> getPointList() {
        ArrayList<CustomTabEntity> pointList = new ArrayList<>();
        // Both point tabs reuse the home tab's selected icon for both states, so only the title
        // tells them apart.
        pointList.add(new TabEntity("积分获取", R.mipmap.tab_home_s, R.mipmap.tab_home_s));
        pointList.add(new TabEntity("积分消耗", R.mipmap.tab_home_s, R.mipmap.tab_home_s));
        return pointList;
    }

}
