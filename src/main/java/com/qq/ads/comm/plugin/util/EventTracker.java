/*
 * Sends a GET request to a URL through NetworkManager, with optional headers and an optional
 * callback. The three shorter overloads all funnel into requestUrlWithHeaders. Missing arguments
 * default to round = true, no headers and no callback. The round flag only selects the network
 * priority.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.net.NetworkCallback;
import com.qq.e.comm.plugin.net.NetworkManager;
import com.qq.e.comm.plugin.net.NetworkService.Priority;
import com.qq.e.comm.plugin.net.http.Request;
import com.qq.e.comm.plugin.net.http.Request.Method;
import com.qq.e.comm.plugin.net.http.Response;
import com.qq.e.comm.plugin.net.http.SimpleRequest;

import java.util.Map;

public class EventTracker {

    /**
     * Uses high priority and a callback that only logs the outcome.
     */
    public static void requestUrl(final String url) {
        requestUrl(url, true);
    }

    public static void requestUrl(final String url, boolean round) {
        requestUrl(url, round, null);
    }

    public static void requestUrl(final String url, boolean round, NetworkCallback callback) {
        requestUrlWithHeaders(url, round, null, callback);
    }

    public static void requestUrlWithHeaders(final String url, boolean round, Map<String, String> headers, NetworkCallback callback) {
        // A null or empty URL is logged and dropped. Nothing is submitted and the caller's
        // callback is never invoked.
        if (TextUtils.isEmpty(url)) {
            LogUtil.log(HexDecryptUtils.decrypt(new byte[]{}, 39), new Object[0]);
            return;
        }
        LogUtil.log(Base64DecryptUtils.decrypt(new byte[]{}, 150) + url, new Object[0]);
        Request request = new SimpleRequest(url, Method.GET, null);
        if (headers != null) {
            // Headers are added in the map's iteration order before the request is submitted.
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
        }
        LogUtil.log(Base64DecryptUtils.decrypt(new byte[]{}, 91), LogUtil.describe(request));
        // round true maps to Priority.High and false to Priority.Low. A null callback is replaced
        // by one that only logs the status code or the exception message, so the result is still
        // visible.
        NetworkManager.getInstance().submit(request, round ? Priority.High : Priority.Low, null == callback ? new NetworkCallback() {
            @Override
            public void onResponse(Request req, Response resp) {
                LogUtil.log(Base64DecryptUtils.decrypt(new byte[]{}, 33) + url + HexDecryptUtils.decrypt(new byte[]{}, 215) + resp.getStatusCode(), new Object[0]);
            }

            @Override
            public void onException(Exception e) {
                LogUtil.log(HexDecryptUtils.decrypt(new byte[]{}, 90) + url + HexDecryptUtils.decrypt(new byte[]{}, 83) + e.getMessage());
            }
        } : callback);
    }

}
