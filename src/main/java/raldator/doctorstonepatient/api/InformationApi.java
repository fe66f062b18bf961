/*
 * Loads the message list and withdraws the user from an activity. Both requests use the
 * information base URL and send App.token as the Authorization header.
 */
package raldator.doctorstonepatient.api;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.bean.InformationList;
import raldator.doctorstonepatient.callback.APIResponseCallback;

/**
 * desc:  消息模块
 */

public class InformationApi {

    public static void getInformationList(Map<String, String> params, APIResponseCallback<InformationList> callback) {

        // The suffix is joined to UrlContact.information with no slash, so the base value must end
        // with one for it to form a separate path segment.
        OkHttpUtils.get()
                .url(UrlContact.information+"information")
                .params(params)
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    /**
     * 取消参与
     * @param id 活动id
     */
    public static void cancelActivity(int id, APIResponseCallback<String> callbackJoin) {

        // Withdrawal is a DELETE on the id followed by /join. It is built the same way, with no
        // separator before the id.
        OkHttpUtils.delete()
                .url(UrlContact.information + id + "/join")
                .addHeader("Authorization", App.token)
                .build()
                .execute(callbackJoin);
    }
}
