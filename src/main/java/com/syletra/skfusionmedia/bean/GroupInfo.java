/*
 * Holds one product group as plain fields with accessors, plus a select flag for marking an entry.
 * Groups link into a hierarchy through level and upGroupId. Being Serializable and Cloneable lets
 * instances be written out or shallow-copied through Object.clone.
 */
package com.syletra.skfusionmedia.bean;

import java.io.Serializable;

/**
 * No clone method is declared here, and Object.clone is protected. A copy can therefore only be
 * made from this class or a subclass, and it shares its String references with the source.
 */
public class GroupInfo implements Serializable, Cloneable {// 分组信息
    int wareGroupId;
    String wareGroupName;
    int showStatus;// 显示状态 1显示 2不显示
    String picUrl;// 图片url
    int recommend;//2、不推荐 1 推荐
    int level;//团级 3级团
    int upGroupId; //父团id
    int isSpecial;//是否特殊礼包 1否 2是
    int wareCount;
    int saleCount;
    /**
     * mchId is a long, unlike the int group ids beside it.
     */
    long mchId;
    /**
     * Both times are kept as Strings, so no date parsing or time zone handling happens here.
     */
    String createTime, updateTime;
    int delFlag, version;
    /**
     * listType and the three ordering fields are plain ints that default to 0. Nothing here sorts
     * by them or checks them for duplicates.
     */
    int listType,indexOfType1,indexOfType2,indexOf;
    /**
     * select defaults to false and is the only boolean. Its getter follows the isSelect naming
     * rather than getSelect.
     */
    boolean select;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getWareGroupId() {
        return wareGroupId;
    }

    public void setWareGroupId(int wareGroupId) {
        this.wareGroupId = wareGroupId;
    }

    public String getWareGroupName() {
        return wareGroupName;
    }

    public void setWareGroupName(String wareGroupName) {
        this.wareGroupName = wareGroupName;
    }

    public int getIndexOfType1() {
        return indexOfType1;
    }

    public void setIndexOfType1(int indexOfType1) {
        this.indexOfType1 = indexOfType1;
    }

    public int getIndexOfType2() {
        return indexOfType2;
    }

    public void setIndexOfType2(int indexOfType2) {
        this.indexOfType2 = indexOfType2;
    }

    public int getIndexOf() {
        return indexOf;
    }

    public void setIndexOf(int indexOf) {
        this.indexOf = indexOf;
    }

    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public int getWareCount() {
        return wareCount;
    }

    public void setWareCount(int wareCount) {
        this.wareCount = wareCount;
    }

    public int getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(int saleCount) {
        this.saleCount = saleCount;
    }

    public long getMchId() {
        return mchId;
    }

    public void setMchId(long mchId) {
        this.mchId = mchId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getUpGroupId() {
        return upGroupId;
    }

    public void setUpGroupId(int upGroupId) {
        this.upGroupId = upGroupId;
    }

    public int getIsSpecial() {
        return isSpecial;
    }

    public void setIsSpecial(int isSpecial) {
        this.isSpecial = isSpecial;
    }
}
