/*
 * Fetches the patient question list with a single GET to the patient question URL. It sends
 * App.token as Authorization, and the list callback parses the reply into Question objects.
 */
package raldator.doctorstonepatient.api;

import com.zhy.http.okhttp.OkHttpUtils;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.bean.Question;
import raldator.doctorstonepatient.callback.APIResponseListCallback;

/**
 * desc:  中医体质选择题
 */

public class QuestionApi {

    public static void getPatientQuestionList(APIResponseListCallback<Question> callback) {

        OkHttpUtils.get()
                .url(UrlContact.patient_question)
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }
}
