/*
 * Shares files with other apps through intents. getUriForFile uses a content Uri from FileProvider
 * on Android 7.0 and later and a file Uri before that. setIntentDataAndType puts that Uri on an
 * intent with matching grant flags, and saveBitmap writes a JPEG into the cache directory.
 */
package com.syletra.skfusionmedia.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 7.0 及以上通过 FileProvider(清单中的 ApkFileProvider, authority 为 包名.fileprovider)共享文件
 */
public class FileProvider7 {

    private static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match the provider declared in the manifest.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * 给 intent 设置文件的 Uri 和类型, 并授予读(writeAble 时还有写)权限
     */
    public static void setIntentDataAndType(Context context, Intent intent, String type, File file, boolean writeAble) {
        intent.setDataAndType(getUriForFile(context, file), type);
        // Grant flags only matter for content Uris, so older versions skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (writeAble) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
    }

    /**
     * 把图片压缩保存为缓存目录下的 name.jpg, 返回路径; 失败返回 null
     */
    public static String saveBitmap(String name, Bitmap bitmap, Context context) {
        if (bitmap == null) {
            return null;
        }
        // An existing file with the same name is overwritten.
        File file = new File(context.getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes JPEG at quality 80; try-with-resources closes the stream even when compress
            // or flush fails.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
