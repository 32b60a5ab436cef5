package com.facebook.ads.internal;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for an Audience Network SDK class that no served version holds: one HTTP request.
 */
public class th {
    private final String url;
    private final String method;

    public th(String url, String method) {
        this.url = url;
        this.method = method;
    }

    public ti a() throws IOException {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).method(method, null).build()).execute()) {
            return new ti(response.code(), response.body().string(), response.receivedResponseAtMillis() - response.sentRequestAtMillis());
        }
    }
}
