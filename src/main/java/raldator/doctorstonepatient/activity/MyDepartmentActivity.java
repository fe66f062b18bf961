/*
 * Shows the user's departments as a pull-to-refresh list of work groups. initData fetches them
 * with WorkGroupApi.getWorkGroupList and refills datas in place, which the adapter built in
 * initView displays. Tapping a row passes that WorkGroup to DepartmentDetailActivity, and pulling
 * down reloads the list.
 */
package raldator.doctorstonepatient.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.velritix.api.ApiResultConstant;

import java.util.ArrayList;
import java.util.List;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.adapter.WorkAdapter;
import raldator.doctorstonepatient.api.WorkGroupApi;
import raldator.doctorstonepatient.base.BaseTitileActivity;
import raldator.doctorstonepatient.bean.WorkGroup;
import raldator.doctorstonepatient.callback.APIResponseListCallback;
import raldator.doctorstonepatient.callback.ResponseListWrapper;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;
import raldator.doctorstonepatient.util.IntentUtil;

public class MyDepartmentActivity extends BaseTitileActivity implements MyOnItemClickListener,SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    private WorkAdapter adapter;
    /**
     * Shared with the adapter, so it is cleared and refilled rather than replaced.
     */
    private List<WorkGroup> datas;

    @Override
    protected int getContentViewId() {
        return R.layout.recyclerview_layout;
    }

    @Override
    protected void initView() {
        setBack();
        setTitle("我的科室");
        datas=new ArrayList<>();
        adapter=new WorkAdapter(mActivity,datas);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // This activity is the row click listener; see OnClickListener below.
        adapter.setMyOnItemClickListener(this);
        swipe.setColorSchemeColors(getResources().getColor(
                android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(
                        android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light));
        swipe.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        WorkGroupApi.getWorkGroupList(new APIResponseListCallback<WorkGroup>(WorkGroup.class){
            @Override
            public void onResponse(ResponseListWrapper<WorkGroup> response, int id) {
                // Only a success reply replaces the rows; an empty result hides the list view, and
                // any other code leaves it unchanged.
                if(response.getCode()==ApiResultConstant.SUCCESS.getCode()){
                    datas.clear();
                    datas.addAll(response.getResult());
                    adapter.notifyDataSetChanged();
                    if(datas.size()==0){
                        rv.setVisibility(View.GONE);
                    }else{
                        rv.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Runs when the request finishes, so the refresh spinner stops after both success
                // and failure.
                swipe.setRefreshing(false);
            }
        });
    }

    @Override
    public void OnClickListener(View view, int position) {
        Bundle bundle=new Bundle();
        // The whole WorkGroup object is passed as a serializable extra under "work_group" rather
        // than just an id.
        bundle.putSerializable("work_group",datas.get(position));
        IntentUtil.startActivity(mActivity,DepartmentDetailActivity.class,bundle);
    }

    @Override
    public void onRefresh() {
        initData();
    }
}
