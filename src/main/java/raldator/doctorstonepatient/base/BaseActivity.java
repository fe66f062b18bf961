/*
 * Shared setup for FragmentActivity screens. onCreate registers the activity with ActivityUtil,
 * reads the bundle extra, sets the layout from getContentViewId and binds views with ButterKnife.
 * It then creates the loading dialog and a LinearLayoutManager, and only after that calls initView
 * and initData, so subclasses may use all of these in both. onDestroy closes the dialog and undoes
 * the registration. Paging fields and the MIUI and Flyme status-bar helpers are there for
 * subclasses.
 */
package raldator.doctorstonepatient.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import butterknife.ButterKnife;

import raldator.doctorstonepatient.constant.Tabs;
import raldator.doctorstonepatient.dialog.LoadDialog;
import raldator.doctorstonepatient.util.ActivityUtil;
import raldator.doctorstonepatient.util.ToastUtil;

/**
 * Base of all screens: sets the layout, binds the views, then calls initView and initData.
 * The extras put under "bundle" (see IntentUtil) are in {@link #bundle}.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Simple class name of the running subclass, set in onCreate and used as the log tag.
     */
    protected String TAG;
    protected Activity mActivity;
    /** 启动时传入的 "bundle" extra, 没有时为空 Bundle */
    protected Bundle bundle;
    private LoadDialog dialog;
    protected LinearLayoutManager manager;
    /**
     * Paging state for subclasses: page starts at 0 and size at Tabs.PAGE_SIZE.
     */
    protected boolean isLoading = false;
    protected boolean isCanLoad = true;
    protected int page = 0;
    protected int size = Tabs.PAGE_SIZE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        TAG = getClass().getSimpleName();
        // Registered here and removed in onDestroy; the two calls must stay paired.
        ActivityUtil.addActivity(this);
        bundle = getIntent().getBundleExtra("bundle");
        // An empty Bundle instead of null lets subclasses read keys without null checks.
        if (bundle == null) {
            bundle = new Bundle();
        }
        setContentView(getContentViewId());
        // Must follow setContentView, since ButterKnife looks up the views in the content just
        // set.
        ButterKnife.bind(this);
        dialog = new LoadDialog(this, false, "加载中...");
        manager = new LinearLayoutManager(this);
        // initView runs before initData, and both run after the dialog and layout manager exist.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // cancelled here.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        ActivityUtil.removeActivity(this);
    }

    protected abstract int getContentViewId();

    protected abstract void initView();

    protected abstract void initData();

    protected void showToast(String msg) {
        ToastUtil.getInstance().showToast(msg);
    }

    /**
     * Logs at error level under the subclass's simple name.
     */
    protected void showLog(String str) {
        Log.e(TAG, str);
    }

    public void showDialog() {
        // The isShowing check makes calls while the dialog is already up do nothing.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void cancelDialog() {
        // Only valid after onCreate, which creates the dialog.
        dialog.cancel();
    }

    /**
     * 小米 MIUI 状态栏深色图标
     */
    public boolean MIUISetStatusBarLightMode(Window window, boolean dark) {
        if (window == null) {
            return false;
        }
        try {
            // On devices without this MIUI class the lookup throws and the method returns false.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask. The mask is always the dark-mode flag, so
            // passing the flag sets it and passing 0 clears it.
            setExtraFlags.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 魅族 Flyme 状态栏深色图标
     */
    public boolean FlymeSetStatusBarLightMode(Window window, boolean dark) {
        if (window == null) {
            return false;
        }
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            // getDeclaredField throws where these Flyme fields do not exist, and the method then
            // returns false.
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The dark flag is static, hence getInt(null); meizuFlags is read from this window's
            // attributes.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            // Sets or clears only the dark-icon bit and keeps the other flags; setAttributes then
            // applies the changed params.
            meizuFlags.setInt(lp, dark ? (value | bit) : (value & ~bit));
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
