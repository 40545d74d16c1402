// Stand-in for OkGo 3.x (com.lzy.okgo), not served by any registry here: a small HTTP client on OkHttp 3.12.1.
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * 入口：{@code OkGo.getInstance().init(app).setOkHttpClient(client)}，然后 {@code OkGo.<String>get(url)} /
 * {@code OkGo.<String>post(url)}。请求在 OkHttp 的线程上执行（enqueue），回调都投递到主线程。
 * 没有设置 OkHttpClient 时用一个默认的。
 */
public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private Application context;
    private OkHttpClient okHttpClient;
    private Handler delivery;

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public OkGo init(Application app) {
        context = app;
        return this;
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        okHttpClient = client;
        return this;
    }

    /**
     * Real OkGo builds its default client with its own timeout settings; this stub falls back to a
     * bare OkHttpClient with OkHttp's default timeouts.
     */
    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    /** 主线程的 Handler，所有回调经它投递 */
    public synchronized Handler getDelivery() {
        if (delivery == null) {
            delivery = new Handler(Looper.getMainLooper());
        }
        return delivery;
    }

    /** 取消带有该 tag 的请求（排队中的和执行中的）；被取消的请求不再回调 */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : getOkHttpClient().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : getOkHttpClient().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
