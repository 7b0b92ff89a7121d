/*
 * Holds only the attachment id returned after an upload.
 */
package com.jaltazo.activity.bean;

import java.io.Serializable;

/**
 * 上传图片得到的附件
 */
public class UpLoadVo implements Serializable {
    private String id;

    public String getId() {
        return id;
    }
}
