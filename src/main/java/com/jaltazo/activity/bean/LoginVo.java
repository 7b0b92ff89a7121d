/*
 * Login response with a token, a user type, an int login way, a selection flag and the shop list.
 * Its ShopListBean is also the result type of BaseModel.getShopInfoExtend. Every field is
 * read-only and filled by deserialization.
 */
package com.jaltazo.activity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 登录结果：会话token、账号类型、登录方式，以及账号下的门店（多于一个时needSelected为1，需选择门店）
 */
public class LoginVo implements Serializable {
    /**
     * BaseModel.selectShop and getShopInfoExtend both take a token string and a shop id, and this
     * token and ShopListBean.shopId are strings of matching type.
     */
    private String token;
    private String userType;
    /**
     * Kept as an int, which matches the loginWay parameter type of BaseModel.getShopInfoExtend.
     */
    private int loginWay;
    private int needSelected;
    /**
     * Unlike MessageVo.getRows, the getter returns the stored list directly, so an absent list
     * arrives as null.
     */
    private List<ShopListBean> shopList;

    public String getToken() {
        return token;
    }

    public String getUserType() {
        return userType;
    }

    public int getLoginWay() {
        return loginWay;
    }

    public int getNeedSelected() {
        return needSelected;
    }

    public List<ShopListBean> getShopList() {
        return shopList;
    }

    /** 门店信息（auditStatus：0待审核，1通过，2不通过） */
    public static class ShopListBean implements Serializable {
        private String shopId;
        private String shopName;
        private String shopFlowNumber;
        private String shopGradeName;
        private String customerServicePhone;
        private String showPicPath;
        private String chargeMan;
        private String addressProvince;
        private String addressCity;
        private String addressCounty;
        private String addressDetail;
        private String phone;
        private String shopCreateTime;
        /**
         * The status is a string, like AuditStatusVo's, so compare it with equals rather than with
         * ==.
         */
        private String auditStatus;
        /**
         * Both coordinates are strings and must be parsed before any distance math.
         */
        private String mapLatitude;
        private String mapLongitude;

        public String getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public String getShopFlowNumber() {
            return shopFlowNumber;
        }

        public String getShopGradeName() {
            return shopGradeName;
        }

        public String getCustomerServicePhone() {
            return customerServicePhone;
        }

        public String getShowPicPath() {
            return showPicPath;
        }

        public String getChargeMan() {
            return chargeMan;
        }

        public String getAddressProvince() {
            return addressProvince;
        }

        public String getAddressCity() {
            return addressCity;
        }

        public String getAddressCounty() {
            return addressCounty;
        }

        public String getAddressDetail() {
            return addressDetail;
        }

        public String getPhone() {
            return phone;
        }

        public String getShopCreateTime() {
            return shopCreateTime;
        }

        public String getAuditStatus() {
            return auditStatus;
        }

        public String getMapLatitude() {
            return mapLatitude;
        }

        public String getMapLongitude() {
            return mapLongitude;
        }
    }
}
