/*
 * Fetches the follow-up list with one GET that always asks for page 0 with size 100 and sends
 * App.token as Authorization. Callers cannot page beyond that first request.
 */
package raldator.doctorstonepatient.api;

import com.zhy.http.okhttp.OkHttpUtils;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.bean.FollowupResult;
import raldator.doctorstonepatient.callback.APIResponseCallback;

/**
 * desc:  随访模块
 */

public class FollowupApi {

    public static void getFollowupList(APIResponseCallback<FollowupResult> callback) {

        OkHttpUtils.get()
                .url(UrlContact.followup)
                .addParams("page", "0")
                .addParams("size", "100")
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }
}
