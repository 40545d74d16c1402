/*
 * Mirrors a response made of a header with code and message, plus a rows object with shop QR code,
 * logo and name strings.
 */
package com.syletra.skfusionmedia.bean;

public class ShopQrcBean {

    public HeaderBean header;
    public RowsBean rows;

    public static class HeaderBean {

        public String code;
        public String message;
    }

    public static class RowsBean {

        public String ShopQRCode;
        public String shopLogo;
        public String shopName;
    }
}
