/*
 * Holds the recommended business-area response in the nested shape status + data.list. The outer
 * object carries the status string and a BusinessData, whose list holds one BusinessInfos per area
 * with its id, name and logo address. All three classes only store values through getters and
 * setters, and any field left unset stays null.
 */
package com.syletra.skfusionmedia.bean;

import java.util.List;

/**
 * 推荐商圈（mobile/businessarea/getList）：status + data.list。
 */
public class BusinessBean {
    private String status;
    private BusinessData data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public BusinessData getData() {
        return data;
    }

    public void setData(BusinessData data) {
        this.data = data;
    }

    /**
     * data：商圈列表
     */
    public static class BusinessData {
        /**
         * Callers reach an area as getData().getList().get(i), so both data and list need null
         * checks first.
         */
        private List<BusinessInfos> list;

        public List<BusinessInfos> getList() {
            return list;
        }

        public void setList(List<BusinessInfos> list) {
            this.list = list;
        }
    }

    /**
     * 商圈
     */
    public static class BusinessInfos {
        /** 商圈id */
        private String businessAreaId;
        /** 商圈名称 */
        private String businessAreaName;
        /** 商圈logo */
        private String businessAreaLogo;

        public String getBusinessAreaId() {
            return businessAreaId;
        }

        public void setBusinessAreaId(String businessAreaId) {
            this.businessAreaId = businessAreaId;
        }

        public String getBusinessAreaName() {
            return businessAreaName;
        }

        public void setBusinessAreaName(String businessAreaName) {
            this.businessAreaName = businessAreaName;
        }

        public String getBusinessAreaLogo() {
            return businessAreaLogo;
        }

        public void setBusinessAreaLogo(String businessAreaLogo) {
            this.businessAreaLogo = businessAreaLogo;
        }
    }
}
