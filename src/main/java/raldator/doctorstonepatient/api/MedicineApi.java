/*
 * Queries the medicine catalogue: a filtered page of medicines, one medicine's details, or several
 * medicines at once for comparison. All three are GETs that send App.token and return through the
 * callback.
 */
package raldator.doctorstonepatient.api;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.bean.Medicine;
import raldator.doctorstonepatient.bean.MedicineResult;
import raldator.doctorstonepatient.callback.APIResponseCallback;
import raldator.doctorstonepatient.callback.APIResponseListCallback;

/**
 * desc:  药物模块
 */

public class MedicineApi {

    /**
     * 获取药物列表
     * @param params page size regionId manufacturerId departmentId ingrediantId
     */
    public static void getMedicineList(Map<String, String> params, APIResponseCallback<MedicineResult> callback) {

        // params is passed through unchanged as the query string.
        OkHttpUtils
                .get()
                .url(UrlContact.medicine)
                .params(params)
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    /**
     * 获取药品详情
     */
    public static void getMedicineDetail(int id, APIResponseCallback<Medicine> callback) {

        OkHttpUtils
                .get()
                .url(UrlContact.medicine + "/" + id)
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    public static void compareMedicineInfo(String ids, APIResponseListCallback<Medicine> callback) {

        // ids is appended to the URL as is, with no encoding here. The reply is parsed as a list
        // of Medicine.
        OkHttpUtils.get()
                .url(UrlContact.medicine+"/listByIds?ids="+ids)
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);

    }
}
