/*
 * Measures and deletes cache files. getCacheSize sums file lengths recursively and formats the
 * total, while cleanInternalCache deletes the app's cache directory tree through deleteDir.
 */
package com.syletra.skfusionmedia.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小的计算与清理(设置页)
 */
public class DataCleanManager {

    /**
     * 清除本应用内部缓存(/data/data/包名/cache)
     */
    public static void cleanInternalCache(Context context) {
        // Deletes the cache directory itself as well, not just its contents.
        deleteDir(context.getCacheDir());
    }

    /**
     * 删除文件或整个目录, 全部删除成功时返回true
     */
    public static boolean deleteDir(File dir) {
        // A missing file counts as already deleted.
        if (dir == null || !dir.exists()) {
            return true;
        }
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Stops at the first child that cannot be deleted, leaving the remaining
                    // children in place.
                    if (!deleteDir(child)) {
                        return false;
                    }
                }
            }
        }
        // Runs after the children are gone, since File.delete fails on a non-empty directory.
        return dir.delete();
    }

    /**
     * 获取目录的缓存大小, 格式化为 B/KB/MB/GB
     */
    public static String getCacheSize(File file) throws Exception {
        return getFormatSize(getFolderSize(file));
    }

    /**
     * A file returns its length and a directory returns the sum of its children; missing paths
     * count as 0.
     */
    private static long getFolderSize(File file) {
        long size = 0;
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        File[] fileList = file.listFiles();
        if (fileList != null) {
            for (File child : fileList) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        // Each step divides by 1024. For example, 1536 bytes is 1.5 KB and shows as "1.50KB",
        // while 500 bytes shows as "500B".
        if (kiloByte < 1) {
            return (long) size + "B";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Two decimal places, rounding half up.
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
