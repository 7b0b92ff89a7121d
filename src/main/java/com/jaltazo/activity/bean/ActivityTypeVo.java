/*
 * Serializable holder for a list of activity type dictionary entries, each pairing a code with a
 * display name.
 */
package com.jaltazo.activity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 下单页的活动类型字典，每个类型一个标签页
 */
public class ActivityTypeVo implements Serializable {
    private List<ActivityTypesBean> activityTypes;

    /**
     * There is no setter for the list and no null guard, so callers get null when the field was
     * never filled.
     */
    public List<ActivityTypesBean> getActivityTypes() {
        return activityTypes;
    }

    public static class ActivityTypesBean implements Serializable {
        private String dicCode;
        private String dicName;

        public String getDicCode() {
            return dicCode;
        }

        public void setDicCode(String dicCode) {
            this.dicCode = dicCode;
        }

        public String getDicName() {
            return dicName;
        }

        public void setDicName(String dicName) {
            this.dicName = dicName;
        }
    }
}
