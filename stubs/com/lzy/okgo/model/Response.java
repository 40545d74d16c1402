// Stand-in for OkGo 3.x (com.lzy.okgo.model.Response): the result handed to the callbacks.
package com.lzy.okgo.model;

/** 请求结果：成功时 body() 为内容，失败时 getException() 为原因；code() 为 HTTP 状态码（没有响应时为 -1） */
public class Response<T> {

    private final T body;
    private final int code;
    private final Throwable exception;

    private Response(T body, int code, Throwable exception) {
        this.body = body;
        this.code = code;
        this.exception = exception;
    }

    public static <T> Response<T> success(T body, int code) {
        return new Response<>(body, code, null);
    }

    public static <T> Response<T> error(int code, Throwable exception) {
        return new Response<>(null, code, exception);
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    public Throwable getException() {
        return exception;
    }

    @Override
    public String toString() {
        return "Response{code=" + code + ", body=" + body + ", exception=" + exception + "}";
    }
}
