/*
 * Lists news items in a RecyclerView with paged loading. initData resets the page and fetches the
 * first page, and the scroll listener asks for the next page as the user nears the end. getData
 * merges each response into the shared informations list that backs InformationAdapter. The page,
 * isCanLoad, isLoading, size and manager fields come from the base class. Tapping an item opens
 * WebViewActivity on that item's page URL.
 */
package raldator.doctorstonepatient.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.velritix.api.ApiResultConstant;
import com.velritix.common.FLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.adapter.InformationAdapter;
import raldator.doctorstonepatient.api.InformationApi;
import raldator.doctorstonepatient.base.BaseTitileActivity;
import raldator.doctorstonepatient.bean.Information;
import raldator.doctorstonepatient.bean.InformationList;
import raldator.doctorstonepatient.callback.APIResponseCallback;
import raldator.doctorstonepatient.callback.ResponseWrapper;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;
import raldator.doctorstonepatient.util.IntentUtil;

import okhttp3.Request;

public class InformationListActivity extends BaseTitileActivity implements MyOnItemClickListener {
    @BindView(R.id.rv)
    RecyclerView rv;
    private List<Information> informations;
    private InformationAdapter adapter;
    /**
     * Reused for every request, so each call overwrites the page and size keys.
     */
    private Map<String, String> map = new HashMap<>();

    @Override
    protected void initView() {
        setBack();
        setTitle("资讯");
        informations = new ArrayList<>();
        adapter = new InformationAdapter(this, informations);
        adapter.setMyOnItemClickListener(this);
        rv.setLayoutManager(manager);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = manager.findLastVisibleItemPosition();
                // Fires only when the last visible position plus one equals exactly the item count
                // minus three; with 20 items, that is position 16. isLoading keeps a second
                // request from starting until onAfter clears it.
                if (isCanLoad && (lastVisibleItem + 1) == adapter.getItemCount() - 3) {
                    if (!isLoading) {
                        isLoading = true;
                        page++;
                        getData(1);
                    }
                }
            }
        });
        rv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        page = 0;
        isCanLoad = true;
        getData(0);
    }

    /**
     * A state of 0 replaces the list with the first page. Any other value appends the next page,
     * and only that case releases isLoading afterwards.
     */
    private void getData(final int state) {
        FLog.e("getData:" + state);

        map.put("page", page + "");
        map.put("size", Integer.MAX_VALUE + "");
        InformationApi.getInformationList(map, new APIResponseCallback<InformationList>(InformationList.class) {
            @Override
            public void onResponse(ResponseWrapper<InformationList> responseWrapper, int i) {
                if (responseWrapper.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                    if (state == 0)
                        informations.clear();
                    // A page shorter than size is taken as the last one, so the scroll listener
                    // stops requesting more.
                    if (responseWrapper.getResult().getRows().size() < size) {
                        isCanLoad = false;
                    }
                    informations.addAll(responseWrapper.getResult().getRows());
                    adapter.notifyDataSetChanged();
                    // Only a successful response reaches here; an empty result hides the list.
                    if (informations.size() == 0) {
                        rv.setVisibility(View.GONE);
                    } else {
                        rv.setVisibility(View.VISIBLE);
                    }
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
                if (state != 0)
                    isLoading = false;
            }
        });
    }

    @Override
    public void OnClickListener(View view, int postion) {
        Bundle bundle = new Bundle();
        bundle.putString("title","资讯详情");
        bundle.putString("url",informations.get(postion).getPage());
        IntentUtil.startActivity(this,WebViewActivity.class,bundle);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_information_list;
    }
}
