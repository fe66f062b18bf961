// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.EMCallBack (in-process replacement, no vendor server).
package com.hyphenate;

/**
 * Result of an asynchronous client call (login, logout); called on the SDK's background thread.
 */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
