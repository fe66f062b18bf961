// Stand-in for the Baidu OCR Android SDK (com.baidu.ocr.sdk), a vendor jar not on Maven Central; recognition runs locally with tesseract.
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

public interface OnResultListener<T> {
    void onResult(T result);

    void onError(OCRError error);
}
