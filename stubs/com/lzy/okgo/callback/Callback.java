// Stand-in for OkGo 3.x (com.lzy.okgo.callback.Callback): the request callback, all methods run on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * 回调顺序：onStart（请求发出前）→ onSuccess（HTTP 2xx）或 onError（其他状态码、网络错误、转换出错）→ onFinish。
 * convertResponse 在 OkHttp 的线程上把响应转成 T，其余方法都在主线程调用。被 cancelTag 取消的请求不再回调。
 */
public interface Callback<T> {

    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();

    void downloadProgress(Progress progress);

    T convertResponse(okhttp3.Response response) throws Throwable;
}
