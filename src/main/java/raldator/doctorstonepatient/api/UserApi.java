/*
 * Wraps the user-account endpoints as static methods: login, registration, profile, bound doctor,
 * reservations, avatar, push id, and password or phone changes. Each method builds one OkHttpUtils
 * request and passes it the caller's callback. Calls made before a session exists send no
 * Authorization header: password and SMS login, registration codes, registering and password
 * recovery. All other calls attach App.token, read at call time. Changing the phone number is a
 * three-step sequence: send a code, check the password, then submit the new number with that code.
 */
package raldator.doctorstonepatient.api;

import com.velritix.api.ApiDialogCallback;
import com.velritix.api.ApiGsonCallback;
import com.velritix.bean.Bean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.bean.CourseResult;
import raldator.doctorstonepatient.bean.Doctor;
import raldator.doctorstonepatient.bean.LoginResult;
import raldator.doctorstonepatient.bean.PatientOrderResutl;
import raldator.doctorstonepatient.bean.User;
import raldator.doctorstonepatient.bean.UserResult;
import raldator.doctorstonepatient.callback.APIResponseCallback;
import raldator.doctorstonepatient.util.AppDevice;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 存放用户相关的所有url请求
 */

public class UserApi {

    /**
     * 用户登录
     */
    public static void login(String username, String password, String flg, ApiGsonCallback<Bean<LoginResult>> callback) {
        // Credentials go as form fields together with the fixed platform "android" and the app's
        // version name from AppDevice. The reply is parsed through ApiGsonCallback into
        // Bean<LoginResult>.
        OkHttpUtils
                .post()
                .url(UrlContact.login)
                .addParams("username", username)
                .addParams("password", password)
                .addParams("flg", flg)
                .addParams("loginPlatform", "android")
                .addParams("appVersion", AppDevice.getVersionName())
                .build()
                .execute(callback);
    }

    /**
     * Parses into the same type as login, but posts to the SMS-code endpoint with the caller's
     * token, username and code instead of a password.
     */
    public static void loginBySmsCode(String token, String username, String smsCode, ApiGsonCallback<Bean<LoginResult>> callback) {
        OkHttpUtils
                .post()
                .url(UrlContact.login_sms_code)
                .addParams("token", token)
                .addParams("username", username)
                .addParams("smsCode", smsCode)
                .addParams("loginPlatform", "android")
                .addParams("appVersion", AppDevice.getVersionName())
                .build()
                .execute(callback);
    }

    /**
     * A plain holder of a mobile number, a code and a token, set through the constructor or the
     * setters.
     */
    static class SendUser{
        String mobile;
        String code;
        String token;

        public SendUser(String mobile, String code, String token) {
            this.mobile = mobile;
            this.code = code;
            this.token = token;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
    /**
     * 自动登录(使用token)
     */
    public static void autoLogin(ApiGsonCallback<Bean<LoginResult>> callback) {
        // Posts to the same URL as login, but authenticates with the stored App.token in the
        // header instead of a username and password.
        OkHttpUtils
                .post()
                .url(UrlContact.login)
                .addHeader("Authorization", App.token)
                .addParams("loginPlatform", "android")
                .build()
                .execute(callback);
    }

    /**
     * Sends the same request as getUserInfo; the two differ only in the callback type that parses
     * the reply.
     */
    public static void getMyInfo(APIResponseCallback<User> callback) {
        OkHttpUtils.get()
                .url(UrlContact.user + "me")
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    /**
     * 获取用户信息
     */
    public static void getUserInfo(ApiGsonCallback<Bean<User>> apiGsonCallback) {
        OkHttpUtils
                .get()
                .url(UrlContact.user + "me")
                .addHeader("Authorization", App.token)
                .build()
                .execute(apiGsonCallback);
    }

    /**
     * 获取验证码
     */
    public static void getSecurityCode(String phone, APIResponseCallback<String> callback) {
        // Sends only the phone number as a query parameter to the v2 send-code endpoint, with no
        // Authorization header.
        OkHttpUtils
                .get()
                .url(UrlContact.register + "/send_code/v2")
                .addParams("phone", phone)
                .build()
                .execute(callback);
    }

    /**
     * 用户注册
     */
    public static void register(String token, String code, String phone, String password, APIResponseCallback<String> callback) {
        // All four values are sent as POST form fields, and no Authorization header is attached.
        OkHttpUtils
                .post()
                .url(UrlContact.register + "/app_register")
                .addParams("token", token)
                .addParams("code", code)
                .addParams("phone", phone)
                .addParams("password", password)
                .build()
                .execute(callback);
    }

    /**
     * 更新用户信息
     */
    public static void update(String requestBody, APIResponseCallback<String> callback) {
        // Sends the caller's string unchanged as a JSON body through postString, so requestBody
        // must already be serialized JSON.
        OkHttpUtils
                .postString()
                .url(UrlContact.user + "update")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(requestBody)
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    /**
     * Sends the same request as the overload above; Java picks this one when the callback is an
     * ApiDialogCallback<Bean<Void>>.
     */
    public static void update(String requestBody, ApiDialogCallback<Bean<Void>> callback) {
        OkHttpUtils
                .postString()
                .url(UrlContact.user + "update")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(requestBody)
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    /**
     * 添加主治医生
     */
    public static void bindDoctor(int id, APIResponseCallback<String> callback) {
        // Binding is a GET whose path carries the doctor id; for example id 15 requests user +
        // "bind/15".
        OkHttpUtils
                .get()
                .url(UrlContact.user + "bind/" + id)
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    /**
     * 获取主治医生
     */
    public static void getBindDoctor(APIResponseCallback<Doctor> callback) {
        OkHttpUtils
                .get()
                .url(UrlContact.user + "exclusive_doctor")
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    /**
     * page and size are turned into text for the query; page 2 with size 20 sends page=2&size=20.
     */
    public static void getOrderList(int page, int size, APIResponseCallback<PatientOrderResutl> callback){
        OkHttpUtils
                .get()
                .url(UrlContact.user + "reservations")
                .addParams("page", "" + page)
                .addParams("size", "" + size)
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    public static void changeReservationStatus(int id, APIResponseCallback<String> callback){
        // reservation already ends with a slash, so id 8 gives host + "/reservations/8/cancel".
        OkHttpUtils
                .get()
                .url(UrlContact.reservation + id + "/cancel")
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    public static void changeAvatar(int userId, File file, APIResponseCallback<String> callback){
        // A multipart POST: the resource type HEAD_ICON and the user id go as text fields, and the
        // file goes as part "file" named by file.getName(). A null file therefore throws
        // NullPointerException before any request is built.
        OkHttpUtils
                .post()
                .url(UrlContact.getHost() + "/resource/create")
                .addParams("resourceType", "HEAD_ICON")
                .addParams("targetId", "" + userId)
                .addFile("file", file.getName(), file)
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    /**
     * 获取我的课程(第0页，每页100条)
     */
    public static void getMyActivity(APIResponseCallback<CourseResult> callback) {
        OkHttpUtils
                .get()
                .url(UrlContact.user + "myActivities")
                .addParams("page", "0")
                .addParams("size", "100")
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    /**
     * 扫描二维码 获取成员信息(医生)
     */
    public static void getUserInfoWithInvitation(String invitationCode, APIResponseCallback<?> callback) {
        OkHttpUtils
                .get()
                .url(UrlContact.user + "detail")
                .addParams("invitationCode", invitationCode)
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    /**
     * 搜索成员信息(用户搜索，非forum网站里的发布者搜索)
     */
    public static void searchUser(String keyword, APIResponseCallback<UserResult> callback) {
        // Like getMyActivity, this asks only for the first page of up to 100 matches, so matches
        // beyond 100 are not fetched.
        OkHttpUtils
                .get()
                .url(UrlContact.user + "search")
                .addParams("keyword", keyword)
                .addParams("page", "0")
                .addParams("size", "100")
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    /**
     * 登录成功后上传推送id
     */
    public static void upDataPushId(String pushId, APIResponseCallback<String> callback) {
        // The push id travels in the URL path, while the body is a multipart form holding one
        // empty part named "name".
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MediaType.parse("multipart/form-data"))
                .addPart(Headers.of("Content-Disposition", "form-data; name=\"name\""), RequestBody.create(null, ""))
                .build();
        OkHttpUtils
                .put()
                .url(UrlContact.user + "channel_id/" + pushId)
                .requestBody(multipartBody)
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    /**
     * 找回密码
     */
    public static void resetPass(String phone, ApiDialogCallback<Bean<Void>> callback) {
        // Needs only the phone number as a query parameter, with no Authorization header.
        OkHttpUtils
                .get()
                .url(UrlContact.register + "/password/v2")
                .addParams("phone", phone)
                .build()
                .execute(callback);
    }

    public static void getSmsCodeByLogin(String phone, ApiDialogCallback<Bean<String>> callback) {
        // Uses the v3 send-code endpoint, unlike getSecurityCode's v2, and parses the reply as
        // Bean<String>.
        OkHttpUtils
                .get()
                .url(UrlContact.register + "/send_code/v3")
                .addParams("phone", phone)
                .build()
                .execute(callback);
    }

    /**
     * 获取验证码
     */
    public static void sendCode(String phone, ApiDialogCallback<Bean<String>> callback) {
        // Unlike the registration code requests, this one carries App.token and goes to a path
        // directly under the host rather than under register.
        OkHttpUtils
                .get()
                .url(UrlContact.getHost() + "/send_change_code/v2")
                .addParams("phone", phone)
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    /**
     * 修改密码
     */
    public static void changePass(String token, String code, String password, APIResponseCallback<String> callback) {
        // Posts the new password with the caller's token and code as form fields, authenticated by
        // App.token in the header.
        OkHttpUtils
                .post()
                .url(UrlContact.getHost() + "/change_password")
                .addHeader("Authorization", App.token)
                .addParams("password", password)
                .addParams("token", token)
                .addParams("code", code)
                .build()
                .execute(callback);
    }

    //修改手机号第一步     发送验证码
    public static void updatePhoneSendCode(String phoneNumber, APIResponseCallback<String> callback) {
        // Step one sends the phone number as a query parameter to the v2 mobile-reset URL.
        OkHttpUtils
                .get()
                .url(UrlContact.updatePhoneNumber)
                .addHeader("Authorization", App.token)
                .addParams("phone", phoneNumber)
                .build()
                .execute(callback);
    }

    //修改手机号第二步    效验密码
    public static void checkPassWord(int id, String checkPass, APIResponseCallback<String> callback) {
        // Step two sends the password and the user id, converted to text, as GET query parameters.
        OkHttpUtils
                .get()
                .url(UrlContact.checkPassword)
                .addHeader("Authorization", App.token)
                .addParams("password", checkPass)
                .addParams("id", id + "")
                .build()
                .execute(callback);
    }

    //修改手机号第三步       输入验证码，和输入的新手机号，确认修改，
    public static void resetPhoneNumber(String phoneNumber, String code, int id, String newToken, APIResponseCallback<String> callback) {
        // Step three posts the new number, the code, the caller's token and the id to updatePhone,
        // not to step one's updatePhoneNumber URL.
        OkHttpUtils
                .post()
                .url(UrlContact.updatePhone)
                .addHeader("Authorization", App.token)
                .addParams("phone", phoneNumber)
                .addParams("token", newToken)
                .addParams("code", code)
                .addParams("id", id + "")
                .build()
                .execute(callback);
    }


}
