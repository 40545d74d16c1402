/*
 * Mutable holder of String values with a plain getter and setter for each and no validation. The
 * fields are package-private, so other classes in this package can also read and write them
 * directly. Apart from coverurl, unset fields stay null.
 */
package com.example.shoppinglibrary.bean;

public class BillBean {
    String UserHead;
    String path;
    String typename;
    String authorname;
    /**
     * Starts as an empty string rather than null, so getCoverurl returns "" until a cover is set,
     * while the other fields return null.
     */
    String coverurl = "";
    String qrcode;
    String share_title;

    public String getUserHead() {
        return UserHead;
    }

    /**
     * Assigns the capitalised UserHead field; no this. prefix is needed because the parameter name
     * differs in case.
     */
    public void setUserHead(String userHead) {
        UserHead = userHead;
    }

    /**
     * mchId and price are Strings, so any numeric use must parse them and handle null first.
     */
    String mchId;
    String price;
    String pictures;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getAuthorname() {
        return authorname;
    }

    public void setAuthorname(String authorname) {
        this.authorname = authorname;
    }

    public String getCoverurl() {
        return coverurl;
    }

    public void setCoverurl(String coverurl) {
        this.coverurl = coverurl;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getMchId() {
        return mchId;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPictures() {
        return pictures;
    }

    public void setPictures(String pictures) {
        this.pictures = pictures;
    }
}
