/*
 * Lets the user search courses by a typed term and lists the matching items; tapping an item opens
 * it in a web view. search sends the term to CourseApi and refills datas in place. datas is the
 * same list the adapter was built with, so notifyDataSetChanged is enough to redraw. initView must
 * run before any search, since it creates datas and adapter. An empty result or a failed request
 * hides the RecyclerView.
 */
package raldator.doctorstonepatient.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velritix.api.ApiResultConstant;

import java.util.ArrayList;
import java.util.List;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.adapter.ActivityAdapter;
import raldator.doctorstonepatient.api.CourseApi;
import raldator.doctorstonepatient.base.BaseTitileActivity;
import raldator.doctorstonepatient.bean.Activity;
import raldator.doctorstonepatient.bean.CourseResult;
import raldator.doctorstonepatient.callback.APIResponseCallback;
import raldator.doctorstonepatient.callback.ResponseWrapper;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;
import raldator.doctorstonepatient.util.IntentUtil;
import raldator.doctorstonepatient.util.StringUtil;

import okhttp3.Call;

public class CourseSearchActivity  extends BaseTitileActivity {
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.content)
    EditText content;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Shared with adapter by reference; search only clears and refills this instance, because
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<Activity> datas;
    private ActivityAdapter adapter;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_course_search;
    }

    @Override
    protected void initView() {
        setBack();
        setTitle("课堂搜索");

        datas = new ArrayList<>();
        adapter = new ActivityAdapter(this, datas);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(this));

        adapter.setMyOnItemClickListener(new MyOnItemClickListener() {
            @Override
            public void OnClickListener(View view, int position) {
                Bundle bundle = new Bundle();
                // A switch on a String throws NullPointerException when getType() returns null. A
                // type outside the four cases puts no "title" in the bundle, but "url" is still
                // added and the web view still opens.
                switch (datas.get(position).getType()) {
                    case "ACTIVITY":
                        bundle.putString("title", "活动");
                        break;
                    case "DISEASE_INTRO":
                        bundle.putString("title", "疾病介绍");
                        break;
                    case "GUIDE":
                        bundle.putString("title", "权威指南");
                        break;
                    case "QA":
                        bundle.putString("title", "常见问题");
                        break;
                }
                bundle.putString("url", datas.get(position).getPage());
                IntentUtil.startActivity(mActivity, WebViewActivity.class, bundle);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.search)
    public void onClick() {
        // The term is validated before any request, so a blank search never reaches CourseApi and
        // the current results stay as they are.
        if (StringUtil.isNull(content.getText().toString())) {
            showToast("搜索内容不能为空");
            return;
        }
        search();
    }

    private void search() {


        CourseApi.searchCourseList(content.getText().toString(), new APIResponseCallback<CourseResult>(CourseResult.class) {
            @Override
            public void onResponse(ResponseWrapper<CourseResult> response, int id) {
                // Only a success code replaces the list; any other code leaves the previous
                // results and visibility untouched.
                if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                    datas.clear();
                    datas.addAll(response.getResult().getRows());
                    adapter.notifyDataSetChanged();
                    // Toggles visibility after the refill; for example, 0 returned rows gives size
                    // 0, so the list is set to GONE.
                    if (datas.size() <= 0) {
                        rv.setVisibility(View.GONE);
                    } else {
                        rv.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // The list is cleared on a failed request, so the size check below always finds 0
                // and hides the RecyclerView.
                datas.clear();

                adapter.notifyDataSetChanged();
                if (datas.size() <= 0) {
                    rv.setVisibility(View.GONE);
                } else {
                    rv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }
        });
    }


}
