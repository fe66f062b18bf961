/*
 * Shows the patient's reservations as a paged list and lets a reservation in state "INIT" be
 * cancelled by tapping it. initView sets up the adapter, the divider and a scroll listener.
 * initData asks for the first page through getData(0), and the scroll listener asks for each
 * further page through getData(1) once the end of the list is near. The paging counters page,
 * size, isCanLoad and isLoading and the layout manager are inherited, not declared here. They are
 * shared by the scroll listener, the cancel callback and getData's callbacks. Rows live in
 * patientOrders, the same list the adapter draws, so every change is made in place and followed by
 * notifyDataSetChanged.
 */
package raldator.doctorstonepatient.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.velritix.api.ApiResultConstant;

import java.util.ArrayList;
import java.util.List;

import raldator.doctorstonepatient.R;
import raldator.doctorstonepatient.adapter.PatientOrderAdapter;
import raldator.doctorstonepatient.api.UserApi;
import raldator.doctorstonepatient.base.BaseTitileActivity;
import raldator.doctorstonepatient.bean.PatientOrder;
import raldator.doctorstonepatient.bean.PatientOrderResutl;
import raldator.doctorstonepatient.callback.APIResponseCallback;
import raldator.doctorstonepatient.callback.ResponseWrapper;
import raldator.doctorstonepatient.listener.MyOnItemClickListener;
import raldator.doctorstonepatient.util.DensityUtil;
import raldator.doctorstonepatient.view.RecycleViewDivider;

import okhttp3.Call;
import okhttp3.Request;

public class PatientOrderActivity extends BaseTitileActivity {


    /**
     * Never reassigned after initView, because the adapter holds this same list; getData and the
     * cancel callback edit it in place.
     */
    private List<PatientOrder> patientOrders;
    private PatientOrderAdapter adapter;

    @BindView(R.id.rv)
    RecyclerView rv;

    @Override
    protected void initView() {
        setBack();
        setTitle("预约信息");
        patientOrders = new ArrayList<>();

        adapter = new PatientOrderAdapter(this, patientOrders);

        adapter.setMyOnItemClickListener(new MyOnItemClickListener() {
            @Override
            public void OnClickListener(View view, final int position) {
                // Only a row whose status is "INIT" is sent for cancelling; a tap on any other row
                // does nothing.
                if (patientOrders.get(position).getStatus().equals("INIT")) {
                    UserApi.changeReservationStatus(patientOrders.get(position).getId(), new APIResponseCallback<String>(String.class) {
                        @Override
                        public void onResponse(ResponseWrapper<String> response, int id) {

                            // On success the row is marked "CANCELLED" locally, without asking the
                            // server for the list again.
                            if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                                patientOrders.get(position).setStatus("CANCELLED");
                                adapter.notifyDataSetChanged();
                            } else if (response.getCode() == 10244) {
                                // For code 10244 the list is refetched from its first page with
                                // getData(0), replacing the local rows. Any other non-200 code
                                // leaves the list unchanged.
                                showToast("该预约已处理不能取消");
                                page = 0;
                                // isCanLoad is set back to true so the reloaded list can again
                                // load further pages on scroll, even if an earlier short page had
                                // stopped it.
                                isCanLoad = true;
                                initData();
                            }
                        }

                        @Override
                        public void onBefore(Request request, int id) {
                            super.onBefore(request, id);
                            // The progress dialog shown here is closed again in onAfter below.
                            showDialog();
                        }

                        @Override
                        public void onAfter(int id) {
                            super.onAfter(id);
                            cancelDialog();
                        }
                    });


                }
            }
        });


        rv.setAdapter(adapter);
        // manager is inherited, and the scroll listener reads the last visible position from it,
        // so the RecyclerView must be laid out by this same instance.
        rv.setLayoutManager(manager);
        // Draws a 10 dp gap in the app background colour between rows.
        rv.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, DensityUtil.dip2px(this, 10), R.color.app_bg_color));
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Example: with 20 rows loaded, the next page is requested once the last visible
                // position is 16 or later (16 + 1 >= 20 - 3).
                int lastItem = manager.findLastVisibleItemPosition();


                // load the next page when the list is scrolled close to its end
                if (isCanLoad && (lastItem + 1 >= adapter.getItemCount() - 3) && !isLoading) {
                    // Set before the request so further scroll events during it start no second
                    // load; getData's onAfter clears it.
                    isLoading = true;
                    // The page is advanced before it is asked for; getData steps it back if that
                    // page fails.
                    page++;
                    getData(1);
                }
            }
        });

    }

    @Override
    protected void initData() {
        // Asks for whatever page is current and replaces the list; page is not reset here, so a
        // caller that reloads, as in the 10244 case, sets it to 0 first.
        getData(0);
    }


    /**
     * state 0 replaces the list with the fetched page. Any other value appends the page to the
     * rows already shown. A further page that fails is asked for again by the next scroll; one that
     * comes back after the list was reloaded from its first page is dropped.
     */
    private void getData(final int state) {
        // Captured so the callbacks can tell whether page has moved since this request was sent.
        final int requested = page;
        UserApi.getOrderList(page, size, new APIResponseCallback<PatientOrderResutl>(PatientOrderResutl.class) {
            @Override
            public void onResponse(ResponseWrapper<PatientOrderResutl> response, int id) {
                // Example: page 2 is requested, so requested is 2; if a 10244 reply then resets
                // page to 0, the late reply for page 2 sees 2 != 0 and returns here.
                if (state != 0 && requested != page) {
                    return;
                }
                if (response.getCode() == ApiResultConstant.SUCCESS.getCode()) {
                    if (state == 0) {
                        patientOrders.clear();
                    }
                    // A page shorter than size is the last one: with size 10 and 7 rows returned,
                    // isCanLoad goes false and scrolling asks for no more until it is reset.
                    if (response.getResult().getRows().size() < size) {
                        isCanLoad = false;
                    }
                    patientOrders.addAll(response.getResult().getRows());
                    adapter.notifyDataSetChanged();
                    // The RecyclerView is hidden when no reservations are left and shown again
                    // once any arrive.
                    if (patientOrders.size() == 0) {
                        rv.setVisibility(View.GONE);
                    } else {
                        rv.setVisibility(View.VISIBLE);
                    }
                } else if (state != 0) {
                    // A stale reply has already returned above, so here requested equals page and
                    // the step back undoes only this request's own increment.
                    page--;
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // The requested check keeps an old failed page from undoing a reload: if page was
                // reset to 0 while page 2 was pending, page stays 0.
                if (state != 0 && requested == page) {
                    page--;
                }
            }


            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Only further-page requests set isLoading, so only they clear it; a first-page
                // load leaves it as it is.
                if (state != 0) {
                    isLoading = false;
                }
            }
        });

    }



    @Override
    protected int getContentViewId() {
        return R.layout.activity_patient_order;

    }
}
