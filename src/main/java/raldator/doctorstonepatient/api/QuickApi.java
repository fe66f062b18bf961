/*
 * Creates, lists, cancels, ends and rates quick consultations on the quick service. Creation posts
 * a JSON body that holds only the content text. The other calls are GETs with the action and ids
 * in the path. All of them read App.token for the Authorization header and report through their
 * callbacks.
 */
package raldator.doctorstonepatient.api;

import com.velritix.api.ApiDialogCallback;
import com.velritix.bean.Bean;
import com.zhy.http.okhttp.OkHttpUtils;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.bean.Quick;
import raldator.doctorstonepatient.bean.QuickResult;
import raldator.doctorstonepatient.callback.APIResponseCallback;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc:  快速诊疗
 */

public class QuickApi {

    public static void createQuick(String content, ApiDialogCallback<Bean<Quick>> callback) {

        // The body is a JSON object with one key. For example, content "headache" gives
        // {"content":"headache"}.
        JSONObject object = new JSONObject();
        try {
            object.put("content",content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .url(UrlContact.quick)
                .content(object.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);

    }

    public static void getQuickList(int page,int size,APIResponseCallback<QuickResult> callback){

        OkHttpUtils.get()
                .url(UrlContact.quick)
                .addParams("page", page + "")
                .addParams("size", size + "")
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    public static void cancel(int id, APIResponseCallback<String> callback){

        // cancel and end share one pattern: the quick URL, the action segment, then the id, such
        // as /end/7.
        OkHttpUtils.get()
                .url(UrlContact.quick + "/cancel/" + id)
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    public static void end(int id,APIResponseCallback<String> callback){

        OkHttpUtils.get()
                .url(UrlContact.quick + "/end/" + id)
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    public static void evaluate(int id,String star,APIResponseCallback<String> callback){

        // star is placed verbatim as the last path segment after the id. For example, id 7 and
        // star "5" give /evaluate/7/5.
        OkHttpUtils.get()
                .url(UrlContact.quick + "/evaluate/" + id+"/"+star)
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    public static void evaluation(int doctorId,APIResponseCallback<String> callback){
        // Uses the evaluate path with only the doctor id, so its URL has one segment after
        // /evaluate/ where evaluate has two.
        OkHttpUtils.get()
                .url(UrlContact.quick + "/evaluate/" + doctorId)
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }
}
