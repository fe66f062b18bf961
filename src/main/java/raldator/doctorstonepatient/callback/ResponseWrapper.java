/*
 * Generic holder for a response envelope whose result is a single T, the one-object counterpart of
 * ResponseListWrapper.
 */
package raldator.doctorstonepatient.callback;

/**
 * Parsed envelope {"code","message","result"}, result as one object (see APIResponseCallback).
 */
public class ResponseWrapper<T> {

    /**
     * A primitive int, so a missing code reads as 0.
     */
    private int code;
    private String message;
    private T result;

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

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
