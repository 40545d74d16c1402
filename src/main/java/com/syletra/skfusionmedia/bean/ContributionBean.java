/*
 * Holds a contribution ranking response: a status string plus a data object that wraps the list of
 * ContributionInfo entries. ContributionAdapter reads one ContributionInfo per row.
 */
package com.syletra.skfusionmedia.bean;

import java.math.BigDecimal;
import java.util.List;

public class ContributionBean {

    String status;
    ContributionData data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ContributionData getData() {
        return data;
    }

    public void setData(ContributionData data) {
        this.data = data;
    }

    /**
     * An inner class rather than a static one, so creating one directly in code needs an enclosing
     * ContributionBean instance.
     */
    public class ContributionData {
        List<ContributionInfo> list;

        public List<ContributionInfo> getList() {
            return list;
        }

        public void setList(List<ContributionInfo> list) {
            this.list = list;
        }

    }
    /**
     * One ranked entry; ContributionAdapter displays nickname, headImg and fsb, and fsb must be
     * set because the adapter compares it against 10000.
     */
    public class ContributionInfo {
        String rewardUserId;
        BigDecimal fmi;
        BigDecimal fsb;
        String nickname;
        String headImg;

        public String getRewardUserId() {
            return rewardUserId;
        }

        public void setRewardUserId(String rewardUserId) {
            this.rewardUserId = rewardUserId;
        }

        public BigDecimal getFmi() {
            return fmi;
        }

        public void setFmi(BigDecimal fmi) {
            this.fmi = fmi;
        }

        public BigDecimal getFsb() {
            return fsb;
        }

        public void setFsb(BigDecimal fsb) {
            this.fsb = fsb;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }
    }

}
