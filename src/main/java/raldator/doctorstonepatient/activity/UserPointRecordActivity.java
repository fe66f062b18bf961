/*
 * Shows the user's points history as tabs over a pager. initData builds the tab entries, hands the
 * same count to the pager adapter, and keeps every page alive. Selecting a tab moves the pager
 * without animation and asks the page now shown to refresh, if it is a BaseListFm. The tab
 * listener uses mAdapter, which exists only after initData.
 */
package raldator.doctorstonepatient.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import butterknife.BindView;

import com.velritix.base.view.BaseListFm;
import com.velritix.view.FViewPager;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.adapter.fragment.PointRecordTabAdapter;
import raldator.doctorstonepatient.base.BaseTitileActivity;
import raldator.doctorstonepatient.constant.Tabs;

public class UserPointRecordActivity extends BaseTitileActivity {

    @BindView(R.id.tab_layout)
    CommonTabLayout mTabLayout;

    @BindView(R.id.tab_viewpager)
    FViewPager mTabViewpager;
    PointRecordTabAdapter mAdapter;
    public static void show(Activity act) {
        act.startActivity(new Intent(act, UserPointRecordActivity.class));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_user_point_record;
    }

    @Override
    protected void initView() {
        setBack();
        setTitle("积分明细");
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // false turns off the scroll animation, so the page switches at once and
                // getCurrentFragment below refers to the newly selected page.
                mTabViewpager.setCurrentItem(position,false);
                Fragment fragment = mAdapter.getCurrentFragment();
                if (fragment != null && fragment instanceof BaseListFm) {
                    ((BaseListFm) fragment).onRefreshing();
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    protected void initData() {
        ArrayList<CustomTabEntity> tabEntities = Tabs.getPointList();
        mTabLayout.setTabData(tabEntities);
        // The adapter gets the same tab count as the tab bar, so tab positions and page positions
        // line up one to one.
        mAdapter = new PointRecordTabAdapter(getSupportFragmentManager(),tabEntities.size());
        mTabViewpager.setAdapter(mAdapter);
        // With the limit equal to the tab count, no page is destroyed while switching, and each
        // keeps its loaded list between selections.
        mTabViewpager.setOffscreenPageLimit(tabEntities.size());
    }
}
