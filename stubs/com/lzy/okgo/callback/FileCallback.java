// Stand-in for OkGo 3.x (com.lzy.okgo.callback.FileCallback): writes the response body to destFileDir/destFileName.
package com.lzy.okgo.callback;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/** 把响应体写入 destFileDir/destFileName（目录不存在时创建），写入过程中在主线程回调 downloadProgress，成功时 body() 是该文件 */
public abstract class FileCallback extends AbsCallback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("response has no body");
        }
        // A null destFileDir or destFileName is not replaced with a default download folder or a
        // name taken from the response, as OkGo's FileCallback does; here new File(null) throws
        // NullPointerException.
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, destFileName);
        long total = body.contentLength();
        long current = 0;
        int lastPercent = -1;
        Handler delivery = OkGo.getInstance().getDelivery();
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                int percent = total > 0 ? (int) (current * 100 / total) : 0;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    postProgress(delivery, current, total, total > 0 ? (float) current / total : 0f);
                }
            }
        }
        if (lastPercent != 100) {
            postProgress(delivery, current, total, 1f);
        }
        return file;
    }

    private void postProgress(Handler delivery, long current, long total, float fraction) {
        final Progress progress = new Progress();
        progress.currentSize = current;
        progress.totalSize = total;
        progress.fraction = fraction;
        delivery.post(() -> downloadProgress(progress));
    }
}
