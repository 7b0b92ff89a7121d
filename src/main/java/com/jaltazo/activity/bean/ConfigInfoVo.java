/*
 * Configuration that BaseModel.getConfigData delivers to its observer; every value is exposed as
 * received, with no parsing.
 */
package com.jaltazo.activity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 配置数据：图片地址前缀、扫码入库的距离限制（公里）和活动类型字典
 */
public class ConfigInfoVo implements Serializable {
    private String imageUrlPrefix;
    /**
     * The distance limit is kept as text, so any numeric comparison has to parse it first.
     */
    private String distanceLimit;
    private List<ActivityListBean> activityList;

    public String getImageUrlPrefix() {
        return imageUrlPrefix;
    }

    public String getDistanceLimit() {
        return distanceLimit;
    }

    public List<ActivityListBean> getActivityList() {
        return activityList;
    }

    /**
     * It has the same code and name shape as ActivityTypeVo.ActivityTypesBean but is a separate
     * class, so the two cannot be used in place of each other.
     */
    public static class ActivityListBean implements Serializable {
        private String dicCode;
        private String dicName;

        public String getDicCode() {
            return dicCode;
        }

        public String getDicName() {
            return dicName;
        }
    }
}
