/*
 * Shows the user's point-earning records in a paged list built on BaseListFm and drawn by
 * PointGetAdapter. requestData replaces mApiCallback on each call and requests page mPageId of
 * mSize rows from PointApi.pointGetRecordList. A returned page goes to onRequestSuccess; a network
 * error goes to onRequestFail once the base error handling has run.
 */
package raldator.doctorstonepatient.fragment;

import com.velritix.api.ApiGsonCallback;
import com.velritix.base.adapter.BaseRecyclerAdapter;
import com.velritix.base.view.BaseListFm;
import com.velritix.bean.Bean;
import com.velritix.bean.PageBean;

import raldator.doctorstonepatient.adapter.PointGetAdapter;
import raldator.doctorstonepatient.api.PointApi;
import raldator.doctorstonepatient.bean.PointGet;

import okhttp3.Call;

public class PointGetListFm extends BaseListFm<PointGet> {

    public static PointGetListFm newInstance() {
        return new PointGetListFm();
    }

    @Override
    protected BaseRecyclerAdapter<PointGet> getRecyclerAdapter() {
        return new PointGetAdapter(mContext);
    }

    @Override
    protected void onItemClick(PointGet item, int position) {

    }

    @Override
    protected void requestData() {

        mApiCallback = new ApiGsonCallback<Bean<PageBean<PointGet>>>() {
            @Override
            public void onResponse(Bean<PageBean<PointGet>> response, int id) {
                // Hands the page to the base list without looking at the response code.
                onRequestSuccess(response.getResult());
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                onRequestFail();
            }
        };
        PointApi.pointGetRecordList(mPageId, mSize, mApiCallback);
    }
}
