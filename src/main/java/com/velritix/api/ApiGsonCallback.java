/*
 * Turns an HTTP response into the callback's generic type and maps failures to ApiCodeException,
 * then reports errors as log lines and optional toasts. parseNetworkResponse accepts only a type
 * argument shaped like Bean<X>. It checks the status, then the Bean result code. onError picks a
 * message by exception type, most specific first.
 */
package com.velritix.api;

import com.velritix.bean.Bean;
import com.velritix.common.Convert;
import com.velritix.common.FLog;
import com.google.gson.stream.JsonReader;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import raldator.doctorstonepatient.App;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 负责解析数据及验证类
 */
public abstract class ApiGsonCallback<T> extends Callback<T> {

    private boolean isShowToast = true;
    public ApiGsonCallback(boolean isShowToast) {
        this.isShowToast = isShowToast;
    }
    public ApiGsonCallback() {
        this(true);
    }
    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        // Reads T from the direct superclass, so a subclass such as new
        // ApiDialogCallback<Bean<User>>(activity){...} yields Bean<User>; a superclass without
        // type arguments makes this cast throw.
        Type cbType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // A plain class such as String as T skips parsing and ends in CODE_JSON_UNDEFINED.
        if ((cbType instanceof ParameterizedType)) {
            int code = response.code();
            // Any status other than exactly 200, including other 2xx codes, is treated as a
            // service error.
            if (code != 200) {
                response.close();
                throw new ApiCodeException(ApiResultConstant.CODE_SERVICE);
            }
            Type rawType = ((ParameterizedType) cbType).getRawType();
            final JsonReader jsonReader = new JsonReader(response.body().charStream());
            // Another parameterized raw type, such as List<User>, is never read and falls through
            // to CODE_JSON_RESOLVE_FAIL below.
            if (rawType == Bean.class) {
                Object parsed = Convert.fromJson(jsonReader, cbType);
                response.close();
                if ((parsed instanceof Bean)) {
                    Bean result = (Bean) parsed;
                    int resultCode = result.getCode();
                    String msg = result.getMessage();
                    // The success code and 10001 both reach the caller's onResponse; any other
                    // code throws with the server's message, which onError then toasts.
                    if (ApiResultConstant.SUCCESS.getCode() == resultCode) {
                        return (T) parsed;
                    }
                    if (10001 == resultCode) {
                        return (T) parsed;
                    }
                    throw new ApiCodeException(resultCode, msg);
                }
            }
            // Also reached when the parsed value is not a Bean, after the body was already closed
            // once.
            response.close();
            throw new ApiCodeException(ApiResultConstant.CODE_JSON_RESOLVE_FAIL);
        }
        throw new ApiCodeException(ApiResultConstant.CODE_JSON_UNDEFINED);
    }

    @Override
    public void onError(Call call,Exception error,int id) {
        if (error != null) {
            error.printStackTrace();
        }
        // These checks must stay ahead of the IOException branch, because UnknownHostException,
        // ConnectException and SocketTimeoutException are all IOException subclasses.
        if (error instanceof UnknownHostException || error instanceof ConnectException) {
            FLog.w("UnknownHostException onError", "网络连接失败，请连接网络");
            if (isShowToast) {
                App.showToast("网络连接失败，请连接网络");
            }
            return;
        }
        if (error instanceof SocketTimeoutException) {
            FLog.w("SocketTimeoutException onError","网络请求超时");
            if (isShowToast) {
                App.showToast("网络请求超时");
            }
            return;

        }
        if (error instanceof IOException) {
            FLog.w("网络请求异常:" + error.getMessage());
            if (isShowToast) {
                App.showToast("网络请求异常");
            }
            return;
        }
        if (error instanceof ApiCodeException) {
            FLog.w("网络请求api:" + error.getMessage());
            if (isShowToast) {
                // Unlike the other branches, the toast shows the exception's own message, e.g. the
                // server message from parseNetworkResponse.
                App.showToast(error.getMessage());
            }
            return;
        }

        // Any other exception type gets a generic retry message.
        FLog.w("网络请求异常:" + error.getMessage());
        if (isShowToast) {
            App.showToast("网络异常，请稍后重试");
        }
    }

}
