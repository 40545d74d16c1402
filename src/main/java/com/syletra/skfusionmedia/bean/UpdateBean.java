/*
 * Serializable holder for an app version record, every field defaulting to an empty string rather
 * than null.
 */
package com.syletra.skfusionmedia.bean;

import java.io.Serializable;

public class UpdateBean implements Serializable {
    public String id ="";
    public String appId ="";
    public String versionNumber ="";
    public String versionDesc ="";
    public String versionUrl ="";
}
