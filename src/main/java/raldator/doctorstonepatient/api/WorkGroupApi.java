/*
 * Wraps the work-group endpoints as authenticated requests built on UrlContact.work_group. Each
 * one sends App.token and hands results to the caller's callback. Group ids and the group chat id
 * (hxId) go into the path. Two calls also place the logged-in user's id from App.user into the
 * request. startPatientGroupChat and exitWorkGroup call App.user.getId(), so App.user must be set
 * before they run, or a NullPointerException is thrown.
 */
package raldator.doctorstonepatient.api;

import com.zhy.http.okhttp.OkHttpUtils;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.bean.Doctor;
import raldator.doctorstonepatient.bean.WorkGroup;
import raldator.doctorstonepatient.callback.APIResponseCallback;
import raldator.doctorstonepatient.callback.APIResponseListCallback;

/**
 * 存放工作组相关的所有url请求
 */

public class WorkGroupApi {

    /**
     * 获取小组列表
     */
    public static void getWorkGroupList(APIResponseListCallback<WorkGroup> callback) {
        OkHttpUtils
                .get()
                .url(UrlContact.work_group)
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    /**
     * 获取小组详情
     */
    public static void getWorkGroupDetail(int id, APIResponseListCallback<WorkGroup> callback) {
        // Appends the group id to the list URL; for example id 3 gives host + "/working_groups/3".
        OkHttpUtils
                .get()
                .url(UrlContact.work_group + "/" + id)
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    /**
     * 获取工作组医生列表 加上users  只获取用户
     */
    public static void getWorkGroupDoctorList(int id, APIResponseListCallback<Doctor> callback) {
        // Adds "/users/doctor" after the group id, and the reply is parsed as a list of Doctor
        // items.
        OkHttpUtils
                .get()
                .url(UrlContact.work_group + "/" + id + "/users/doctor")
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    /**
     * 开始与团队聊天
     */
    public static void startPatientGroupChat(int groupId, APIResponseCallback<String> callback) {
        // The group id goes in the path and the current user's id goes in the query parameter
        // patientId.
        OkHttpUtils
                .get()
                .url(UrlContact.work_group + "/" + groupId + "/channelid/with_patient")
                .addParams("patientId","" + App.user.getId())
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    /**
     * 退出工作组
     */
    public static void exitWorkGroup(APIResponseCallback<String> callback){
        // Sends a DELETE with the current user's id placed in the path where the other calls put a
        // group id, followed by "/users".
        OkHttpUtils
                .delete()
                .url(UrlContact.work_group + "/" + App.user.getId() + "/users")
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    /**
     * 获取小组详情通过环信id
     */
    public static void getWorkGroupDetailWithHXID(String hxId, APIResponseCallback<WorkGroup> callback) {
        // Looks up a group by its chat id under the "/discuss/" path rather than by its numeric
        // id.
        OkHttpUtils
                .get()
                .url(UrlContact.work_group + "/discuss/" + hxId)
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }
}
