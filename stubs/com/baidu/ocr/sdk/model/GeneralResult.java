// Stand-in for the Baidu OCR Android SDK (com.baidu.ocr.sdk), a vendor jar not on Maven Central; recognition runs locally with tesseract.
package com.baidu.ocr.sdk.model;

import java.util.ArrayList;
import java.util.List;

/** The recognised lines, top to bottom; each element is a Word. */
public class GeneralResult {

    private final List<Word> wordList = new ArrayList<>();

    public List<? extends WordSimple> getWordList() {
        return wordList;
    }

    public void addWord(Word word) {
        wordList.add(word);
    }
}
