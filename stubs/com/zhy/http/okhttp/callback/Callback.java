// Stand-in for the okhttputils library (com.zhy:okhttputils): its request callback.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * parseNetworkResponse runs on the okhttp worker thread (only for 2xx responses); onBefore,
 * then onResponse or onError, then onAfter are delivered in that order on the main thread.
 * id is the request id (0, no caller sets one).
 */
public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
