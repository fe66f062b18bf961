// Stand-in for the Baidu OCR Android SDK (com.baidu.ocr.sdk), a vendor jar not on Maven Central; recognition runs locally with tesseract.
package com.baidu.ocr.sdk.utils;

import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.Word;

/** Turns the recogniser's text output into a GeneralResult: one Word per non-blank line. */
public class GeneralResultParser {

    public GeneralResult parse(String text) {
        GeneralResult result = new GeneralResult();
        for (String line : text.split("\\r?\\n")) {
            // tesseract puts spaces between Chinese characters; the cloud service does not.
            String trimmed = line.replaceAll("(?<=[\\u4e00-\\u9fff])\\s+(?=[\\u4e00-\\u9fff])", "").trim();
            if (!trimmed.isEmpty()) {
                Word word = new Word();
                word.setWords(trimmed);
                result.addWord(word);
            }
        }
        return result;
    }
}
