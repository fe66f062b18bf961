/*
 * Requests course lists, keyword search results, video pages and like data from the course and
 * video services. Each call is stateless apart from reading App.token for the Authorization
 * header, and results reach the caller only through its callback. The string constants are the
 * category codes that getCourseList puts into the URL path. getVideo has two overloads that send
 * the same request, so callers can choose the callback type that parses the reply.
 */
package raldator.doctorstonepatient.api;

import com.velritix.api.ApiGsonCallback;
import com.velritix.bean.Bean;
import com.velritix.bean.PageBean;
import com.zhy.http.okhttp.OkHttpUtils;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.bean.CourseResult;
import raldator.doctorstonepatient.bean.Video;
import raldator.doctorstonepatient.bean.VideoResult;
import raldator.doctorstonepatient.callback.APIResponseCallback;

/**
 * desc:  课程
 */

public class CourseApi {

    /**
     * Category codes for getCourseList. Each value becomes the last path segment, so QA gives the
     * course URL followed by /QA.
     */
    public static final String GUIDE = "GUIDE";//指南
    public static final String QA = "QA";//问答
    public static final String VIDEO = "VIDEO";//视频
    public static final String ACTIVITY = "ACTIVITY";//讲座，这里使用病友活动的接口
    public static final String DISEASE_INTRO = "DISEASE_INTRO";//病友问诊课程

    /**
     * page and size are sent as decimal query strings. code is appended after a slash with no
     * encoding.
     */
    public static void getCourseList(int page, int size, String code, APIResponseCallback<CourseResult> callback) {

        OkHttpUtils
                .get()
                .url(UrlContact.course + "/" + code)
                .addParams("page", page + "")
                .addParams("size", size + "")
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);

    }

    public static void searchCourseList(String keyword, APIResponseCallback<CourseResult> callback) {

        OkHttpUtils.get()
                .url(UrlContact.course + "/search")
                .addParams("query", keyword)
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    public static void getVideo(int page, int size, APIResponseCallback<VideoResult> callback) {

        OkHttpUtils.get()
                .url(UrlContact.video)
                .addParams("page", page + "")
                .addParams("size", size + "")
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    /**
     * Sends the same request as the overload above. Only the callback differs, and Java picks the
     * overload from the callback's static type.
     */
    public static void getVideo(int page, int size, ApiGsonCallback<Bean<PageBean<Video>>> apiGsonCallback) {

        OkHttpUtils.get()
                .url(UrlContact.video)
                .addParams("page", page + "")
                .addParams("size", size + "")
                .addHeader("Authorization", App.token)
                .build()
                .execute(apiGsonCallback);
    }


    /**
     * Like uses POST and the like count uses GET on the same id-based path, so the HTTP method
     * alone selects the action.
     */
    public static void addLike(int id, APIResponseCallback<String> callback) {

        OkHttpUtils.post()
                .url(UrlContact.course + "/" + id + "/like")
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    public static void getLikeCount(int id, APIResponseCallback<String> callback) {

        OkHttpUtils.get()
                .url(UrlContact.course + "/" + id + "/like")
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

}
