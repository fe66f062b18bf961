/*
 * Builds the doctor requests: filtered and paged lists, search, favourite and unfavourite, detail
 * lookups and the search-filter tags. The list methods copy a caller-built parameter map into the
 * query string as given. searchDoctor assembles its own parameters and leaves out filters marked
 * -1. Every request reads App.token for its Authorization header and reports through its callback.
 * The detail URL has three entry points that send the same GET and differ only in how the reply is
 * parsed.
 */
package raldator.doctorstonepatient.api;

import com.velritix.api.ApiDialogCallback;
import com.velritix.bean.Bean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.util.Map;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.bean.Doctor;
import raldator.doctorstonepatient.bean.DoctorRow;
import raldator.doctorstonepatient.bean.ScreenData;
import raldator.doctorstonepatient.bean.UserInfo;
import raldator.doctorstonepatient.callback.APIResponseCallback;
import raldator.doctorstonepatient.callback.APIResponseListCallback;

/**
 * desc:  医生模块接口
 */

public class DoctorApi {


    /**
     * params goes straight into the query string, so its keys and values must already match what
     * the available-doctors path expects. Nothing is added or checked here.
     */
    public static void getDoctorListAvailable(Map<String, String> params, APIResponseCallback<DoctorRow> callback) {

        OkHttpUtils.get()
                .url(UrlContact.doctor + "/available")
                .params(params)
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);

    }

    /**
     * Unlike the other list methods, the full URL comes from the caller, so one method can serve
     * several search paths.
     */
    public static void searchDoctor(int page, int size, String keyword, int selectAreaId, int selectOraganizationId, String url, APIResponseCallback<DoctorRow> callback) {

        GetBuilder builder = OkHttpUtils
                .get()
                .url(url);

                // keyword, page and size are always added, whatever the filter values are.
                builder.addParams("keyword", keyword)
                .addParams("page", page + "")
                .addParams("size", size + "")
                .addHeader("Authorization", App.token);
        // -1 means no filter. With selectAreaId 3 and selectOraganizationId -1, only areaId=3 is
        // added and hospitalId is left out.
        if(selectAreaId != -1)
            builder.addParams("areaId",selectAreaId + "");
        if(selectOraganizationId != -1)
            builder.addParams("hospitalId",selectOraganizationId + "");
        builder.build().execute(callback);
    }

    /**
     * 获取我收藏的医生
     * @param params page size
     */
    public static void getDoctorListCollect(Map<String, String> params, APIResponseCallback<DoctorRow> callback) {

        OkHttpUtils.get()
                .url(UrlContact.doctor + "/collect")
                .params(params)
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);

    }

    /**
     * Favourite and unfavourite are both POSTs with no body that differ only in the final path
     * segment. Each reply goes to a dialog callback that wraps a Bean of String.
     */
    public static void collectDoctor(int doctorId, ApiDialogCallback<Bean<String>> stringCallback ) {
        OkHttpUtils.post()
                .url(UrlContact.doctor + "/"+doctorId+ "/collect")
                .addHeader("Authorization", App.token)
                .build()
                .execute(stringCallback);
    }

    public static void unCollectDoctor(int doctorId, ApiDialogCallback<Bean<String>> stringCallback ) {
        OkHttpUtils.post()
                .url(UrlContact.doctor + "/"+doctorId+ "/uncollect")
                .addHeader("Authorization", App.token)
                .build()
                .execute(stringCallback);
    }

    /**
     * @param params page size
     */
    public static void getDoctorListStar(Map<String, String> params, APIResponseCallback<DoctorRow> callback) {

        OkHttpUtils.get()
                .url(UrlContact.doctor + "/star")
                .params(params)
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);

    }

    /**
     * 获取所有的医生
     * @param params page szie area_id hospital_id
     */
    public static void getDoctorListAll(Map<String, String> params, APIResponseCallback<DoctorRow> callback) {

        OkHttpUtils.get()
                .url(UrlContact.doctor)
                .params(params)
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    /**
     * Sends the same GET as both getDoctorDetailWithID overloads. The callback type alone decides
     * whether the reply becomes a UserInfo, a Doctor or a Bean holding a Doctor.
     */
    public static void getDoctorDetail(int id, APIResponseCallback<UserInfo> callback) {

        OkHttpUtils.get()
                .url(UrlContact.doctor + "/" + id)
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    public static void getDoctorDetailWithID(int id, APIResponseCallback<Doctor> callback) {

        OkHttpUtils.get()
                .url(UrlContact.doctor + "/" + id)
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    public static void getDoctorDetailWithID(int id, ApiDialogCallback<Bean<Doctor>> callback) {

        OkHttpUtils.get()
                .url(UrlContact.doctor + "/" + id)
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    /**
     * The list callback parses the reply into ScreenData entries. The v2 segment is part of the
     * fixed path.
     */
    public static void getSearchTags(APIResponseListCallback<ScreenData> callback) {

        OkHttpUtils.get()
                .url(UrlContact.doctor + "/searchTags/v2")
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);

    }

}
