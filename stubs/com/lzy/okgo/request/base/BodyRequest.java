// Stand-in for OkGo 3.x (com.lzy.okgo.request.base.BodyRequest): a request with a form or multipart body.
package com.lzy.okgo.request.base;

import java.io.File;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** 参数里没有文件时发表单（application/x-www-form-urlencoded），有文件时发 multipart/form-data，文件的 part 名为参数名 */
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {

    public BodyRequest(String url) {
        super(url);
    }

    @SuppressWarnings("unchecked")
    public R params(String key, File file) {
        // In this stub a second file under the same key replaces the first, while OkGo adds it to
        // that key's list.
        params.put(key, file, true);
        return (R) this;
    }

    protected RequestBody generateRequestBody() {
        if (params.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
                for (String v : e.getValue()) {
                    form.add(e.getKey(), v);
                }
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            for (String v : e.getValue()) {
                multipart.addFormDataPart(e.getKey(), v);
            }
        }
        for (Map.Entry<String, List<File>> e : params.fileParamsMap.entrySet()) {
            for (File f : e.getValue()) {
                String type = URLConnection.guessContentTypeFromName(f.getName());
                MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                multipart.addFormDataPart(e.getKey(), f.getName(), RequestBody.create(mediaType, f));
            }
        }
        return multipart.build();
    }
}
