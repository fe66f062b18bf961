// Stand-in for the Baidu OCR Android SDK (com.baidu.ocr.sdk), a vendor jar not on Maven Central; recognition runs locally with tesseract.
package com.baidu.ocr.sdk.utils;

import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralParams;
import com.baidu.ocr.sdk.model.GeneralResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Runs a general recognition request. Instead of posting to url (the cloud service), the stand-in
 * runs "tesseract <image> stdout -l chi_sim+eng" on a background thread and parses its output;
 * the result or error is delivered on the main thread.
 */
public class HttpUtil {

    private static HttpUtil instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized HttpUtil getInstance() {
        if (instance == null) {
            instance = new HttpUtil();
        }
        return instance;
    }

    public void post(String url, final GeneralParams params, final GeneralResultParser parser,
                     final OnResultListener<GeneralResult> listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final GeneralResult result = parser.parse(recognize(params.getImageFile()));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(result);
                        }
                    });
                } catch (final OCRError error) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(error);
                        }
                    });
                }
            }
        }, "ocr-tesseract").start();
    }

    private String recognize(File image) throws OCRError {
        if (image == null || !image.isFile()) {
            throw new OCRError("image file not found: " + image);
        }
        try {
            // Unlike the Baidu SDK, which sends the image over the network, this needs a tesseract
            // program with chi_sim and eng language data on the path; if it is missing or exits
            // non-zero, the listener gets an OCRError.
            Process process = new ProcessBuilder("tesseract", image.getAbsolutePath(), "stdout", "-l", "chi_sim+eng").start();
            process.getOutputStream().close();
            String text = readAll(process.getInputStream());
            String errors = readAll(process.getErrorStream());
            int exit = process.waitFor();
            if (exit != 0) {
                throw new OCRError("tesseract failed (" + exit + "): " + errors.trim());
            }
            return text;
        } catch (IOException e) {
            throw new OCRError("tesseract could not run: " + e.getMessage(), e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new OCRError("recognition interrupted", e);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
