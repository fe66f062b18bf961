// Stand-in for the Baidu OCR Android SDK (com.baidu.ocr.sdk), a vendor jar not on Maven Central; recognition runs locally with tesseract.
package com.baidu.ocr.sdk.model;

public class AccessToken {

    private final String accessToken;

    public AccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
