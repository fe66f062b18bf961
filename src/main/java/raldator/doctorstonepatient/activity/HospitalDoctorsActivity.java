/*
 * Shows a hospital's doctors in two swipeable pages, one for doctors open to appointment and one
 * for all doctors, with two text tabs above the pager. initView reads the hospital name, area id
 * and hospital id from the inherited bundle. It builds one DoctorAppointmentFragment per page with
 * those ids and a type string, and hands the fragments to MyPageAdapter. setCurrentItem only
 * recolours the tabs; both the page listener and the tab clicks call it, so the highlight follows
 * the visible page.
 */
package raldator.doctorstonepatient.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.adapter.MyPageAdapter;
import raldator.doctorstonepatient.base.BaseTitileActivity;
import raldator.doctorstonepatient.doctor.DoctorAppointmentFragment;
import raldator.doctorstonepatient.util.ColorUtil;

public class HospitalDoctorsActivity extends BaseTitileActivity {
    @BindView(R.id.btn_appointment)
    TextView btnAppointment;
    @BindView(R.id.btn_all)
    TextView btnAll;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private MyPageAdapter adapter;
    private int hospitalId, areaId;
    /**
     * Page indexes; they must match the order of the type array in initView, where index 0 is
     * available and index 1 is all.
     */
    public static final int APPOINTMENT = 0;
    public static final int ALL = 1;

    @Override
    protected void initView() {
        setBack();
        setTitle(bundle.getString("hospitalName"));
        areaId = bundle.getInt("areaId");
        hospitalId = bundle.getInt("hospitalId");

        fragments = new ArrayList<>();
        String[] type = new String[]{"available", "all"};
        for (int i = 0; i < type.length; i++) {
            DoctorAppointmentFragment doctorListFragment = new DoctorAppointmentFragment();
            // A fresh arguments bundle for each fragment; inside the loop it shadows the inherited
            // bundle field.
            Bundle bundle = new Bundle();
            bundle.putString("type", type[i]);
            bundle.putInt("areaId", areaId);
            bundle.putInt("hospitalId", hospitalId);
            doctorListFragment.setArguments(bundle);
            fragments.add(doctorListFragment);
        }
        adapter = new MyPageAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setCurrentItem(position);
            }

        });
        viewPager.setCurrentItem(0);
        // A limit of 2 covers every page of this two-page pager, so both fragments stay alive
        // while swiping.
        viewPager.setOffscreenPageLimit(2);
        // Calling setCurrentItem(0) on a pager already at page 0 fires no onPageSelected, so the
        // first tab is highlighted by hand.
        setCurrentItem(0);
    }

    /**
     * Resets both tabs to the plain colour, then paints the chosen one in the app colour. An index
     * other than APPOINTMENT or ALL leaves both tabs plain.
     */
    public void setCurrentItem(int click) {
        btnAppointment.setTextColor(ColorUtil.getColor(this, R.color.black_text2));
        btnAll.setTextColor(ColorUtil.getColor(this, R.color.black_text2));
        switch (click) {
            case APPOINTMENT:
                btnAppointment.setTextColor(ColorUtil.getColor(this, R.color.app_color));
                break;
            case ALL:
                btnAll.setTextColor(ColorUtil.getColor(this, R.color.app_color));
                break;
        }
    }

    @OnClick({R.id.btn_appointment, R.id.btn_all})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_appointment:
                viewPager.setCurrentItem(APPOINTMENT);
                setCurrentItem(APPOINTMENT);
                break;
            case R.id.btn_all:
                viewPager.setCurrentItem(ALL);
                // Calling this directly also covers a click on the tab already shown, where the
                // pager fires no page-change event.
                setCurrentItem(ALL);
                break;
        }
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_hospital_doctors;
    }

    @Override
    protected void initData() {

    }
}
