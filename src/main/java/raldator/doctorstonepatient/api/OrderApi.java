/*
 * Lists orders, creates them and changes their state on the order service. Creation sends the
 * OrderItem, serialized by Gson, as a JSON body. cancel, remove and receive are GETs that put the
 * action and the order id in the path. Each call reads App.token for the Authorization header and
 * reports through its callback.
 */
package raldator.doctorstonepatient.api;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import raldator.doctorstonepatient.App;
import raldator.doctorstonepatient.bean.Order;
import raldator.doctorstonepatient.bean.OrderItem;
import raldator.doctorstonepatient.bean.OrderResult;
import raldator.doctorstonepatient.callback.APIResponseCallback;

import okhttp3.MediaType;

/**
 * desc:  订单模块
 */

public class OrderApi {

    /**
     * page and size are already strings here and are sent without conversion.
     */
    public static void getOrderList(String page, String size, APIResponseCallback<OrderResult> callback) {

        OkHttpUtils.get()
                .url(UrlContact.order)
                .addParams("page", page)
                .addParams("size", size)
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    public static void createOrder(OrderItem order, APIResponseCallback<Order> callback) {

        // A new Gson is made for each call, and serialization uses the declared OrderItem type.
        Gson gson = new Gson();

        OkHttpUtils.postString()
                .url(UrlContact.order)
                .mediaType(MediaType.parse("application/json"))
                .content(gson.toJson(order, OrderItem.class))
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    /**
     * The three state changes share one shape: the order URL, then /cancel/, /remove/ or
     * /receive/, then the id. For example, id 42 gives /cancel/42.
     */
    public static void cancel(int id, APIResponseCallback<String> callback) {

        OkHttpUtils.get()
                .url(UrlContact.order + "/cancel/" + id)
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    public static void remove(int id, APIResponseCallback<String> callback) {

        OkHttpUtils.get()
                .url(UrlContact.order + "/remove/" + id)
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }

    public static void receive(int id, APIResponseCallback<String> callback) {

        OkHttpUtils.get()
                .url(UrlContact.order + "/receive/" + id)
                .addHeader("Authorization", App.token)
                .build()
                .execute(callback);
    }
}
