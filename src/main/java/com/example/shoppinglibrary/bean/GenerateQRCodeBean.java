/*
 * Wraps the mini-program code response as status, message and a data object.
 */
package com.example.shoppinglibrary.bean;

/**
 * 商品小程序码（mobile/ware/generateQRCode）
 */
public class GenerateQRCodeBean {
    private String status;
    private String msg;
    private QRCodeData data;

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

    public QRCodeData getData() {
        return data;
    }

    public void setData(QRCodeData data) {
        this.data = data;
    }

    /**
     * Carries only the QR code value, as a string.
     */
    public static class QRCodeData {
        private String wareQrCode;

        public String getWareQrCode() {
            return wareQrCode;
        }

        public void setWareQrCode(String wareQrCode) {
            this.wareQrCode = wareQrCode;
        }
    }
}
