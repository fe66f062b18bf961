/*
 * Wraps the Baidu OCR SDK to turn an image file into plain text. A one-time access-token setup
 * keeps the token string. Recognition then posts to the general text endpoint with that token in
 * the URL and reports to a ServiceListener. The token field is set only in the setup's success
 * callback, so recognition depends on that setup having completed.
 */
package raldator.doctorstonepatient.ocr;

import android.content.Context;
import android.util.Log;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.Word;
import com.baidu.ocr.sdk.model.WordSimple;
import com.baidu.ocr.sdk.utils.GeneralResultParser;
import com.baidu.ocr.sdk.utils.HttpUtil;

import java.io.File;

public class BaiduOcrService {

    private String token;
    private static BaiduOcrService INSTANCE;

    private BaiduOcrService() {
    }

    /**
     * Lazy creation without locking, so it is meant to be called from one thread.
     */
    public static BaiduOcrService getINSTANCE() {
        if (INSTANCE == null) {
            INSTANCE = new BaiduOcrService();
        }
        return INSTANCE;
    }


    /**
     * 使用明文ak，sk初始化。 该方式AK，SK会放在安装包中，可能被反编译
     */
    public void initAccessTokenWithAkSk(final Context context, String ak, String sk) {
        // When the SDK already holds a token, the listener is not called and the token field is
        // left as it is.
        if (OCR.getInstance().hasGotToken()) {
            return;
        }
        OCR.getInstance().initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                // The raw token is kept because recAccurate builds its own request URL, outside
                // the SDK's call helpers.
                token = result.getAccessToken();
                OCR.getInstance().initWithToken(context, result);
            }

            @Override
            public void onError(OCRError error) {
                Log.e("BaiduOcrHelper", error.getMessage());
            }
        }, context, ak, sk);
    }

    /**
     * 通用文字识别，识别出的文字按行拼接后回调
     */
    public void recAccurate(File image, final ServiceListener listener) {
        // 通用文字识别参数设置
        GeneralParams param = new GeneralParams();
        param.setDetectDirection(true);
        param.setVertexesLocation(true);
        param.setRecognizeGranularity("small");
        param.setImageFile(image);

        // 调用通用文字识别服务
        GeneralResultParser resultParser = new GeneralResultParser();
        // onBefore fires before the request, and onAfter follows either onResult or onError, so
        // every started call is bracketed. A null listener still sends the request but discards
        // the outcome.
        if (listener != null) {
            listener.onBefore();
        }
        HttpUtil.getInstance().post(urlAppendCommonParams("https://aip.baidubce.com/rest/2.0/ocr/v1/general?"), param, resultParser, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                if (listener != null) {
                    StringBuilder sb = new StringBuilder();
                    // Each recognized line is followed by a newline; lines "A" and "B" give
                    // "A\nB\n", and no words give an empty string. The cast assumes the parser
                    // produces Word objects.
                    for (WordSimple wordSimple : result.getWordList()) {
                        Word word = (Word) wordSimple;
                        sb.append(word.getWords());
                        sb.append("\n");
                    }
                    listener.onResult(sb.toString());
                    listener.onAfter();
                }
            }

            @Override
            public void onError(OCRError error) {
                if (listener != null) {
                    listener.onError(error.getMessage());
                    listener.onAfter();
                }
            }
        });
    }

    private String urlAppendCommonParams(String baseUrl) {
        // The base URL already ends in "?", so the first parameter is appended without a
        // separator; a null token is appended as the text "null".
        return new StringBuilder(baseUrl)
                .append("access_token=").append(token)
                .append("&aipSdk=").append("Android")
                .append("&aipSdkVersion=").append("1_3_3")
                .toString();
    }

    /**
     * Calls arrive in the order onBefore, then onResult or onError, then onAfter.
     */
    public interface ServiceListener {
        void onBefore();

        void onResult(String result);

        void onError(String error);

        void onAfter();
    }

}
