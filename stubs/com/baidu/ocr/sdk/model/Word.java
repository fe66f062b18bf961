// Stand-in for the Baidu OCR Android SDK (com.baidu.ocr.sdk), a vendor jar not on Maven Central; recognition runs locally with tesseract.
package com.baidu.ocr.sdk.model;

/** A recognised line as returned in GeneralResult (the stand-in has no location data). */
public class Word extends WordSimple {
}
