/*
 * Holds the agreement content as a single string read from the response.
 */
package com.jaltazo.activity.bean;

import java.io.Serializable;

/**
 * 用户协议（HTML）
 */
public class ProtocolVo implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }
}
