/*
 * Banner slide holding a name, an image URL, an int link type and the target fields used for each
 * link type, all read-only.
 */
package com.jaltazo.activity.bean;

import java.io.Serializable;

/**
 * 首页轮播图（XBanner的数据）：linkType 1跳转到activityType对应的活动页，2打开url网页
 */
public class SlideVo implements Serializable {
    private String name;
    private String imageUrl;
    private int linkType;
    private String url;
    private String activityType;
    private String promotionActivityId;

    /**
     * Returns imageUrl under the name getXBannerUrl; the class has no getImageUrl.
     */
    public String getXBannerUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public int getLinkType() {
        return linkType;
    }

    public String getUrl() {
        return url;
    }

    public String getActivityType() {
        return activityType;
    }

    public String getPromotionActivityId() {
        return promotionActivityId;
    }
}
