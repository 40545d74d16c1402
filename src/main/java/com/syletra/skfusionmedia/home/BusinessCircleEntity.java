/*
 * Represents one row of a multi-type list. getItemType returns one of the TYPE_ constants, which a
 * MultiItemEntity-based adapter uses to pick the row layout. The four lists hold the row's
 * content: live entries, short videos, selected items and products.
 */
package com.syletra.skfusionmedia.home;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.syletra.skfusionmedia.find.SelectedBean;
import com.syletra.skfusionmedia.livebroadcast.bean.LiveBean;
import com.syletra.skfusionmedia.livebroadcast.bean.ProductBean;
import com.syletra.skfusionmedia.livebroadcast.bean.ShortVideoBean;

import java.util.List;

public class BusinessCircleEntity implements MultiItemEntity {

    /**
     * Row type codes 0 to 4; the value passed to the constructor is what getItemType reports.
     */
    public static final int TYPE_ARTICLES= 0;
    public static final int TYPE_LIVE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_REVITALIZATION = 3;
    public static final int TYPE_HOT = 4;

    private int itemType;
    private List<LiveBean> list;
    private List<ShortVideoBean> shortVideoBeanList;
    private List<ProductBean> infos;
    private List<SelectedBean> selectedBeanList;

    /**
     * The argument order differs from the field order: live list, short videos, selected items,
     * and products last.
     */
    public BusinessCircleEntity(int itemType, List<LiveBean> list, List<ShortVideoBean> shortVideoBeanList,
                                List<SelectedBean> selectedBeanList,List<ProductBean> infos) {
        this.itemType = itemType;
        this.list = list;
        this.shortVideoBeanList = shortVideoBeanList;
        this.infos = infos;
        this.selectedBeanList = selectedBeanList;
    }

    public List<LiveBean> getList() {
        return list;
    }

    public void setList(List<LiveBean> list) {
        this.list = list;
    }

    /**
     * The only MultiItemEntity method; itemType has no setter, so a row keeps the type it was
     * built with.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public List<ShortVideoBean> getShortVideoBeanList() {
        return shortVideoBeanList;
    }

    public void setShortVideoBeanList(List<ShortVideoBean> shortVideoBeanList) {
        this.shortVideoBeanList = shortVideoBeanList;
    }

    public List<ProductBean> getInfos() {
        return infos;
    }

    public void setInfos(List<ProductBean> infos) {
        this.infos = infos;
    }

    public List<SelectedBean> getSelectedBeanList() {
        return selectedBeanList;
    }

    public void setSelectedBeanList(List<SelectedBean> selectedBeanList) {
        this.selectedBeanList = selectedBeanList;
    }
}
