/*
 * A generic reply envelope whose public fields Gson fills by name, so they must match the JSON
 * keys code, message and data.
 */
package com.beltelix.networksdk.model;

/**
 * 功能描述：服务器返回的统一结构 {"code":..., "message":..., "data":...}
 */
public class Response<T> {
    public int code;
    public String message;
    public T data;

    /**
     * 200为成功；其余（如298需继续查询）都交给调用方按错误处理
     */
    public boolean isSuccess() {
        return code == 200;
    }
}
