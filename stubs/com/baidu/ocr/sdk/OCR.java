// Stand-in for the Baidu OCR Android SDK (com.baidu.ocr.sdk), a vendor jar not on Maven Central; recognition runs locally with tesseract.
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.model.AccessToken;

import java.util.UUID;

/**
 * Holds the access token. The stand-in has no cloud service to ask: initAccessTokenWithAkSk
 * makes a local token and hands it to the listener at once.
 */
public class OCR {

    private static OCR instance;
    private AccessToken accessToken;

    public static synchronized OCR getInstance() {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public boolean hasGotToken() {
        return accessToken != null;
    }

    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        accessToken = new AccessToken("local." + UUID.randomUUID().toString().replace("-", ""));
        listener.onResult(accessToken);
    }

    public void initWithToken(Context context, AccessToken token) {
        this.accessToken = token;
    }
}
