/*
 * Shows a loading dialog for the lifetime of a request on top of the Gson parsing callback: the
 * dialog is built once in the constructor, shown in onBefore and cancelled in onAfter. The
 * activity is held softly, so each use checks that it is still reachable.
 */
package com.velritix.api;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.SoftReference;

import raldator.doctorstonepatient.dialog.LoadDialog;

import okhttp3.Request;

/**
 * 负责处理加载动画的类
 */
public abstract class ApiDialogCallback<T> extends ApiGsonCallback<T> {

    /**
     * Soft reference so the pending request does not keep the activity alive; get() may return
     * null later.
     */
    private SoftReference<Activity> mActivity;
    private LoadDialog loadDialog;

    public ApiDialogCallback(Activity activity) {
        this(activity, true);
    }
    public ApiDialogCallback(Activity activity,boolean isShowToast) {
        super(isShowToast);
        this.mActivity = new SoftReference<>(activity);
        initLoadingDlg();
    }

    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);
        showDialog();
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        cancelDialog();
    }

    private void initLoadingDlg() {
        try {
            Context context = mActivity.get();
            // The dialog is only created if the activity still exists, so loadDialog can stay
            // null.
            if (context != null && loadDialog == null) {
                loadDialog = new LoadDialog(context, false, "");
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void showDialog() {
        Context context = mActivity.get();
        // Nothing is shown when the dialog was never built or the activity is gone.
        if (loadDialog == null || context == null) {
            return;
        }
        if (loadDialog != null && !loadDialog.isShowing()) {
            loadDialog.show();
        }
    }

    private void cancelDialog() {
        // Cancels without checking the activity, so onAfter still dismisses a dialog that was
        // shown.
        if (loadDialog != null) {
            loadDialog.cancel();
        }
    }

}
