// Stand-in for OkGo 3.x (com.lzy.okgo.request.PostRequest): POST as a form, or multipart when a File is given.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

import java.io.IOException;

import okhttp3.HttpUrl;

public class PostRequest<T> extends BodyRequest<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest() throws IOException {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            throw new IOException("bad url: " + url);
        }
        return new okhttp3.Request.Builder().url(parsed).tag(tag).post(generateRequestBody()).build();
    }
}
