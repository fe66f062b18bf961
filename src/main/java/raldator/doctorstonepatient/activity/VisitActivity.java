/*
 * Lists the user's follow-up reminders with pull-to-refresh. initData requests the list from the
 * server. On a success code it replaces the rows in the shared followupList, notifies the adapter,
 * and hides the RecyclerView when no rows remain. The same load runs on a pull gesture and when a
 * screen started with request code 0 returns result code 1.
 */
package raldator.doctorstonepatient.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.velritix.api.ApiResultConstant;

import java.util.ArrayList;
import java.util.List;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.adapter.VisitAdapter;
import raldator.doctorstonepatient.api.FollowupApi;
import raldator.doctorstonepatient.base.BaseTitileActivity;
import raldator.doctorstonepatient.bean.Followup;
import raldator.doctorstonepatient.bean.FollowupResult;
import raldator.doctorstonepatient.callback.APIResponseCallback;
import raldator.doctorstonepatient.callback.ResponseWrapper;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;

public class VisitActivity extends BaseTitileActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    private List<Followup> followupList;
    private VisitAdapter adapter;



    @Override
    protected void initView() {
        setBack();
        setTitle("随访提示");
        followupList = new ArrayList<>();
        adapter = new VisitAdapter(this, followupList);
        adapter.setMyOnItemClickListener(new MyOnItemClickListener() {
            @Override
            public void OnClickListener(View view, int postion) {
            }
        });
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // These four colors are cycled by the refresh spinner while a load is running.
        swipe.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light));
        swipe.setOnRefreshListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with result code 1 reloads, so other results leave the list as it
        // is.
        if(requestCode == 0 && resultCode == 1){
            initData();
        }
    }

    @Override
    protected void initData() {
        FollowupApi.getFollowupList(new APIResponseCallback<FollowupResult>(FollowupResult.class) {
            @Override
            public void onResponse(ResponseWrapper<FollowupResult> response, int id) {
                // Codes other than SUCCESS leave the current rows untouched instead of clearing
                // them.
                if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                    // Clearing before addAll means repeated refreshes replace the rows instead of
                    // stacking duplicates.
                    followupList.clear();
                    followupList.addAll(response.getResult().getRows());
                    adapter.notifyDataSetChanged();
                    if (adapter.getItemCount() == 0) {
                        rv.setVisibility(View.GONE);
                    } else {
                        rv.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // The spinner is turned off here, not inside the success branch of onResponse, so
                // it also stops when the code is not SUCCESS.
                swipe.setRefreshing(false);
            }
        });

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_visit;
    }

    @Override
    public void onRefresh() {
        initData();
    }
}
