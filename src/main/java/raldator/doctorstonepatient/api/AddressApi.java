/*
 * Reads and saves the user's delivery address through the order service's address path. Both
 * methods read the shared App.token when they are called and put it in the Authorization header,
 * so a token must be set first. Results come back only through the supplied callback.
 */
package raldator.doctorstonepatient.api;

import com.zhy.http.okhttp.OkHttpUtils;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.bean.Address;
import raldator.doctorstonepatient.callback.APIResponseCallback;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc:  地址模块Api
 */

public class AddressApi {

    public static void createOrUpdataAddress(String receiver, String mobile, String address, APIResponseCallback<String> callback){
        // The body is a JSON object with the keys receiver, mobile and address. The same POST is
        // sent whether or not an address already exists.
        JSONObject object = new JSONObject();
        try {
            object.put("receiver",receiver);
            object.put("mobile",mobile);
            object.put("address",address);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .postString()
                .url(UrlContact.order + "/address")
                .mediaType(MediaType.parse("application/json"))
                .content(object.toString())
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    /**
     * Sends a GET to the same address path, and the callback parses the reply into an Address.
     */
    public static void getAddress(APIResponseCallback<Address> callback){

        OkHttpUtils.get()
                .url(UrlContact.order + "/address")
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }
}
