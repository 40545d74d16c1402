/*
 * Pairs a column label string with an int drawable value; the int is 0 until setDrawable is
 * called.
 */
package com.example.shoppinglibrary.bean;

public class MyColumnBean {
    private String Column;
    private int drawable;

    public String getColumn() {
        return Column;
    }

    public void setColumn(String column) {
        Column = column;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }
}
