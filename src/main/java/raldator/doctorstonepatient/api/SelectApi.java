/*
 * Fetches the option list for a selector type named by one of the string constants, appending that
 * type straight onto the select base URL. Unlike the other request builders here, it adds no
 * Authorization header.
 */
package raldator.doctorstonepatient.api;

import com.velritix.api.ApiGsonCallback;
import com.velritix.bean.Bean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import raldator.doctorstonepatient.bean.OptionSetting;

/**
 * desc:  统一接口
 */

public class SelectApi {

    /**
     * Each value is a type key for getSelect. For example, DIET makes the URL the select base
     * followed by diet.
     */
    public static final String DIET = "diet";//饮食建议
    public static final String INTERNAL = "internal";//内调建议
    public static final String MEDICINE = "medicine_advice";//用药建议
    public static final String PATIENT_FOLLOWUP = "patient_followup";//患者随访
    public static final String TREATMENT_FOLLOWUP = "treatment_followup";//术后随访
    public static final String QUICK_REPLY = "quick_reply";//快捷回复
    public static final String SURGERY = "surgery";//手术名称

    public static void getSelect(String type,ApiGsonCallback<Bean<List<OptionSetting>>> apiGsonCallback){

        OkHttpUtils.get()
                .url(UrlContact.select + type)
                .build()
                .execute(apiGsonCallback);
    }
}
