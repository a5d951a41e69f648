/*
 * Performs HTTP requests for the surrounding code and probes whether a URL answers. The get and
 * post helpers all go through doRequest, which builds a URL-encoded query with buildQuery,
 * optionally adds a digest from signParams, and sends the query in the URL or as a body depending
 * on the request type. postBytes sends a raw byte body with headers taken from ConfigManager and
 * AppContextProvider. isUrlReachable follows redirects by hand and judges the final status. Each
 * request method opens a fresh connection with the shared timeouts and returns the response text,
 * or null when a handled error occurs.
 */
package com.xiaomi.onetrack.http;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.DigestUtils;
import com.xiaomi.onetrack.config.ConfigManager;
import com.xiaomi.onetrack.event2.AppContextProvider;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class HttpUtils {
    private static String TAG = HexDecryptUtils.decrypt(new byte[]{}, 160);

    private static final String TEXT_206 = Base64DecryptUtils.decrypt(new byte[]{}, 206);
    private static final String TEXT_150 = Base64DecryptUtils.decrypt(new byte[]{}, 150);
    private static final String TEXT_161 = HexDecryptUtils.decrypt(new byte[]{}, 161);
    private static final String TEXT_126 = Base64DecryptUtils.decrypt(new byte[]{}, 126);
    private static final String TEXT_158 = HexDecryptUtils.decrypt(new byte[]{}, 158);
    private static final String TEXT_118 = Base64DecryptUtils.decrypt(new byte[]{}, 118);
    public static final String TEXT_79 = HexDecryptUtils.decrypt(new byte[]{}, 79);
    public static final String TEXT_172 = Base64DecryptUtils.decrypt(new byte[]{}, 172);
    public static final String TEXT_167 = HexDecryptUtils.decrypt(new byte[]{}, 167);
    public static final String TEXT_135 = Base64DecryptUtils.decrypt(new byte[]{}, 135);
    public static final String TEXT_151 = HexDecryptUtils.decrypt(new byte[]{}, 151);

    /**
     * Bounds how many redirect hops isUrlReachable follows. The counter rises just before each
     * follow-up request, so with 3 the method makes at most four requests (the original plus three
     * redirect targets) before leaving the loop.
     */
    private static final int MAX_REDIRECTS = 3;
    /**
     * Both timeouts are in milliseconds (10000 and 15000) and apply to every connection this class
     * opens, including the reachability probe.
     */
    public static final int CONNECT_TIMEOUT = 10 * 1000;
    public static final int READ_TIMEOUT = 15 * 1000;

    /**
     * Private so the class is used only through its static methods.
     */
    private HttpUtils() {
    }

    /**
     * Passes null parameters, so no query string or signature is built and the sign flag has no
     * effect.
     */
    public static String get(String url) throws IOException {
        return getWithParams(url, null, false);
    }

    /**
     * Builds a query from params and appends a signature pair computed by signParams.
     */
    public static String get(String url, Map<String, String> params) throws IOException {
        return getWithParams(url, params, true);
    }

    /**
     * Although IOException is declared, doRequest logs its errors and returns null instead of
     * throwing.
     */
    public static String getWithParams(String url, Map<String, String> params, boolean sign) throws IOException {
        return doRequest(Base64DecryptUtils.decrypt(new byte[]{}, 53), url, params, sign);
    }

    public static String postForm(String url, Map<String, String> params) throws IOException {
        return postWithParams(url, params, true);
    }

    /**
     * Uses a different request-type constant than getWithParams; doRequest decides from that
     * constant how the query is sent.
     */
    public static String postWithParams(String url, Map<String, String> params, boolean sign) throws IOException {
        return doRequest(Base64DecryptUtils.decrypt(new byte[]{}, 144), url, params, sign);
    }

    /**
     * Returns the response body decoded as text, or null on an I/O failure. data must not be null,
     * since its length is logged before the try block.
     */
    public static String postBytes(String url, byte[] data) throws IOException {
        Logger2.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 254) + url
                + Base64DecryptUtils.decrypt(new byte[]{}, 194) + data.length);

        HttpURLConnection httpURLConnection = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setConnectTimeout(CONNECT_TIMEOUT);
            httpURLConnection.setReadTimeout(READ_TIMEOUT);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestMethod(Base64DecryptUtils.decrypt(new byte[]{}, 210));
            httpURLConnection.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 2),
                    Base64DecryptUtils.decrypt(new byte[]{}, 25));

            // Takes the second entry of the ConfigManager token array, so that array must hold at
            // least two elements. Otherwise the index error is not an IOException and escapes this
            // method after the finally block runs.
            String token = ConfigManager.getInstance().getTokens()[1];
            httpURLConnection.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 247), token);
            // The header values are the current time in epoch milliseconds, the current network
            // type, and the client info from AppContextProvider.
            httpURLConnection.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 83),
                    Long.toString(System.currentTimeMillis()));
            httpURLConnection.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 93),
                    NetworkUtils.getNetType(AppContextProvider.getContext()).toString());
            httpURLConnection.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 15),
                    AppContextProvider.getClientInfo());
            httpURLConnection.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 210),
                    HexDecryptUtils.decrypt(new byte[]{}, 180));
            Logger2.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 147) + token);
            outputStream = httpURLConnection.getOutputStream();

            outputStream.write(data, 0, data.length);
            outputStream.flush();

            // getResponseCode sends the request. For a status of 400 or above, getInputStream
            // throws an IOException, so such answers also end in the catch and return null.
            int responseCode = httpURLConnection.getResponseCode();
            inputStream = httpURLConnection.getInputStream();

            byte[] resp = IoUtils.toByteArray(inputStream);
            Logger2.debug(TAG, String.format(HexDecryptUtils.decrypt(new byte[]{}, 90), url, responseCode));
            return new String(resp, HexDecryptUtils.decrypt(new byte[]{}, 105));
        } catch (IOException e) {
            Logger2.error(TAG, String.format(Base64DecryptUtils.decrypt(new byte[]{}, 89), url, e.getMessage()));
            return null;
        } finally {
            // Any of these may still be null if the failure came early; closeQuietly is called on
            // each regardless.
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(outputStream);
            IoUtils.closeQuietly(httpURLConnection);
        }
    }

    /**
     * Shared worker for the parameter-based requests: builds the query, decides from type whether
     * it goes into the URL, the body or nowhere, then reads the whole response as text. Any
     * exception is logged and turned into null, so callers see null alike for network errors, bad
     * URLs and error statuses.
     */
    private static String doRequest(String type, String url, Map<String, String> params, boolean sign) {
        HttpURLConnection httpURLConnection = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            String query = null;
            if (params != null) {
                query = buildQuery(params, sign);
            }

            // For this request type the query is sent in the URL
            String newUrl = url;
            // Appended only when params were given; with null params the URL is used unchanged.
            if (HexDecryptUtils.decrypt(new byte[]{}, 13).equals(type) && query != null) {
                newUrl += Base64DecryptUtils.decrypt(new byte[]{}, 156) + query;
            }

            httpURLConnection = (HttpURLConnection) new URL(newUrl).openConnection();
            httpURLConnection.setConnectTimeout(CONNECT_TIMEOUT);
            httpURLConnection.setReadTimeout(READ_TIMEOUT);

            // If type matches neither constant, no method is set and the connection keeps its
            // default method. In that case the query is sent only if the URL branch above took it.
            if (HexDecryptUtils.decrypt(new byte[]{}, 154).equals(type)) {
                httpURLConnection.setRequestMethod(Base64DecryptUtils.decrypt(new byte[]{}, 134));
            } else if (Base64DecryptUtils.decrypt(new byte[]{}, 243).equals(type)) {
                // For this request type the query is written as the body
                if (query != null) {
                    httpURLConnection.setRequestMethod(HexDecryptUtils.decrypt(new byte[]{}, 50));
                    httpURLConnection.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 78),
                            HexDecryptUtils.decrypt(new byte[]{}, 211));
                    // setDoOutput must come before getOutputStream, which otherwise throws. The
                    // body is the query's bytes in the charset named by the constant.
                    httpURLConnection.setDoOutput(true);
                    byte[] postData = query.getBytes(HexDecryptUtils.decrypt(new byte[]{}, 252));
                    outputStream = httpURLConnection.getOutputStream();
                    outputStream.write(postData, 0, postData.length);
                    outputStream.flush();
                }
            }

            // Also sends the request when no body was written.
            int responseCode = httpURLConnection.getResponseCode();
            inputStream = httpURLConnection.getInputStream();
            byte[] resp = IoUtils.toByteArray(inputStream);
            Logger2.debug(TAG, String.format(Base64DecryptUtils.decrypt(new byte[]{}, 75), url, responseCode));
            return new String(resp, Base64DecryptUtils.decrypt(new byte[]{}, 129));
        } catch (Exception e) {
            Logger2.error(TAG, HexDecryptUtils.decrypt(new byte[]{}, 108), e);
            return null;
        } finally {
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(outputStream);
            IoUtils.closeQuietly(httpURLConnection);
        }
    }

    /**
     * Joins URL-encoded key/value pairs in the map's iteration order, skipping null or empty keys
     * and replacing a null value with a fixed default. When sign is set, one more pair holding the
     * signParams digest is appended; that digest is computed over the raw map, not over this
     * string. Example: a map iterating b=2, an empty key, then a=1 yields the b pair, one
     * separator and the a pair.
     */
    private static String buildQuery(Map<String, String> params, boolean sign) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (TextUtils.isEmpty(entry.getKey())) continue;
                // The separator goes before every pair except the first, so a skipped key never
                // leaves a doubled separator.
                if (sb.length() > 0) {
                    sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 204));
                }
                String key = entry.getKey();
                sb.append(URLEncoder.encode(key, HexDecryptUtils.decrypt(new byte[]{}, 38)));
                sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 3));
                String value = entry.getValue() == null
                        ? Base64DecryptUtils.decrypt(new byte[]{}, 217) : entry.getValue();
                sb.append(URLEncoder.encode(value, Base64DecryptUtils.decrypt(new byte[]{}, 198)));
            }

            // Appends the signature over all parameters
            if (sign) {
                String signature = signParams(params);
                // Keeps the signature pair from starting with a separator when the map was empty
                // or every key was skipped.
                if (sb.length() > 0) {
                    sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 220));
                }
                sb.append(URLEncoder.encode(HexDecryptUtils.decrypt(new byte[]{}, 242),
                        Base64DecryptUtils.decrypt(new byte[]{}, 185)));
                sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 121));
                sb.append(URLEncoder.encode(signature, Base64DecryptUtils.decrypt(new byte[]{}, 174)));
            }
        } catch (UnsupportedEncodingException e) {
            // If the charset is rejected, the pairs built so far are returned without the rest or
            // the signature.
            Logger2.error(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 190));
        }
        return sb.toString();
    }

    /**
     * Sorts keys in String natural order (case-sensitive, so uppercase sorts first) and skips
     * empty keys. Each key and its value are concatenated with no separator, then a fixed suffix
     * is added and DigestUtils' hex digest of the whole string is returned. Example: {b=2, a=1}
     * feeds a1b2 plus the suffix to the digest. A null value is appended as the text null, and
     * null params digest only the suffix.
     */
    public static String signParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            ArrayList<String> keys = new ArrayList<>(params.keySet());
            // Sorting makes the signature independent of the map's iteration order, unlike the
            // query that buildQuery produces.
            Collections.sort(keys);
            for (String key : keys) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                sb.append(key);
                sb.append(params.get(key));
            }
        }
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 144));
        return DigestUtils.digestHex(sb.toString());
    }

    /**
     * Treats a URL as reachable unless the server answers 5xx or the probe throws; a null or empty
     * URL counts as reachable.
     */
    public static boolean isUrlReachable(String tempUrl) {
        if (TextUtils.isEmpty(tempUrl)) {
            Logger2.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 196));
            return true;
        }

        int responseCode = 0;
        String originUrl = tempUrl;
        HttpURLConnection conn = null;
        int redirectCount = 0;
        // Redirects are followed by hand; a 5xx answer counts as unreachable
        while (redirectCount < MAX_REDIRECTS) {
            try {
                // A 3xx from the previous pass means conn still holds that response, so the next
                // target is read from one of its headers before a new connection replaces it.
                if (responseCode / 100 == 3) {
                    originUrl = conn.getHeaderField(Base64DecryptUtils.decrypt(new byte[]{}, 55));
                    Logger2.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 123) + originUrl);
                    redirectCount++;
                }

                conn = (HttpURLConnection) new URL(originUrl).openConnection();
                // Automatic following is off so that each hop's status is seen here and counted
                // against MAX_REDIRECTS.
                conn.setInstanceFollowRedirects(false);
                conn.setRequestMethod(HexDecryptUtils.decrypt(new byte[]{}, 22));
                conn.setConnectTimeout(CONNECT_TIMEOUT);
                conn.setReadTimeout(READ_TIMEOUT);
                responseCode = conn.getResponseCode();
                Logger2.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 40) + originUrl
                        + Base64DecryptUtils.decrypt(new byte[]{}, 218) + responseCode);
                // Status classes come from integer division: 503 / 100 is 5 and 302 / 100 is 3.
                // Any other status, including 2xx and 4xx, returns true below.
                if (responseCode / 100 == 5 || responseCode / 100 == 3) {
                    if (responseCode / 100 == 3) {
                        continue;
                    }

                    try {
                        IoUtils.closeQuietly(conn);
                    } catch (Exception e) {
                    }
                    return false;
                } else {
                    try {
                        IoUtils.closeQuietly(conn);
                    } catch (Exception e) {
                    }
                    return true;
                }
            } catch (ProtocolException e) {
                // A ProtocolException whose message contains the marker text counts as reachable;
                // any other protocol failure does not.
                if (!TextUtils.isEmpty(e.getMessage())
                        && e.getMessage().contains(Base64DecryptUtils.decrypt(new byte[]{}, 46))) {
                    Logger2.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 230));
                    try {
                        IoUtils.closeQuietly(conn);
                    } catch (Exception ignored) {
                    }
                    return true;
                }
                try {
                    IoUtils.closeQuietly(conn);
                } catch (Exception ignored) {
                }
                return false;
            } catch (Exception e) {
                // Other exceptions, such as an unknown host, a timeout or a null redirect header
                // making the URL constructor throw, count as unreachable.
                Logger2.error(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 115) + e.getMessage());
                try {
                    IoUtils.closeQuietly(conn);
                } catch (Exception ignored) {
                }
                return false;
            } catch (Throwable t) {
                try {
                    // Errors are not swallowed: the connection is closed and the Throwable is
                    // rethrown to the caller.
                    IoUtils.closeQuietly(conn);
                } catch (Exception ignored) {
                }
                throw t;
            }
        }
        // Reached when the hops run out while the server is still redirecting; that outcome counts
        // as reachable.
        Logger2.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 99));
        try {
            IoUtils.closeQuietly(conn);
        } catch (Exception e) {
        }
        return true;
    }
}
