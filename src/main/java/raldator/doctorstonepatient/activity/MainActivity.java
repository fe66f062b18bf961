/*
 * Hosts the main tabbed screen. A tab bar drives a fragment pager, and red dots on tabs 0 and 3
 * mirror two boolean flags kept in shared preferences. Start-up work in initData does the
 * following: initialises sharing and push, fetches the user's settings and no-disturb periods into
 * static fields on App, registers a broadcast receiver, draws both dots and starts EmService. The
 * receiver re-reads one flag when its refresh action is broadcast, and onDestroy unregisters it.
 * An incoming intent flagged "conflict" clears user data and shows a logout dialog. Two back
 * presses within two seconds clear the user DAO and finish every activity.
 */
package raldator.doctorstonepatient.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import butterknife.BindView;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.android.pushservice.PushManager;
import com.velritix.api.ApiResultConstant;
import com.velritix.common.FLog;
import com.velritix.view.FViewPager;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.adapter.fragment.MainTabAdapter;
import raldator.doctorstonepatient.api.SettingApi;
import raldator.doctorstonepatient.base.BaseActivity;
import raldator.doctorstonepatient.bean.NodisturbPeriod;
import raldator.doctorstonepatient.bean.Setting;
import raldator.doctorstonepatient.callback.APIResponseCallback;
import raldator.doctorstonepatient.callback.APIResponseListCallback;
import raldator.doctorstonepatient.callback.ResponseListWrapper;
import raldator.doctorstonepatient.callback.ResponseWrapper;
import raldator.doctorstonepatient.constant.ActionConstant;
import raldator.doctorstonepatient.constant.PointType;
import raldator.doctorstonepatient.constant.Tabs;
import raldator.doctorstonepatient.dialog.LogoutDialog;
import raldator.doctorstonepatient.manager.UserManager;
import raldator.doctorstonepatient.service.EmService;
import raldator.doctorstonepatient.util.ActivityUtil;
import raldator.doctorstonepatient.util.SharedPreferencUtil;

public class MainActivity extends BaseActivity {
    @BindView(R.id.tab_layout)
    CommonTabLayout mTabLayout;
    @BindView(R.id.tab_viewpager)
    FViewPager mTabViewpager;


    /**
     * Set when the logout dialog is shown, so later conflict intents do not open another one; only
     * onDestroy sets it back to false.
     */
    private boolean isExceptionDialogShow = false;
    private boolean isSupport = false;
    private boolean isMedicine = false;


    /**
     * Each refresh action re-reads its flag from preferences and redraws the matching tab dot,
     * posted through runOnUiThread; any other action is ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ActionConstant.REFRESH_SUPPORT)) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setSupportTip();
                    }
                });

            } else if (intent.getAction().equals(ActionConstant.REFRESH_MEDICINE)) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setMedicineTip();
                    }
                });

            }
        }
    };

    public static void show(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }


    /**
     * User data is cleared before the dialog appears, so the session is already gone whatever the
     * user does with the dialog.
     */
    private void showLoginDialog() {
        isExceptionDialogShow = true;
        UserManager.getInstance().clearUserData();
        new LogoutDialog(this).show();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main_2;
    }


    @Override
    protected void initView() {

        mTabLayout.setTabData(Tabs.getMainList());
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mTabViewpager.setCurrentItem(position, false);
                // Index 3 is the tab whose dot follows the medicine flag; selecting it also
                // changes the activity title, while other tabs leave the title as it was.
                if (3 == position) {
                    setTitle("咨询建议");
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        mTabViewpager.setAdapter(new MainTabAdapter(getSupportFragmentManager()));
        // With a limit of 5, up to five pages on each side of the current one stay alive, so
        // switching tabs does not rebuild their fragments.
        mTabViewpager.setOffscreenPageLimit(5);

    }


    @Override
    protected void initData() {
        ShareSDK.initSDK(this);
        initPush();
        initDisturb();
        initReceiver();
        initTip();

        // Runs on every initData call; starting a service that is already running only delivers
        // another start command to it.
        startService(new Intent(this, EmService.class));

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents delivered to this existing instance are checked for the conflict extra.
        showExceptionDialog(intent);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isExceptionDialogShow = false;
        // Pairs with registerReceiver in initReceiver; the receiver must not outlive the activity.
        unregisterReceiver(receiver);
    }

    private void showExceptionDialog(Intent intent) {
        FLog.e(TAG, "showExceptionDialog");
        // Example: the first intent with conflict=true shows the dialog and sets the flag; a
        // second one before onDestroy is ignored, as is any intent without the extra.
        if (!isExceptionDialogShow && intent.getBooleanExtra("conflict", false)) {
            showLoginDialog();
        }
    }

    private void initTip() {
        setSupportTip();
        setMedicineTip();
    }

    private void setSupportTip() {
        // A missing key reads as false, so the dot on tab 0 stays hidden until the flag is written
        // as true.
        isSupport = SharedPreferencUtil.getInstance().getValue("isSupport", false);
        if (isSupport) {
            mTabLayout.showDot(0);
        } else {
            mTabLayout.hideMsg(0);

        }
    }

    private void setMedicineTip() {
        // Same pattern as setSupportTip, driving the dot on tab 3 from the "isMedicine" key.
        isMedicine = SharedPreferencUtil.getInstance().getValue("isMedicine", false);
        if (isMedicine) {
            mTabLayout.showDot(3);
        } else {
            mTabLayout.hideMsg(3);

        }
    }

    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ActionConstant.REFRESH_SUPPORT);
        filter.addAction(ActionConstant.REFRESH_MEDICINE);
        registerReceiver(receiver, filter);
    }

    private void initDisturb() {
        // The two requests run independently of each other; a non-success code leaves App.setting
        // or App.nodisturbPeriods unchanged.
        SettingApi.getSetting(new APIResponseCallback<Setting>(Setting.class) {
            @Override
            public void onResponse(ResponseWrapper<Setting> response, int id) {
                if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                    App.setting = response.getResult();
                }
            }
        });
        SettingApi.getListTime(new APIResponseListCallback<NodisturbPeriod>(NodisturbPeriod.class) {
            @Override
            public void onResponse(ResponseListWrapper<NodisturbPeriod> response, int id) {
                if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                    // Clearing before addAll replaces the shared list, so repeated calls do not
                    // append duplicate periods.
                    App.nodisturbPeriods.clear();
                    App.nodisturbPeriods.addAll(response.getResult());
                }
            }
        });
        UserManager.getInstance().userPointGet(PointType.PQD);

    }

    private void initPush() {
        // Baidu push, logged in with the API key
        PushManager.startWork(getApplicationContext(),
                0,
                "YOUR_BAIDU_PUSH_API_KEY");
    }

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always takes the toast branch.
     */
    long exitTime = 0;

    @Override
    public void onBackPressed() {
        // Example: presses at t=10000 and t=11500 ms. The first shows the toast and stores 10000;
        // the second sees 1500, which is not over 2000, so it exits. A second press at t=12500
        // would show the toast again instead.
        if (System.currentTimeMillis() - exitTime > 2000) {
            showToast("再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            UserManager.getInstance().cleanUserDao();
            ActivityUtil.finishAll();
        }

    }
}
