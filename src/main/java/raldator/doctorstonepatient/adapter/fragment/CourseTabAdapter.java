package raldator.doctorstonepatient.adapter.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

import raldator.doctorstonepatient.bean.TabCourse;
import raldator.doctorstonepatient.course.ActivityFragment;
import raldator.doctorstonepatient.course.VideoFragment;

/**
 * Course tab pages: VIDEO is the video list, every other type an ActivityFragment of that type.
 * Titles come from the tabs for the sliding tab bar; the shown page is kept as the current one.
 */
public class CourseTabAdapter extends FragmentPagerAdapter {
    private ArrayList<TabCourse> tabs;
    private Fragment currentFragment;

    public CourseTabAdapter(FragmentManager fm, ArrayList<TabCourse> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        String type = tabs.get(position).getValue();
        if ("VIDEO".equals(type)) {
            return VideoFragment.newInstance();
        }
        return ActivityFragment.newInstance(type);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTabTitle();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentFragment = (Fragment) object;
    }

    /**
     * The page the pager shows, or null before the first page is set.
     */
    public Fragment getCurrentFragment() {
        return currentFragment;
    }
}
