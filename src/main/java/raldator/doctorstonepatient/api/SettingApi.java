/*
 * Wraps the settings endpoints as static methods. Each method builds one OkHttpUtils request and
 * hands it the caller's callback, so results arrive only through that callback and nothing is
 * returned. Every method attaches App.token as the Authorization header, read at call time, so
 * these calls assume a login has already set it. The do-not-disturb period methods form a create,
 * list, update and delete set against one base URL. Update and delete append the period id to that
 * URL as a path segment.
 */
package raldator.doctorstonepatient.api;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.bean.Bannar;
import raldator.doctorstonepatient.bean.DRSearchTag;
import raldator.doctorstonepatient.bean.NodisturbPeriod;
import raldator.doctorstonepatient.bean.Setting;
import raldator.doctorstonepatient.callback.APIResponseCallback;
import raldator.doctorstonepatient.callback.APIResponseListCallback;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 存放系统设置相关的所有url请求
 */

public class SettingApi {

    /**
     * 获取系统设置
     */
    public static void getSetting(APIResponseCallback<Setting> callback) {
        OkHttpUtils
                .get()
                .url(UrlContact.setting)
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    /**
     * 搜索设置
     */
    public static void getSearchTag(APIResponseCallback<DRSearchTag> callback) {
        OkHttpUtils
                .get()
                .url(UrlContact.dr_search)
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    /**
     * 设置系统设置
     *
     * @param disturb true为开启免打扰 false为关闭免打扰
     */
    public static void setSetting(boolean disturb, APIResponseCallback<Setting> callback) {
        // The one boolean drives both flags, so message and follow-up do-not-disturb are switched
        // together; "" + disturb turns it into the text "true" or "false".
        Map<String, String> map = new HashMap<>();
        map.put("noMsgDisturb", "" + disturb);
        map.put("noFollowupDisturb", "" + disturb);
        // JSONObject serializes the map into a body carrying both keys, such as
        // {"noMsgDisturb":"true","noFollowupDisturb":"true"}, with the values as JSON strings
        // rather than booleans.
        String string = new JSONObject(map).toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), string);

        // This PUTs to the same URL that getSetting reads with GET, and the reply is parsed into
        // the same Setting type.
        OkHttpUtils
                .put()
                .url(UrlContact.setting)
                .addHeader("Authorization", App.token)
                .requestBody(requestBody)
                .build()
                .execute(callback);
    }

    /**
     * 创建时间
     */
    public static void createTime(String start, String end, APIResponseCallback<String> callback) {
        // Start and end go as POST form fields and are passed through exactly as the caller gives
        // them.
        OkHttpUtils
                .post()
                .url(UrlContact.nodisturb_period)
                .addHeader("Authorization", App.token)
                .addParams("noMsgDisturbStart", start)
                .addParams("noMsgDisturbEnd", end)
                .build()
                .execute(callback);
    }

    /**
     * 更新时间
     */
    public static void updateTime(int id, String start, String end, APIResponseCallback<String> callback) {
        // The PUT body is built by hand as form-encoded text, so start "22:00" and end "07:00"
        // give the body noMsgDisturbStart=22:00&noMsgDisturbEnd=07:00.
        String string = "noMsgDisturbStart=" + start + "&noMsgDisturbEnd=" + end;
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), string);
        // The id in the path selects which stored period is replaced.
        OkHttpUtils
                .put()
                .url(UrlContact.nodisturb_period + "/" + id)
                .addHeader("Authorization", App.token)
                .requestBody(requestBody)
                .build()
                .execute(callback);
    }

    /**
     * 删除时间
     */
    public static void deleteTime(int id, APIResponseCallback<String> callback) {
        // DELETE on the same id path that updateTime uses, with no body.
        OkHttpUtils
                .delete()
                .url(UrlContact.nodisturb_period + "/" + id)
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    /**
     * 查询时间集合
     */
    public static void getListTime(APIResponseListCallback<NodisturbPeriod> callback) {
        // A GET on the base period URL with a list callback, so the reply is handled as a
        // collection of NodisturbPeriod.
        OkHttpUtils
                .get()
                .url(UrlContact.nodisturb_period)
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    /**
     * 查询启动页
     */
    public static void getBannerData(APIResponseListCallback<Bannar> callback) {
        OkHttpUtils
                .get()
                .url(UrlContact.bannar)
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    /**
     * 查询是否登记用户信息
     */
    public static void checkUserInfo(APIResponseCallback<String> callback) {
        OkHttpUtils
                .get()
                .url(UrlContact.checkUserInfo)
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }
}
