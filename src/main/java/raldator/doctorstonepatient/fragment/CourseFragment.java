/*
 * Builds the classroom screen: a swipeable pager of course tabs, backed by a child-fragment
 * adapter and linked to a sliding tab bar. Selecting a tab asks the current page to refresh.
 */
package raldator.doctorstonepatient.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.BindView;

import com.velritix.view.FViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.adapter.fragment.CourseTabAdapter;
import raldator.doctorstonepatient.base.BaseTitleFragment;
import raldator.doctorstonepatient.bean.TabCourse;
import raldator.doctorstonepatient.constant.Tabs;
import raldator.doctorstonepatient.course.ActivityFragment;
import raldator.doctorstonepatient.course.VideoFragment;

public class CourseFragment extends BaseTitleFragment {
    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.tab_viewpager)
    FViewPager mTabViewpager;
    private CourseTabAdapter mTabAdapter;

    public CourseFragment() {
    }

    public static CourseFragment newInstance() {
        CourseFragment fragment = new CourseFragment();

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        setTitle("课堂");
        ArrayList<TabCourse> mTabEntities = Tabs.getCourseList();

        mTabAdapter = new CourseTabAdapter(getChildFragmentManager(), mTabEntities);

        mTabViewpager.setCanScroll(true);
        mTabViewpager.setAdapter(mTabAdapter);
        // The limit equals the tab count, so every tab page stays alive instead of being rebuilt
        // when swiped away.
        mTabViewpager.setOffscreenPageLimit(mTabEntities.size());//设置可缓存页面数
        // The tab bar is bound only after the pager has its adapter, since it reads the pages from
        // that adapter.
        mTabLayout.setViewPager(mTabViewpager);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                // Only ActivityFragment and VideoFragment pages are refreshed; any other page the
                // adapter reports as current is left as it is. Reselecting a tab does nothing.
                Fragment fragment = mTabAdapter.getCurrentFragment();
                if (fragment instanceof ActivityFragment) {
                    ((ActivityFragment) fragment).onRefresh();
                } else if (fragment instanceof VideoFragment) {
                    ((VideoFragment) fragment).onRefresh();
                }
            }

            @Override
            public void onTabReselect(int i) {

            }
        });

    }
}
