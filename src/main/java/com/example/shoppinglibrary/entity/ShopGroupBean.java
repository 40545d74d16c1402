/*
 * Pairs a group name with a list of ShopSonBean entries; both fields are public, so callers may
 * skip the accessors.
 */
package com.example.shoppinglibrary.entity;

import java.util.List;

public class ShopGroupBean {
    //商品描述，配送服务，物流评价 详情
    public String groupname;
    public List<ShopSonBean> taginfos;

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public List<ShopSonBean> getTaginfos() {
        return taginfos;
    }

    public void setTaginfos(List<ShopSonBean> taginfos) {
        this.taginfos = taginfos;
    }
}
