/*
 * Feeds a FragmentPagerAdapter from a caller-owned list of fragments, so page i is
 * fragments.get(i) and the page count is the list size.
 */
package raldator.doctorstonepatient.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager over a fixed list of fragments, in list order.
 */
public class MyPageAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;

    public MyPageAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager calls this only when it has no fragment attached for the position yet; after
        // that it reuses the one it already holds.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
