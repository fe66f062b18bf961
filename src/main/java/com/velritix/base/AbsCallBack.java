/*
 * Callback that reports success with no data, or failure with a status code and a message.
 */
package com.velritix.base;

public interface AbsCallBack {

    void onSuccess();

    void onFail(int status, String msg);

}
