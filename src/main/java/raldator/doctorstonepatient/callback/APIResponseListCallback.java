package raldator.doctorstonepatient.callback;

import com.alibaba.fastjson.JSON;
import com.velritix.api.ApiResultConstant;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import raldator.doctorstonepatient.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * List variant: result is parsed with fastjson into a List of clazz.
 */
public abstract class APIResponseListCallback<T> extends Callback<ResponseListWrapper<T>> {

    private Class<T> clazz;

    public APIResponseListCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public ResponseListWrapper<T> parseNetworkResponse(Response response, int id) throws Exception {
        ResponseListWrapper<T> wrapper = new ResponseListWrapper<>();
        String string = response.body().string();
        JSONObject jsonObject = new JSONObject(string);
        int code = jsonObject.getInt("code");
        String message = jsonObject.getString("message");
        wrapper.setCode(code);
        wrapper.setMessage(message);
        try {
            List<T> ts = JSON.parseArray(jsonObject.getString("result"), clazz);
            wrapper.setResult(ts);
        } catch (Exception e) {
            // A missing or invalid result array keeps the server's code and sets a null result;
            // on a success code it is a parse error, and the call fails with it.
            if (code == ApiResultConstant.SUCCESS.getCode()) {
                throw e;
            }
            wrapper.setResult(null);
        }
        return wrapper;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // Every failure, 503 included, shows the same generic toast.
        ToastUtil.getInstance().showToast("网络异常，请稍后重试");
    }

}
