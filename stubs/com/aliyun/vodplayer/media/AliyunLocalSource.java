// Stand-in for the Aliyun vod player (com.aliyun.vodplayer.media.AliyunLocalSource): a local/URL play source built by its builder.
package com.aliyun.vodplayer.media;

/** 播放源：一个地址（本地文件或 URL），由 AliyunLocalSourceBuilder 建立；getSource 给播放器读 */
public class AliyunLocalSource {

    private final String source;

    private AliyunLocalSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public static class AliyunLocalSourceBuilder {

        private String source;

        public void setSource(String source) {
            this.source = source;
        }

        public AliyunLocalSource build() {
            return new AliyunLocalSource(source);
        }
    }
}
