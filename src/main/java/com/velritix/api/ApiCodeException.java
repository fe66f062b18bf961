/*
 * Checked exception carrying an API business error as a numeric code plus the message, built from
 * raw values or from an ApiResultConstant.
 */
package com.velritix.api;

/**
 * 接口返回的业务错误: 服务器的 code 和 message
 */
public class ApiCodeException extends Exception {

    private final int code;

    public ApiCodeException(int code, String message) {
        super(message);
        this.code = code;
    }

    /**
     * Copies the constant's code and message, e.g. CODE_SERVICE gives code -100.
     */
    public ApiCodeException(ApiResultConstant constant) {
        this(constant.getCode(), constant.getMessage());
    }

    public int getCode() {
        return code;
    }
}
