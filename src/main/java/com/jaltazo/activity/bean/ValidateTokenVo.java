/*
 * Read-only result holding a boolean and a message. The getter is named isIsExistToken because it
 * is built from the field name isExistToken.
 */
package com.jaltazo.activity.bean;

import java.io.Serializable;

/**
 * token校验结果：isExistToken为false时message说明原因
 */
public class ValidateTokenVo implements Serializable {
    private boolean isExistToken;
    private String message;

    public boolean isIsExistToken() {
        return isExistToken;
    }

    public String getMessage() {
        return message;
    }
}
