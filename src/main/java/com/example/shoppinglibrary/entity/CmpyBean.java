/*
 * Wraps the shop info response as status, message and the shop details in data.
 */
package com.example.shoppinglibrary.entity;

/**
 * 店铺信息（mobile/company/getCmpyInfo）
 */
public class CmpyBean {
    private String status;
    private String msg;
    private CmpyData data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public CmpyData getData() {
        return data;
    }

    public void setData(CmpyData data) {
        this.data = data;
    }

    /**
     * 店铺资料；servicePhone 为拨打的客服电话，phone 非空才允许拨打
     */
    public static class CmpyData {
        /**
         * A string here, while CouponAllBean.CouponData stores mchId as a long, so matching them
         * needs a conversion.
         */
        private String mchId;
        /**
         * Logo image URL, kept as a plain string.
         */
        private String logoUrl;
        private String simpCmpyName;
        private String shortRemark;
        /**
         * Checked for being non-empty, per the class comment, but the number that is dialed is
         * servicePhone.
         */
        private String phone;
        private String servicePhone;

        public String getMchId() {
            return mchId;
        }

        public void setMchId(String mchId) {
            this.mchId = mchId;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public String getSimpCmpyName() {
            return simpCmpyName;
        }

        public void setSimpCmpyName(String simpCmpyName) {
            this.simpCmpyName = simpCmpyName;
        }

        public String getShortRemark() {
            return shortRemark;
        }

        public void setShortRemark(String shortRemark) {
            this.shortRemark = shortRemark;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getServicePhone() {
            return servicePhone;
        }

        public void setServicePhone(String servicePhone) {
            this.servicePhone = servicePhone;
        }

    }

}
