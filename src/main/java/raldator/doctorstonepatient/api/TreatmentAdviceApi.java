/*
 * Sends two authenticated GET requests for medication guidance. One fetches a single Advice by
 * appending its id to the treatmentAdvice base URL, for example id 5 gives host +
 * "/treatmentAdvices/5". The other fetches the caller's own list from the base URL itself. Both
 * send App.token and deliver results only through the supplied callback.
 */
package raldator.doctorstonepatient.api;

import com.zhy.http.okhttp.OkHttpUtils;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.bean.Advice;
import raldator.doctorstonepatient.callback.APIResponseCallback;
import raldator.doctorstonepatient.callback.APIResponseListCallback;

/**
 * 存放用药指导相关的所有url请求
 */

public class TreatmentAdviceApi {

    /**
     * 根据id获取用药指导详情
     */
    public static void getAdviceDetail(int id, APIResponseCallback<Advice> callback) {
        OkHttpUtils
                .get()
                .url(UrlContact.treatmentAdvice + "/" + id)
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    /**
     * 查询我的用药指导
     */
    public static void getPatientAdviceList(APIResponseListCallback<Advice> callback){
        OkHttpUtils
                .get()
                .url(UrlContact.treatmentAdvice)
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }
}
