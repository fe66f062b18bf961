/*
 * Lists the activities the user has signed up for and lets them open or cancel each one. initData
 * fetches the list with UserApi.getMyActivity and replaces activityList in place, so the adapter
 * built in initView sees every change. Tapping a row opens the activity's page in WebViewActivity;
 * coming back with result code 11 reloads the list. Swiping a row shows a cancel button that calls
 * InformationApi.cancelActivity, and pulling down runs initData again.
 */
package raldator.doctorstonepatient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.velritix.api.ApiResultConstant;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.adapter.ActivityAdapter;
import raldator.doctorstonepatient.api.InformationApi;
import raldator.doctorstonepatient.api.UserApi;
import raldator.doctorstonepatient.base.BaseTitileActivity;
import raldator.doctorstonepatient.bean.Activity;
import raldator.doctorstonepatient.bean.CourseResult;
import raldator.doctorstonepatient.callback.APIResponseCallback;
import raldator.doctorstonepatient.callback.ResponseWrapper;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;

import okhttp3.Request;

public class MyActivityListActivity extends BaseTitileActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.rv)
    SwipeMenuRecyclerView rv;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    /**
     * One list owned here and shared with the adapter, so it is cleared and refilled rather than
     * replaced.
     */
    private List<Activity> activityList;
    private ActivityAdapter adapter;

    @Override
    protected int getContentViewId() {
        return R.layout.recyclerview_layout;
    }

    @Override
    protected void initView() {
        setBack();
        setTitle("我的活动");
        activityList = new ArrayList<>();
        adapter = new ActivityAdapter(mActivity, activityList);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(mActivity));
        // The row's page URL is passed under "url" with the title "活动"; request code 12 is used,
        // but onActivityResult checks only the result code.
        adapter.setMyOnItemClickListener(new MyOnItemClickListener() {
            @Override
            public void OnClickListener(View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "活动");
                bundle.putString("url", activityList.get(position).getPage());
                startActivityForResult(new Intent(mActivity, WebViewActivity.class).putExtra("bundle", bundle), 12);
            }
        });
        // Each row gets one red cancel item on its right side, width 200 and full row height.
        rv.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                SwipeMenuItem swipeMenuItem = new SwipeMenuItem(mActivity)
                        .setBackgroundColor(Color.RED)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setTextColor(Color.WHITE)
                        .setWidth(200)
                        .setText("取消");
                rightMenu.addMenuItem(swipeMenuItem);
            }
        });

        rv.setSwipeMenuItemClickListener(new OnSwipeMenuItemClickListener() {
            @Override
            public void onItemClick(Closeable closeable, final int adapterPosition, int menuPosition, int direction) {
                // The menu is closed before the request, and the activity id is read now, while
                // adapterPosition still matches the list.
                closeable.smoothCloseMenu();
                final int activityId = activityList.get(adapterPosition).getId();
                // The request runs behind a loading dialog shown in onBefore and dismissed in
                // onAfter.
                InformationApi.cancelActivity(activityId, new APIResponseCallback<String>(String.class) {
                    @Override
                    public void onResponse(ResponseWrapper<String> response, int id) {
                        if(response.getCode()==ApiResultConstant.SUCCESS.getCode()){
                            // The row is found again by the activity's id, since a refresh or
                            // another cancel may have changed the list meanwhile, and removed only
                            // after a 200 reply; other codes leave the row and show no message.
                            for (int i = 0; i < activityList.size(); i++) {
                                if (activityList.get(i).getId() == activityId) {
                                    activityList.remove(i);
                                    break;
                                }
                            }
                            adapter.notifyDataSetChanged();
                            showToast("取消成功");
                        }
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
                });
            }
        });

        swipe.setColorSchemeColors(getResources().getColor(
                android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(
                        android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light));
        swipe.setOnRefreshListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with result code 11 triggers a full reload of the list.
        if(resultCode== 11){
            initData();
        }
    }

    @Override
    protected void initData() {
        // A success reply replaces the whole list with the rows of the result; any other code
        // keeps the current rows.
        UserApi.getMyActivity(new APIResponseCallback<CourseResult>(CourseResult.class) {
            @Override
            public void onResponse(ResponseWrapper<CourseResult> response, int id) {
                if(response.getCode()==ApiResultConstant.SUCCESS.getCode()){
                    activityList.clear();
                    activityList.addAll(response.getResult().getRows());
                    adapter.notifyDataSetChanged();
                    // An empty result hides the list view, and a non-empty one shows it again.
                    if(activityList.size()==0){
                        rv.setVisibility(View.GONE);
                    }else{
                        rv.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // onAfter runs once the request finishes, so the pull-to-refresh spinner stops
                // whether or not the load succeeded.
                swipe.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        initData();
    }
}
