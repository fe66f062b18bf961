/*
 * Earns points, reads the earning and redemption history, lists redeemable goods and redeems goods
 * for points. Earning and history use the point service, while the goods list and redemption use
 * the goods service. Every call sends App.token as the Authorization header and gets back a Bean
 * parsed by the callback.
 */
package raldator.doctorstonepatient.api;

import com.velritix.api.ApiDialogCallback;
import com.velritix.api.ApiGsonCallback;
import com.velritix.bean.Bean;
import com.velritix.bean.PageBean;
import com.velritix.common.FLog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.bean.Goods;
import raldator.doctorstonepatient.bean.PointExchange;
import raldator.doctorstonepatient.bean.PointGet;
import raldator.doctorstonepatient.constant.PointType;

/**
 * desc:  积分
 */

public class PointApi {

    public static void pointGet(PointType pointType, int projectId, ApiGsonCallback<Bean<Void>> apiGsonCallback) {
        // pointType is dereferenced here for logging before the request is built, so a null
        // pointType throws before anything is sent.
        FLog.d("api积分获取名称：" + pointType.getName());
        // The type code and projectId, as decimal text, go as form fields of a POST. The reply
        // carries no payload.
        OkHttpUtils.post()
                .url(UrlContact.point+"/integralGain")
                .addHeader("Authorization", App.token)
                .addParams("type", pointType.getCode())
                .addParams("projectId", String.valueOf(projectId))
                .build()
                .execute(apiGsonCallback);
    }

    public static void pointGetRecordList(int page, int size, ApiGsonCallback<Bean<PageBean<PointGet>>> apiGsonCallback) {
        // Both history lists page by page and size, sent as decimal text, and parse into a
        // PageBean of records.
        OkHttpUtils.get()
                .url(UrlContact.point+"/portalIntegralGainRecord")
                .addHeader("Authorization", App.token)
                .addParams("page", String.valueOf(page))
                .addParams("size", String.valueOf(size))
                .build()
                .execute(apiGsonCallback);
    }

    /**
     * goodsName is sent under the key "projectName" and goodsId under the key "projectId", both
     * as form fields.
     */
    public static void pointExchange(String goodsName, int goodsId, ApiGsonCallback<Bean<Void>> apiGsonCallback) {
        OkHttpUtils.post()
                .url(UrlContact.pointGoods+"/integralConvertPortal")
                .addHeader("Authorization", App.token)
                .addParams("projectName", goodsName)
                .addParams("projectId", String.valueOf(goodsId))
                .build()
                .execute(apiGsonCallback);
    }

    public static void pointExchangeRecordList(int page, int size, ApiGsonCallback<Bean<PageBean<PointExchange>>> apiGsonCallback) {
        OkHttpUtils.get()
                .url(UrlContact.point+"/portalIntegralConvertRecord")
                .addHeader("Authorization", App.token)
                .addParams("page", String.valueOf(page))
                .addParams("size", String.valueOf(size))
                .build()
                .execute(apiGsonCallback);
    }

    public static void goodsList(ApiDialogCallback<Bean<List<Goods>>> apiGsonCallback) {
        // The goods list is not paged. It comes back whole as one Bean of List, handled by a
        // dialog callback.
        OkHttpUtils.get()
                .url(UrlContact.pointGoods+"/obtainPointsItemsPortal")
                .addHeader("Authorization", App.token)
                .build()
                .execute(apiGsonCallback);
    }
}
