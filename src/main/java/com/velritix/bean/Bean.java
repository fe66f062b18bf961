/*
 * Holds one response's status code, message and typed payload, exposed through getters only.
 */
package com.velritix.bean;

/**
 * 接口返回的外层结构 {"code","message","result"}
 */
public class Bean<T> {

    private int code;
    private String message;
    private T result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }
}
