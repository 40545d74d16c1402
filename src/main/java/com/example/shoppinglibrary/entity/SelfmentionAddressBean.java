/*
 * Carries a single url string, null until set.
 */
package com.example.shoppinglibrary.entity;

public class SelfmentionAddressBean {
    String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
