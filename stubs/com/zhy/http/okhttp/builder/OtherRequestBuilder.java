// Stand-in for the okhttputils library (com.zhy:okhttputils): PUT / DELETE builder.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.RequestBody;

/** Sends requestBody with the given method; PUT without a body sends an empty one. */
public class OtherRequestBuilder extends OkHttpRequestBuilder<OtherRequestBuilder> {

    private final String method;
    private RequestBody requestBody;

    public OtherRequestBuilder(String method) {
        this.method = method;
    }

    public OtherRequestBuilder requestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body = requestBody;
        if (body == null && "PUT".equals(method)) {
            body = RequestBody.create(null, "");
        }
        return new RequestCall(newRequestBuilder(url).method(method, body).build(), 0);
    }
}
