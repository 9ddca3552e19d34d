package com.meldavel.net;

import com.google.gson.annotations.Expose;

/**
 * The JSON envelope of every answer: {"code":..., "msg":..., "data":{...}}.
 */
public class BaseNetResponse<T> {
    @Expose
    private int code;
    @Expose
    private String msg;
    @Expose
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
