/*
 * Describes one HTTP exchange and performs it synchronously in execute, which blocks its caller;
 * NetworkManager calls it on its own threads. Headers keep insertion order, and a later addHeader
 * with the same name replaces the earlier value. A body is written only when it is non-null. The
 * response, success or error, is read fully into memory.
 */
package com.qq.e.comm.plugin.net.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/** An HTTP request: URL, method, headers and body. */
public abstract class Request {

    public enum Method {
        GET, POST
    }

    private final String url;
    private final Method method;
    private final byte[] body;
    private final Map<String, String> headers = new LinkedHashMap<>();

    protected Request(String url, Method method, byte[] body) {
        this.url = url;
        this.method = method;
        this.body = body;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public String getUrl() {
        return url;
    }

    public Response execute() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Ten seconds each to connect and to read; a timeout leaves execute as an IOException.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(method.name());
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (body != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = connection.getResponseCode();
            // From status 400 up, the content comes from the error stream, where getInputStream
            // would throw; so, for example, a 404 page still becomes the Response body.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            // getErrorStream can give null when there is no content, and the body is then an empty
            // array.
            if (in != null) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    content.write(buffer, 0, read);
                }
                in.close();
            }
            return new Response(status, content.toByteArray());
        } finally {
            // disconnect runs even when writing or reading throws, so the connection is released
            // before the exception leaves execute.
            connection.disconnect();
        }
    }
}
