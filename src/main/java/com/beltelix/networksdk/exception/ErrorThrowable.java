/*
 * An exception with a numeric code and optional string data. The message also goes to Exception,
 * so getMessage returns it, and the two-argument constructor leaves data null.
 */
package com.beltelix.networksdk.exception;

/**
 * 功能描述：网络请求的统一错误，code为服务器或ResponseHandler给出的错误码，data为附带的数据（如298时的查询key）
 */
public class ErrorThrowable extends Exception {
    public final int code;
    public final String message;
    public final String data;

    public ErrorThrowable(int code, String message) {
        this(code, message, null);
    }

    public ErrorThrowable(int code, String message, String data) {
        super(message);
        this.code = code;
        this.message = message;
        this.data = data;
    }
}
