/*
 * Holds one audit status that is kept as text and never parsed to a number.
 */
package com.jaltazo.activity.bean;

import java.io.Serializable;

/**
 * 门店信息更正申请的审核状态：0待审核，1通过，2不通过
 */
public class AuditStatusVo implements Serializable {
    private String auditStatus;

    public String getAuditStatus() {
        return auditStatus;
    }
}
