package com.miui.zeus.mimo.sdk.server.http;

import adsdk.core.common.shared.impl.server.request.ActivityStack;

import java.util.ArrayList;
import java.util.List;

/** An HTTP request: URL {@link #a()}, headers {@link #b()}, method {@link #d()} and form parameters {@link #f()}. */
public class HttpRequest {

    public enum Method {
        GET, POST
    }

    private final String url;
    private final Method method;
    private final List<ActivityStack> headers = new ArrayList<>();
    private final List<ActivityStack> params = new ArrayList<>();

    public HttpRequest(String url, Method method) {
        this.url = url;
        this.method = method;
    }

    public static HttpRequest a(String url) {
        return new HttpRequest(url, Method.GET);
    }

    public HttpRequest addParam(String name, String value) {
        params.add(new ActivityStack(name, value == null ? "" : value));
        return this;
    }

    public String a() {
        return url;
    }

    public List<ActivityStack> b() {
        return headers;
    }

    public void b(String name, String value) {
        headers.add(new ActivityStack(name, value == null ? "" : value));
    }

    /** The method's name, the first part a request signature covers. */
    public String c() {
        return method.name();
    }

    public Method d() {
        return method;
    }

    /** The URL, the second part a request signature covers. */
    public String e() {
        return url;
    }

    public List<ActivityStack> f() {
        return params;
    }

    @Override
    public String toString() {
        return method + " " + url + " " + params.size() + " params";
    }
}
