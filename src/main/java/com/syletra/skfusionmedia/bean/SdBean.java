/*
 * One traceability record as parsed by ProductionSource. Gson fills these four string fields by
 * name from each element of the JSON array, so renaming a field stops its key from being read.
 */
package com.syletra.skfusionmedia.bean;

/**
 * 生产溯源记录（空间详情的溯源列表）
 */
public class SdBean {
    /** 操作人 */
    private String opName;
    /** 操作类型 */
    private String opTypeName;
    /** 操作内容 */
    private String opContent;
    /** 操作时间 yyyy-MM-dd HH:mm:ss */
    private String opTime;

    public String getOpName() {
        return opName;
    }

    public void setOpName(String opName) {
        this.opName = opName;
    }

    public String getOpTypeName() {
        return opTypeName;
    }

    public void setOpTypeName(String opTypeName) {
        this.opTypeName = opTypeName;
    }

    public String getOpContent() {
        return opContent;
    }

    public void setOpContent(String opContent) {
        this.opContent = opContent;
    }

    /**
     * The time stays the raw string; nothing here parses it into a date.
     */
    public String getOpTime() {
        return opTime;
    }

    public void setOpTime(String opTime) {
        this.opTime = opTime;
    }
}
