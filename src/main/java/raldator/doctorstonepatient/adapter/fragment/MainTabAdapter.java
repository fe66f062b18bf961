/*
 * Builds the main screen's pages by position for a pager with a fixed count of five.
 * FragmentPagerAdapter calls getItem only when its fragment manager holds no fragment yet for a
 * position. Each page is therefore created once and reattached after that.
 */
package raldator.doctorstonepatient.adapter.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import raldator.doctorstonepatient.fragment.CourseFragment;
import raldator.doctorstonepatient.fragment.HomeFragment;
import raldator.doctorstonepatient.fragment.MedicineFragment;
import raldator.doctorstonepatient.fragment.MelancholyFragment;
import raldator.doctorstonepatient.fragment.MineFragment;

/**
 * The five pages of the main screen, in the order of Tabs.getMainList():
 * 首页, 课堂, 寻医, 问药, 我的.
 */
public class MainTabAdapter extends FragmentPagerAdapter {

    public MainTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return HomeFragment.newInstance();
            case 1:
                return CourseFragment.newInstance();
            case 2:
                return MelancholyFragment.newInstance();
            case 3:
                return MedicineFragment.newInstance();
            // Position 4, and any position outside 0 to 3, gives the mine page.
            default:
                return MineFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return 5;
    }
}
