// Stand-in for OkGo 3.x (com.lzy.okgo.request.base.Request): a request's URL, params and tag, and its execution on OkHttp.
package com.lzy.okgo.request.base;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;

/**
 * params(key, value) 加入参数，值为 null 的不加入；isReplace 省略或为 true 时替换同名参数，为 false 时追加。
 * execute 先在主线程回调 onStart，再用 OkGo 的 OkHttpClient 发出请求（enqueue），结果在主线程回调。
 */
public abstract class Request<T, R extends Request> {

    protected String url;
    protected Object tag;
    protected final HttpParams params = new HttpParams();

    /**
     * This stub takes no common params or headers from OkGo, while OkGo's Request constructor
     * copies the global ones into every request.
     */
    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace.length == 0 || isReplace[0]);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, long value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public String getUrl() {
        return url;
    }

    public HttpParams getParams() {
        return params;
    }

    /** 由子类生成 OkHttp 的请求（GET 把参数放进查询串，POST 放进表单或 multipart） */
    protected abstract okhttp3.Request generateRequest() throws IOException;

    @SuppressWarnings("unchecked")
    public void execute(Callback<?> cb) {
        final Callback<T> callback = (Callback<T>) cb;
        final Handler delivery = OkGo.getInstance().getDelivery();
        delivery.post(() -> {
            callback.onStart(this);
            final Call call;
            try {
                call = OkGo.getInstance().getOkHttpClient().newCall(generateRequest());
            } catch (IOException | RuntimeException e) {
                deliver(delivery, callback, Response.<T>error(-1, e));
                return;
            }
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call c, IOException e) {
                    if (!c.isCanceled()) {
                        deliver(delivery, callback, Response.<T>error(-1, e));
                    }
                }

                @Override
                public void onResponse(Call c, okhttp3.Response raw) {
                    Response<T> result;
                    try {
                        if (raw.isSuccessful()) {
                            result = Response.success(callback.convertResponse(raw), raw.code());
                        } else {
                            result = Response.error(raw.code(), new IOException("HTTP " + raw.code() + " " + raw.message()));
                        }
                    } catch (Throwable e) {
                        result = Response.error(raw.code(), e);
                    } finally {
                        raw.close();
                    }
                    if (!c.isCanceled()) {
                        deliver(delivery, callback, result);
                    }
                }
            });
        });
    }

    private void deliver(Handler delivery, final Callback<T> callback, final Response<T> response) {
        delivery.post(() -> {
            if (response.getException() == null) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
            callback.onFinish();
        });
    }
}
