/*
 * Generic holder for a response envelope whose result is a list of T. It has no logic, and the
 * code and message are kept as received.
 */
package raldator.doctorstonepatient.callback;

import java.util.List;

/**
 * Parsed envelope {"code","message","result"}, result as a list (see APIResponseListCallback).
 */
public class ResponseListWrapper<T> {

    private int code;
    private String message;
    /**
     * Null until setResult is called, so callers should check it before iterating.
     */
    private List<T> result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<T> getResult() {
        return result;
    }

    public void setResult(List<T> result) {
        this.result = result;
    }
}
