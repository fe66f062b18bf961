package raldator.doctorstonepatient.adapter.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import raldator.doctorstonepatient.fragment.PointExchangeListFm;
import raldator.doctorstonepatient.fragment.PointGetListFm;

/**
 * Points record pages, in the order of Tabs.getPointList(): points gained, then points spent.
 * The shown page is kept as the current one.
 */
public class PointRecordTabAdapter extends FragmentPagerAdapter {
    private int count;
    private Fragment currentFragment;

    public PointRecordTabAdapter(FragmentManager fm, int count) {
        super(fm);
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return PointGetListFm.newInstance();
        }
        return PointExchangeListFm.newInstance();
    }

    @Override
    public int getCount() {
        return count;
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
