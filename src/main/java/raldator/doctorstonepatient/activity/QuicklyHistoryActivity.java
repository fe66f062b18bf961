/*
 * Lists the user's quick consultations page by page, with pull-to-refresh, and lets each row be
 * cancelled, ended or rated. getData(0) fetches the first page and replaces quickList. It runs
 * from initData, onRefresh, onActivityResult and after a cancel, and each of these first resets
 * page and isCanLoad. getData(1) appends the next page and is started only by the scroll listener.
 * The adapter reports button taps through the OnViewClickListener methods, whose replies change a
 * row's status in place or reload the list; ending or rating opens the one shared EvaluateDialog
 * through setEvalute.
 */
package raldator.doctorstonepatient.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.velritix.api.ApiResultConstant;

import java.util.ArrayList;
import java.util.List;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.adapter.QuickHistoryAdapter;
import raldator.doctorstonepatient.api.QuickApi;
import raldator.doctorstonepatient.base.BaseTitileActivity;
import raldator.doctorstonepatient.bean.Quick;
import raldator.doctorstonepatient.bean.QuickResult;
import raldator.doctorstonepatient.callback.APIResponseCallback;
import raldator.doctorstonepatient.callback.ResponseWrapper;
import raldator.doctorstonepatient.dialog.EvaluateDialog;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;
import raldator.doctorstonepatient.util.DensityUtil;
import raldator.doctorstonepatient.view.RecycleViewDivider;

import okhttp3.Call;
import okhttp3.Request;

public class QuicklyHistoryActivity extends BaseTitileActivity implements MyOnItemClickListener, QuickHistoryAdapter.OnViewClickListener, SwipeRefreshLayout.OnRefreshListener {


    @BindView(R.id.activity_quickly)
    LinearLayout activityQuickly;
    /**
     * The adapter holds this same list, so rows are changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<Quick> quickList;
    private QuickHistoryAdapter adapter;

    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * One dialog is reused for every row; setEvalute replaces its listener each time it is shown.
     */
    private EvaluateDialog dialog;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;

    @Override
    protected void initView() {
        setTitle("快速问诊历史列表");
        setBack();
        quickList = new ArrayList<>();
        adapter = new QuickHistoryAdapter(this, quickList);
        adapter.setMyOnItemClickListener(this);
        adapter.setOnViewClickListener(this);

        rv.setAdapter(adapter);
        rv.setLayoutManager(manager);
        rv.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, DensityUtil.dip2px(this, 35), R.color.app_bg_color));
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Example: with 30 rows loaded, the next page is requested once position 26 or a
                // later one is the last visible one (26 + 1 >= 30 - 3), so a fling past 26 still
                // loads it. No page is requested while a pull-to-refresh is running.
                int lastItem = manager.findLastVisibleItemPosition();


                // load the next page when the list is scrolled close to its end
                if (isCanLoad && (lastItem + 1 >= adapter.getItemCount() - 3) && !swipe.isRefreshing() && !isLoading) {

                    // Marked before the request so scroll events during it start no second load;
                    // onAfter in getData clears it.
                    isLoading = true;
                    // page moves forward before the request and is stepped back if that page
                    // fails.
                    page++;

                    getData(1);


                }
            }
        });

        dialog = new EvaluateDialog(this);
        // The refresh spinner cycles through these four colours.
        swipe.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light));
        swipe.setOnRefreshListener(this);
    }

    /**
     * state 0 replaces quickList with the fetched page and ends the pull-to-refresh spinner; any
     * other value appends the page and clears isLoading.
     */
    private void getData(final int state) {
        QuickApi.getQuickList(page, size, new APIResponseCallback<QuickResult>(QuickResult.class) {
            @Override
            public void onResponse(ResponseWrapper<QuickResult> response, int id) {
                if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                    if (state == 0) {
                        quickList.clear();

                    }
                    // A short page means there are no more: with size 10 and 4 rows back,
                    // isCanLoad goes false and scrolling asks for nothing more until a reload
                    // resets it.
                    if (response.getResult().getRows().size() < size) {
                        isCanLoad = false;
                    }
                    quickList.addAll(response.getResult().getRows());
                    adapter.notifyDataSetChanged();
                    // The whole refresh layout, list included, is hidden while there are no rows.
                    if (adapter.getItemCount() == 0) {
                        swipe.setVisibility(View.GONE);
                    } else {
                        swipe.setVisibility(View.VISIBLE);
                    }
                } else if (state != 0) {
                    // the page was not loaded: the next scroll asks for it again
                    page--;
                }

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Only an appended page is rolled back so it is asked for again; a failed first
                // page leaves page at 0.
                if (state != 0) {
                    page--;
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // The first-page load never set isLoading, and the further-page loads never
                // started the spinner, so each branch undoes only its own flag.
                if (state == 0) {
                    swipe.setRefreshing(false);
                } else {
                    isLoading = false;
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Reset so getData(0) fetches the first page and scrolling may load further pages again.
        page = 0;
        isCanLoad = true;
        getData(0);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity, whatever its request or result code, reloads the list from the
        // first page.
        page = 0;

        isCanLoad = true;
        getData(0);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_quickly_history;
    }

    /**
     * Row taps are ignored; only the row's buttons act.
     */
    @Override
    public void OnClickListener(View view, int position) {

    }

    @Override
    public void onCancelClick(View view, final int position) {
        // Success and code 10322 each show their own toast and reload the list; any other code
        // leaves the list as it is.
        QuickApi.cancel(quickList.get(position).getId(), new APIResponseCallback<String>(String.class) {
            @Override
            public void onResponse(ResponseWrapper<String> response, int id) {
                if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                    showToast("取消成功");
                    initData();
                } else if (response.getCode() == 10322) {
                    showToast("已有医生接诊");
                    initData();

                }
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The progress dialog shown here is closed again in onAfter.
                showDialog();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                cancelDialog();
            }
        });

    }

    @Override
    public void onEndClick(View view, final int position) {
        QuickApi.end(quickList.get(position).getId(), new APIResponseCallback<String>(String.class) {
            @Override
            public void onResponse(ResponseWrapper<String> response, int id) {
                // Success and code 10320 are handled alike: the row turns "HANDLED" locally and
                // the rating dialog opens for it.
                if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                    showToast("问诊结束");
                    quickList.get(position).setStatus("HANDLED");
                    adapter.notifyDataSetChanged();
                    setEvalute(position);
                } else if (response.getCode() == 10320) {
                    showToast("问诊结束");
                    quickList.get(position).setStatus("HANDLED");
                    adapter.notifyDataSetChanged();
                    setEvalute(position);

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

    /**
     * Points the shared dialog at this row and shows it. Either choice sends its rating ("VERY" or
     * "BAD") for the row's id. Only a successful reply marks the row "EVALUATED" and closes the
     * dialog, so after a failure the dialog stays open for another try.
     */
    private void setEvalute(final int position) {
        dialog.setListener(new EvaluateDialog.MyConfirmClickListener() {
            @Override
            public void onVery() {
                QuickApi.evaluate(quickList.get(position).getId(), "VERY", new APIResponseCallback<String>(String.class) {
                    @Override
                    public void onResponse(ResponseWrapper<String> response, int id) {
                        if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                            showToast("评论成功");
                            quickList.get(position).setStatus("EVALUATED");
                            adapter.notifyDataSetChanged();
                            dialog.dismiss();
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

            @Override
            public void onBad() {
                QuickApi.evaluate(quickList.get(position).getId(), "BAD", new APIResponseCallback<String>(String.class) {
                    @Override
                    public void onResponse(ResponseWrapper<String> response, int id) {
                        if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                            showToast("评论成功");
                            quickList.get(position).setStatus("EVALUATED");
                            adapter.notifyDataSetChanged();
                            dialog.dismiss();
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
        dialog.show();
    }

    @Override
    public void onEvaluate(View view, final int position) {
        // The adapter's rating button opens the same dialog that an ended consultation opens.
        setEvalute(position);

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh starts over from the first page and allows further pages again;
        // getData(0) stops the spinner when it finishes.
        page = 0;
        isCanLoad = true;
        getData(0);
    }
}
