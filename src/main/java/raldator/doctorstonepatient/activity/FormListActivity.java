/*
 * Lists the patient's consultation questionnaires in a pull-to-refresh list. initData fetches the
 * list and onRefresh simply runs it again. Tapping a row opens that questionnaire's detail page in
 * WebViewActivity.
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
import raldator.doctorstonepatient.adapter.FormAdapter;
import raldator.doctorstonepatient.api.QuestionApi;
import raldator.doctorstonepatient.api.UrlContact;
import raldator.doctorstonepatient.base.BaseTitileActivity;
import raldator.doctorstonepatient.bean.Question;
import raldator.doctorstonepatient.callback.APIResponseListCallback;
import raldator.doctorstonepatient.callback.ResponseListWrapper;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;
import raldator.doctorstonepatient.util.DensityUtil;
import raldator.doctorstonepatient.util.IntentUtil;
import raldator.doctorstonepatient.view.RecycleViewDivider;

public class FormListActivity extends BaseTitileActivity implements MyOnItemClickListener,SwipeRefreshLayout.OnRefreshListener{
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    FormAdapter mAdapter;
    /**
     * Shared with the adapter and refilled in place, so positions passed to OnClickListener index
     * this list directly.
     */
    List<Question> questionList;
    @Override
    protected int getContentViewId() {
        return R.layout.recyclerview_layout;
    }

    @Override
    protected void initView() {
        setBack();
        setTitle("问诊表单");

        questionList = new ArrayList<>();
        mAdapter = new FormAdapter(this, questionList);
        mAdapter.setMyOnItemClickListener(this);
        rv.setAdapter(mAdapter);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, DensityUtil.dip2px(this,1), R.color.divider));
        // 设置下拉图标的颜色值
        swipe.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light));
        swipe.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        QuestionApi.getPatientQuestionList(new APIResponseListCallback<Question>(Question.class) {
            @Override
            public void onResponse(ResponseListWrapper<Question> response, int id) {
                // A non-success code leaves the previous list and visibility untouched.
                if (response.getCode() == ApiResultConstant.SUCCESS.getCode()){
                    questionList.clear();
                    questionList.addAll(response.getResult());
                    mAdapter.notifyDataSetChanged();
                    // An empty result hides the list entirely rather than showing an empty view.
                    if (questionList.size() == 0) {
                        rv.setVisibility(View.GONE);
                    } else {
                        rv.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // The refresh indicator is cleared here, not only on success, so a failed refresh
                // does not leave it spinning.
                swipe.setRefreshing(false);
            }
        });
    }

    @Override
    public void OnClickListener(View v, int position) {
        // The row's question id is turned into a string to build the detail URL.
        int questionId = questionList.get(position).getId();
        Bundle bundle = new Bundle();
        bundle.putString("title", "问诊表单详情");
        bundle.putString("url", UrlContact.getPatientQuestionDetailUrl(String.valueOf(questionId)));
        IntentUtil.startActivity(mActivity, WebViewActivity.class, bundle);
    }

    @Override
    public void onRefresh() {
        initData();
    }
}
