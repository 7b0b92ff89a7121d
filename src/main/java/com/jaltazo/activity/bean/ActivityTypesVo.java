/*
 * Deserialized shape that holds ongoing activities in two lists, one per type code, each item
 * carrying an id and a name.
 */
package com.jaltazo.activity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 按活动类型编码（1营销、2爆款）分组的进行中活动
 */
public class ActivityTypesVo implements Serializable {
    private ActivityListBean activityList;

    public ActivityListBean getActivityList() {
        return activityList;
    }

    public static class ActivityListBean implements Serializable {
        /**
         * Both lists use ActivityTypeCode1Bean as their item type, including the list for code 2,
         * so items from either list are interchangeable.
         */
        private List<ActivityTypeCode1Bean> activityTypeCode_1;
        private List<ActivityTypeCode1Bean> activityTypeCode_2;

        public List<ActivityTypeCode1Bean> getActivityTypeCode_1() {
            return activityTypeCode_1;
        }

        public List<ActivityTypeCode1Bean> getActivityTypeCode_2() {
            return activityTypeCode_2;
        }

        /**
         * Read-only item whose id and name are filled only by deserialization, since it has no
         * setters.
         */
        public static class ActivityTypeCode1Bean implements Serializable {
            private String activityId;
            private String activityName;

            public String getActivityId() {
                return activityId;
            }

            public String getActivityName() {
                return activityName;
            }
        }
    }
}
