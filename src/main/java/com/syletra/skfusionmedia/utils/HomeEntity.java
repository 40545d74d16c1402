/*
 * Pairs a ColumnListBean with one of the TYPE_ view-type constants, so that a multi-item list
 * adapter can pick a layout for each row through getItemType.
 */
package com.syletra.skfusionmedia.utils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.syletra.skfusionmedia.livebroadcast.bean.ColumnListBean;

/**
 * 实体类, 实现[多种ViewType]
 */
public class HomeEntity implements MultiItemEntity {

    public static final int TYPE_SERIES = 1;// 系列列表
    public static final int TYPE_PESALE = 2;
    public static final int TYPE_CENTER = 3; // 中间banner
    public static final int TYPE_VIDEO = 4;
    public static final int TYPE_BIGSCREEN = 5;// 大屏

    /**
     * This is set only by the two-argument constructor; the no-argument constructor leaves it 0,
     * which matches none of the TYPE_ constants.
     */
    private int itemType;
    private ColumnListBean columnListBean;

    public HomeEntity() {
    }


    public HomeEntity(int itemType, ColumnListBean columnListBean) {
        this.itemType = itemType;
        this.columnListBean = columnListBean;
    }


    @Override
    public int getItemType() {
        return itemType;
    }

    public ColumnListBean getColumnListBean() {
        return columnListBean;
    }
}
