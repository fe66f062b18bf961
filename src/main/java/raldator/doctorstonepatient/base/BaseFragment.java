/*
 * Shared setup for support-library fragments. onAttach keeps the context and the activity.
 * onCreateView reads the arguments, inflates getLayoutId, binds views with ButterKnife, creates
 * the loading dialog and a LinearLayoutManager, then calls initView and initData. Both calls
 * therefore run each time the view is created, not once per fragment.
 */
package raldator.doctorstonepatient.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import raldator.doctorstonepatient.constant.Tabs;
import raldator.doctorstonepatient.dialog.LoadDialog;

/**
 * Base fragment: inflates getLayoutId, binds the views, then calls initView and initData.
 * The arguments are in {@link #bundle}.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;
    protected Context mContext;
    /** setArguments 传入的参数, 没有时为空 Bundle */
    protected Bundle bundle;
    private LoadDialog dialog;
    protected LinearLayoutManager manager;
    /**
     * Paging state for subclasses, with the same defaults as BaseActivity.
     */
    protected boolean isLoading = false;
    protected boolean isCanLoad = true;
    protected int page = 0;
    protected int size = Tabs.PAGE_SIZE;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read on every view creation; missing arguments become an empty Bundle so subclasses can
        // read keys without null checks.
        bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binds to the freshly inflated view, because the fragment has no view of its own yet at
        // this point.
        ButterKnife.bind(this, view);
        dialog = new LoadDialog(getActivity(), false, "加载中...");
        manager = new LinearLayoutManager(getActivity());
        initView(view, savedInstanceState);
        initData();
        return view;
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view, Bundle savedInstanceState);

    protected abstract void initData();

    public void showDialog() {
        // Needs onCreateView to have run first, since the dialog is created there.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void cancelDialog() {
        dialog.cancel();
    }
}
