/*
 * One title/content pair shown as a row by ListAdapter. The only constructor takes both values, so
 * there is no no-argument constructor.
 */
package com.syletra.skfusionmedia.bean;

/**
 * 空间简介的一行：标题 + 内容
 */
public class SpanItem {
    /** 标题 */
    private String title;
    /** 内容 */
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public SpanItem(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
