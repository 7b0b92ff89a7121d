/*
 * Holds the latest build and the update URL as strings read from the version check response.
 */
package com.jaltazo.activity.bean;

import java.io.Serializable;

/**
 * 版本检查服务返回的最新版本
 */
public class CheckVersionVo implements Serializable {
    private String build;
    private String update_url;

    public String getBuild() {
        return build;
    }

    public String getUpdate_url() {
        return update_url;
    }
}
