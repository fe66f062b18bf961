/*
 * Shows the patient's treatment advice in a pull-to-refresh list and opens a detail screen for the
 * tapped entry. initView builds adviceList and hands that same list to the adapter. initData
 * fetches the advice, and the pull gesture simply calls initData again. Each successful response
 * clears and refills that list in place, so the adapter keeps drawing the object it was built
 * with. A tapped row sends its advice id to AdviceDetailActivity under the key "id".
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
import raldator.doctorstonepatient.adapter.AdviceAdapter;
import raldator.doctorstonepatient.api.TreatmentAdviceApi;
import raldator.doctorstonepatient.base.BaseTitileActivity;
import raldator.doctorstonepatient.bean.Advice;
import raldator.doctorstonepatient.callback.APIResponseListCallback;
import raldator.doctorstonepatient.callback.ResponseListWrapper;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;
import raldator.doctorstonepatient.util.DensityUtil;
import raldator.doctorstonepatient.util.IntentUtil;
import raldator.doctorstonepatient.view.RecycleViewDivider;

import okhttp3.Request;

public class AdviceListActivity extends BaseTitileActivity implements MyOnItemClickListener
        , SwipeRefreshLayout.OnRefreshListener {

    AdviceAdapter adapter;
    /**
     * The one list instance the adapter renders. Callbacks clear and refill it rather than
     * assigning a new list, which the adapter would never see.
     */
    List<Advice> adviceList;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.rv)
    RecyclerView rv;

    @Override
    protected void initView() {
        setBack();
        setTitle("咨询建议");
        adviceList = new ArrayList<>();
        adapter = new AdviceAdapter(this, adviceList);
        adapter.setMyOnItemClickListener(this);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL
                , DensityUtil.dip2px(this, 1), R.color.divider));
        swipe.setColorSchemeColors(this.getResources().getColor(android.R.color.holo_blue_bright),
                this.getResources().getColor(android.R.color.holo_green_light),
                this.getResources().getColor(android.R.color.holo_orange_light),
                this.getResources().getColor(android.R.color.holo_red_light));
        swipe.setOnRefreshListener(this);

    }


    @Override
    protected void initData() {
        // Used both for the first load and for every pull-to-refresh. A progress dialog covers
        // each request.
        TreatmentAdviceApi.getPatientAdviceList(new APIResponseListCallback<Advice>(Advice.class) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showDialog();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                cancelDialog();
                // The refresh spinner is stopped here rather than in onResponse, so it also stops
                // when the code check fails.
                swipe.setRefreshing(false);
            }

            @Override
            public void onResponse(ResponseListWrapper<Advice> response, int id) {
                if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                    // The old rows are cleared before the new ones are added, so a refresh
                    // replaces the list instead of appending duplicates.
                    adviceList.clear();
                    adviceList.addAll(response.getResult());
                    adapter.notifyDataSetChanged();
                    // An empty result hides the RecyclerView entirely. A later non-empty refresh
                    // makes it visible again.
                    if (adviceList.size() == 0) {
                        rv.setVisibility(View.GONE);
                    } else {
                        rv.setVisibility(View.VISIBLE);
                    }
                } else {
                    // On a non-success code the previously shown advice stays in the list.
                    showToast("咨询建议获取失败");
                }
            }

        });
    }

    @Override
    public void OnClickListener(View view, int position) {
        Bundle bundle = new Bundle();
        // The position indexes adviceList directly, which matches the rows only because the
        // adapter draws this same list.
        bundle.putInt("id", adviceList.get(position).getId());
        IntentUtil.startActivity(this, AdviceDetailActivity.class, bundle);
    }


    @Override
    public void onRefresh() {
        initData();
    }


    @Override
    protected int getContentViewId() {
        return R.layout.recyclerview_layout;
    }

}
