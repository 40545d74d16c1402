/*
 * Wraps one public sonname string, the entry type listed by ShopGroupBean.
 */
package com.example.shoppinglibrary.entity;

public class ShopSonBean {
    public String sonname;

    public String getSonname() {
        return sonname;
    }

    public void setSonname(String sonname) {
        this.sonname = sonname;
    }
}
