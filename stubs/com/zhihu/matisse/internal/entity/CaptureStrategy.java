// Stand-in for Matisse (com.zhihu.matisse.internal.entity.CaptureStrategy): where a camera photo is stored and its FileProvider authority.
package com.zhihu.matisse.internal.entity;

/** isPublic 为 true 时照片放在公共的图片目录，否则放在应用自己的图片目录；authority 是交给相机的 FileProvider */
public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
