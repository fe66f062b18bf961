/*
 * Fragment base that, in onCreateView, inflates the subclass layout, binds the shared title-bar
 * views with ButterKnife, builds a loading dialog and a vertical list layout manager, then calls
 * initView and initData in that order. onAttach keeps the host as a BaseActivity and sets the log
 * tag from the class name. Paging state (mode constants, loading flags, page and size) sits here
 * for subclasses; nothing in this class changes it.
 */
package raldator.doctorstonepatient.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.constant.Tabs;
import raldator.doctorstonepatient.dialog.LoadDialog;
import raldator.doctorstonepatient.util.ToastUtil;

public abstract class BaseTitleFragment extends Fragment {

    protected String TAG;
    protected BaseActivity mActivity;
    private LoadDialog dialog;
    protected ViewGroup container;
    /**
     * Created anew on each onCreateView, so every new view gets its own manager to hand to a list.
     */
    protected LinearLayoutManager manager;
    /**
     * Two distinct mode constants for subclasses' list loading; no code in this class reads them.
     */
    protected static final int REFRESH = 0;
    protected static final int LOAD = 1;
    protected boolean isLoading = false;
    protected boolean isCanLoad = true;
    protected int page = 0;
    protected int size = Tabs.PAGE_SIZE;

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.second_title)
    TextView secondTitle;
    @BindView(R.id.right_txt)
    TextView rightTxt;
    @BindView(R.id.right_img)
    ImageView rightImg;

    protected void setTitle(String str) {
        title.setText(str);
    }

    protected void setSecondTitle(String str) {
        secondTitle.setText(str);
        secondTitle.setVisibility(View.VISIBLE);
    }

    protected void setBack(View.OnClickListener listener){
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(listener);
    }
    protected void setBack(View.OnClickListener listener,int res_Id){
        back.setVisibility(View.VISIBLE);
        back.setImageResource(res_Id);
        back.setOnClickListener(listener);
    }
    public ImageView getLeftImg(){
        return back;
    }

    protected void setRightTxt(View.OnClickListener listener,String rightStr) {
        rightTxt.setText(rightStr);
        rightTxt.setVisibility(View.VISIBLE);
        rightTxt.setOnClickListener(listener);
    }

    protected void setRightImg(View.OnClickListener listener, int resId) {
        rightImg.setVisibility(View.VISIBLE);
        rightImg.setImageResource(resId);
        rightImg.setOnClickListener(listener);
    }

    public ImageView getRightImg() {
        return rightImg;
    }

    protected abstract void initData();

    /**
     *
     * 方法描述：Fragment获取关联Activity的方法
     */
    protected BaseActivity getHoldingActivity() {
        return mActivity;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws if the host activity is not a BaseActivity, so this fragment can only be
        // attached to one.
        mActivity = (BaseActivity) activity;
        TAG = getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = container;
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        // The dialog exists only from here on, so showDialog and cancelDialog must not be called
        // before onCreateView.
        dialog = new LoadDialog(getActivity(),false,"加载中...");
        manager = new LinearLayoutManager(getActivity());
        // Views are bound before initView, and initView runs before initData so data loading finds
        // the views ready.
        initView(view, savedInstanceState);
        initData();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     *
     * 方法描述：初始化View方法，统一定义抽象方法
     */
    protected abstract void initView(View view, Bundle savedInstanceState);

    /**
     *
     * 方法描述：初始化Layout布局
     */
    protected abstract int getLayoutId();

    protected void showToast(String msg) {
        ToastUtil.getInstance().showToast(msg);
    }

    protected void showLog(String str) {
        // Logs at error level under the tag set in onAttach.
        Log.e(TAG, str);
    }

    public void showDialog() {
        dialog.show();
    }

    public void cancelDialog() {
        dialog.cancel();
    }

}
