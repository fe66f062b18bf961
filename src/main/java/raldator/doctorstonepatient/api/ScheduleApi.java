/*
 * Reads a doctor's schedule for one date or for a span of dates, and books a schedule slot. The
 * reads are GETs on the doctor's schedule paths, and booking is a form POST. All of them send
 * App.token as Authorization and answer through the callback.
 */
package raldator.doctorstonepatient.api;

import com.zhy.http.okhttp.OkHttpUtils;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.bean.Schedule;
import raldator.doctorstonepatient.bean.Schedules;
import raldator.doctorstonepatient.callback.APIResponseCallback;
import raldator.doctorstonepatient.callback.APIResponseListCallback;
import raldator.doctorstonepatient.util.DateUtil;

/**
 * desc:  日程
 */

public class ScheduleApi {

    public static void getOneDaySchedul(int doctorId, String date, APIResponseListCallback<Schedule> callback) {

        // date is sent exactly as given, with no formatting done here.
        OkHttpUtils.get()
                .url(UrlContact.doctor + "/" + doctorId + "/schedule")
                .addParams("date", date)
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    public static void getOneMonthSchedul(int doctorId, APIResponseListCallback<Schedules> callback) {

        // The after and before bounds come from DateUtil.getDayAfter with offsets 1 and 31. They
        // are computed when the call is made, so callers choose no dates.
        OkHttpUtils.get()
                .url(UrlContact.doctor + "/"+doctorId+"/schedules")
                .addParams("after", DateUtil.getDayAfter(1))
                .addParams("before", DateUtil.getDayAfter(31))
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    public static void addSchedul(int scheduleId, String date, APIResponseCallback<String> callback) {

        // Booking sends scheduleId, as decimal text, and date as form fields to the doctor reserve
        // path.
        OkHttpUtils.post()
                .url(UrlContact.doctor+"/reserve")
                .addParams("scheduleId",scheduleId+"")
                .addParams("date",date)
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }
}
