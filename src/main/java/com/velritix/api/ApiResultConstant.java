/*
 * Fixed set of result codes, each paired with the message shown for it; getCode and getMessage
 * feed the ApiCodeException constructor that takes a constant.
 */
package com.velritix.api;

/**
 * 接口返回码常量: 200 成功, 其余为客户端解析时产生的错误码
 */
public enum ApiResultConstant {

    SUCCESS(200, "成功"),
    CODE_SERVICE(-100, "服务器异常，请稍后重试"),
    CODE_JSON_UNDEFINED(-101, "数据类型未定义"),
    CODE_JSON_RESOLVE_FAIL(-102, "数据解析失败");

    private final int code;
    private final String message;

    ApiResultConstant(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
