/*
 * A serializable base class for response data, with one mutable successMessage field that stays
 * null until it is set.
 */
package com.beltelix.networksdk.model;

import java.io.Serializable;

/**
 * 功能描述：data的基类，ComposeEntityData把成功时服务器的message放到successMessage中
 */
public class BaseInfo implements Serializable {
    private String successMessage;

    public String getSuccessMessage() {
        return successMessage;
    }

    public void setSuccessMessage(String successMessage) {
        this.successMessage = successMessage;
    }
}
