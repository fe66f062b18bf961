/*
 * Shows the user's point-exchange records in a paged list built on BaseListFm and drawn by
 * PointExchangeAdapter. Each requestData call builds a new callback, stores it in mApiCallback and
 * asks PointApi.pointExchangeRecordList for page mPageId with mSize rows. The page it returns goes
 * to onRequestSuccess; a network error goes to onRequestFail after the default error handling.
 */
package raldator.doctorstonepatient.fragment;

import com.velritix.api.ApiGsonCallback;
import com.velritix.base.adapter.BaseRecyclerAdapter;
import com.velritix.base.view.BaseListFm;
import com.velritix.bean.Bean;
import com.velritix.bean.PageBean;

import raldator.doctorstonepatient.adapter.PointExchangeAdapter;
import raldator.doctorstonepatient.api.PointApi;
import raldator.doctorstonepatient.bean.PointExchange;

import okhttp3.Call;

public class PointExchangeListFm extends BaseListFm<PointExchange> {

    public static PointExchangeListFm newInstance() {
        return new PointExchangeListFm();
    }

    @Override
    protected BaseRecyclerAdapter getRecyclerAdapter() {
        return new PointExchangeAdapter(mContext);
    }

    @Override
    protected void onItemClick(PointExchange item, int position) {

    }

    @Override
    protected void requestData() {

        mApiCallback = new ApiGsonCallback<Bean<PageBean<PointExchange>>>() {
            @Override
            public void onResponse(Bean<PageBean<PointExchange>> response, int id) {
                // The result is passed on without checking the response code.
                onRequestSuccess(response.getResult());
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                onRequestFail();
            }
        };
        PointApi.pointExchangeRecordList(mPageId, mSize, mApiCallback);
    }
}
