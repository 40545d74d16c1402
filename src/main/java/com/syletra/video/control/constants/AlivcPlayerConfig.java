/*
 * Holds a video id set through a nested Builder that writes straight into one config instance;
 * build returns that same instance, so reusing a Builder changes configs already built.
 */
package com.syletra.video.control.constants;

public class AlivcPlayerConfig {

    private String vid;

    public String getVid() {
        return vid;
    }

    public static class Builder{

        private AlivcPlayerConfig alivcPlayerConfig;
        private String vid;

        public Builder() {
            alivcPlayerConfig = new AlivcPlayerConfig();
        }

        public Builder vid(String vid){
            alivcPlayerConfig.vid = vid;
            return this;
        }

        public AlivcPlayerConfig build(){

            return alivcPlayerConfig;
        }
    }
}
