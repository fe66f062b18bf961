/*
 * Callback that turns an HTTP response into a ResponseWrapper of the given class: code and message
 * are read from the JSON body, then the result field is mapped with Gson. A result that is missing
 * or fails to map leaves the result null while keeping code and message, so callers must check
 * both. Network errors become a toast, with a separate message for throttling.
 */
package raldator.doctorstonepatient.callback;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import raldator.doctorstonepatient.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public abstract class APIResponseCallback<T> extends Callback<ResponseWrapper<T>> {

    private Class<T> clazz;

    public APIResponseCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public ResponseWrapper<T> parseNetworkResponse(Response response, int id) throws Exception {
        // The body can be read only once, so its text is kept in a local.
        String string = response.body().string();
        ResponseWrapper<T> wrapper = new ResponseWrapper<>();
        JSONObject jsonObject = new JSONObject(string);
        // A body without code or message throws here and fails the whole parse, unlike a bad
        // result field.
        int code = jsonObject.getInt("code");
        String message = jsonObject.getString("message");
        wrapper.setCode(code);
        wrapper.setMessage(message);
        try {
            String result = jsonObject.getString("result");
            T t = new Gson().fromJson(result, clazz);
            wrapper.setResult(t);
        } catch (Exception e) {
            wrapper.setResult(null);
        }
        return wrapper;
    }
    @Override
    public void onError(Call call, Exception e, int id) {
        if (e==null){
            ToastUtil.getInstance().showToast("网络异常，请稍后重试");
            return;
        }
        if (e.getMessage()==null){
            ToastUtil.getInstance().showToast("网络异常，请稍后重试");
            return;
        }
        // Throttling is detected by an id of 503 or by the status text inside the exception
        // message.
        if(id == 503||e.getMessage().contains("reponse's code is : 503")){
            ToastUtil.getInstance().showToast("操作过于频繁, 请稍后再试");
        }else{
            ToastUtil.getInstance().showToast("网络异常，请稍后重试");
        }

    }


}
