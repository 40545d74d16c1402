// Stand-in for OkGo 3.x (com.lzy.okgo.model.Progress): download progress.
package com.lzy.okgo.model;

/** 下载进度：fraction 为 0..1 的比例（总大小未知时为 0，完成时为 1） */
public class Progress {

    public float fraction;
    public long currentSize;
    public long totalSize;

    @Override
    public String toString() {
        return "Progress{fraction=" + fraction + ", currentSize=" + currentSize + ", totalSize=" + totalSize + "}";
    }
}
