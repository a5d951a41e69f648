/*
 * Runs HttpRequests over HttpURLConnection. When the class loads, a static block installs a
 * process-wide default SSL socket factory. That factory wraps a platform SSLContext factory and
 * limits every SSL socket it makes to TLS 1.1 through 1.3, out of the protocols the socket
 * supports. execute passes TIMEOUT to doRequest. doRequest then calls openConnection, which sets
 * headers, method and timeouts, writes a POST body through writeBody and connects. doRequest
 * follows at most one 301 or 302 and wraps a 200 body, gunzipped when flagged, in a
 * ConnectionResponse. Other statuses give a response with no stream, and any exception gives null.
 */
package adsdk.common.common.common.common.network.http;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import adsdk.core.base.common.support.util.Logger4;
import adsdk.common.common.common.common.util.NetConfig;
import adsdk.core.common.shared.impl.server.request.ActivityStack;
import com.xiaomi.onetrack.util.IoUtils;

public class UrlConnectionExecutor implements RequestExecutor {
    /**
     * Three times NetConfig.DEFAULT_TIMEOUT. It is given as both the connect and the read timeout,
     * so each phase gets the full value in milliseconds.
     */
    public static final int TIMEOUT = NetConfig.DEFAULT_TIMEOUT * 3;

    static {
        // The anonymous class initializer can throw the two checked exceptions. If the context
        // lookup or init fails, the trace is printed and the existing default factory stays in
        // place.
        try {
            HttpsURLConnection.setDefaultSSLSocketFactory(new SSLSocketFactory() {
                public SSLSocketFactory delegate;

                {
                    SSLContext sslContext = SSLContext.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 222));
                    // With null key managers, trust managers and random source, init uses the
                    // platform defaults for all three.
                    sslContext.init(null, null, null);
                    delegate = sslContext.getSocketFactory();
                }

                // Each createSocket overload delegates and then passes the result through
                // enableTlsProtocols, so the protocol limit holds whichever overload the
                // connection uses.
                @Override
                public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
                    return enableTlsProtocols(delegate.createSocket(host, port));
                }

                @Override
                public Socket createSocket(String host, int port, InetAddress inetAddress, int localPort) throws IOException, UnknownHostException {
                    Socket socket = delegate.createSocket(host, port, inetAddress, localPort);
                    return enableTlsProtocols(socket);
                }

                @Override
                public Socket createSocket(InetAddress host, int port) throws IOException {
                    Socket socket = delegate.createSocket(host, port);
                    return enableTlsProtocols(socket);
                }

                @Override
                public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
                    Socket socket = delegate.createSocket(address, port, localAddress, localPort);
                    return enableTlsProtocols(socket);
                }

                // Layers TLS over an already open socket; autoClose decides whether closing the
                // new socket closes the underlying one.
                @Override
                public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
                    Socket socketUpgrade = delegate.createSocket(socket, host, port, autoClose);
                    return enableTlsProtocols(socketUpgrade);
                }

                @Override
                public String[] getDefaultCipherSuites() {
                    return delegate.getDefaultCipherSuites();
                }

                @Override
                public String[] getSupportedCipherSuites() {
                    return delegate.getSupportedCipherSuites();
                }

                // Keeps the supported order and matches exact names. For example, supported
                // {TLSv1, TLSv1.1, TLSv1.2} gives {TLSv1.1, TLSv1.2}.
                public final String[] tlsProtocols(String[] supported) {
                    List<String> enabled = new java.util.ArrayList<>();
                    for (String protocol : supported) {
                        if (protocol.equals("TLSv1.1") || protocol.equals("TLSv1.2") || protocol.equals("TLSv1.3")) {
                            enabled.add(protocol);
                        }
                    }
                    return enabled.toArray(new String[0]);
                }

                public final Socket enableTlsProtocols(Socket socket) {
                    // Null and plain sockets are returned unchanged.
                    if (socket != null && (socket instanceof SSLSocket)) {
                        ((SSLSocket) socket).setEnabledProtocols(tlsProtocols(((SSLSocket) socket).getSupportedProtocols()));
                    }
                    return socket;
                }
            });
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Headers and method must be set before writeBody, because getOutputStream opens the
     * connection, after which request properties can no longer change. In that case the later
     * connect() does nothing.
     */
    public final HttpURLConnection openConnection(String url, HttpRequest httpRequest, int timeout) throws Exception {
        URL u = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) u.openConnection();
        List<ActivityStack> headers = httpRequest.b();
        if (headers != null) {
            for (ActivityStack param : headers) {
                // setRequestProperty replaces earlier values, so a repeated header name keeps only
                // its last value.
                connection.setRequestProperty(param.getName(), param.getValue());
            }
        }
        // GET gets one method name and every other Method value gets the other, but only POST gets
        // a body.
        connection.setRequestMethod(httpRequest.d() == HttpRequest.Method.GET ? HexDecryptUtils.decrypt(new byte[]{}, 158) : Base64DecryptUtils.decrypt(new byte[]{}, 43));
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        if (httpRequest.d() == HttpRequest.Method.POST) {
            writeBody(connection, httpRequest);
        }
        connection.connect();
        return connection;
    }

    /**
     * Builds a form body from f(). Each pair appends its encoded name, a separator, its encoded
     * value and a trailing separator. For two pairs that is name, separator, value, separator
     * twice; the final separator is then cut off. Any exception is swallowed, so openConnection
     * still connects without a body.
     */
    public final void writeBody(HttpURLConnection httpURLConnection, HttpRequest httpRequest) {
        OutputStreamWriter writer = null;
        try {
            httpURLConnection.setDoOutput(true);
            List<ActivityStack> bodyPairs = httpRequest.f();
            if (bodyPairs != null && bodyPairs.size() > 0) {
                StringBuilder dataBuilder = new StringBuilder();
                for (int i = 0; i < bodyPairs.size(); i++) {
                    ActivityStack p = bodyPairs.get(i);
                    // Pairs that are null or have an empty name or value are dropped. If every
                    // pair is dropped, an empty body is still written.
                    if (p == null || TextUtils.isEmpty(p.getName()) || TextUtils.isEmpty(p.getValue())) {
                        continue;
                    }
                    dataBuilder.append(URLEncoder.encode(p.getName(), HexDecryptUtils.decrypt(new byte[]{}, 1)));
                    dataBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 32));
                    dataBuilder.append(URLEncoder.encode(p.getValue(), Base64DecryptUtils.decrypt(new byte[]{}, 249)));
                    dataBuilder.append(Base64DecryptUtils.decrypt(new byte[]{}, 220));
                }
                // drop the trailing separator
                if (dataBuilder.length() > 0) {
                    dataBuilder.deleteCharAt(dataBuilder.length() - 1);
                }
                // Uses the platform default charset, which is harmless here since the text is
                // URL-encoded.
                writer = new OutputStreamWriter(httpURLConnection.getOutputStream());
                writer.write(dataBuilder.toString());
                writer.flush();
            }
        } catch (Exception e) {
            // failures while writing the body are ignored
        } finally {
            // Closing the writer also closes the connection's output stream, which ends the body
            // before connect().
            IoUtils.closeQuietly(writer);
        }
    }

    @Override
    public ConnectionResponse execute(HttpRequest httpRequest) {
        return doRequest(httpRequest, TIMEOUT);
    }

    public ConnectionResponse doRequest(HttpRequest httpRequest, int timeout) {
        try {
            // a() supplies the first URL. A redirect reuses the same request for its headers,
            // method and body.
            HttpURLConnection connection = openConnection(httpRequest.a(), httpRequest, timeout);
            int statusCode = connection.getResponseCode();
            String statusMessage = connection.getResponseMessage();
            // follow a single redirect
            if (statusCode == HttpURLConnection.HTTP_MOVED_PERM
                    || statusCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                // If the header is missing, location is null, openConnection's new URL throws, and
                // doRequest returns null.
                String location = connection.getHeaderField(Base64DecryptUtils.decrypt(new byte[]{}, 175));
                // Frees the first connection before the second is opened.
                connection.disconnect();
                Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 225), HexDecryptUtils.decrypt(new byte[]{}, 209) + statusCode + Base64DecryptUtils.decrypt(new byte[]{}, 167) + statusMessage + Base64DecryptUtils.decrypt(new byte[]{}, 141) + location + HexDecryptUtils.decrypt(new byte[]{}, 238));
                connection = openConnection(location, httpRequest, timeout);
                statusCode = connection.getResponseCode();
                statusMessage = connection.getResponseMessage();
            }
            Logger4.logInfo(TextUtils.isEmpty(statusMessage) ? HexDecryptUtils.decrypt(new byte[]{}, 111) : Base64DecryptUtils.decrypt(new byte[]{}, 250), TextUtils.isEmpty(statusMessage) ? (Base64DecryptUtils.decrypt(new byte[]{}, 233) + statusCode) : (HexDecryptUtils.decrypt(new byte[]{}, 15) + statusCode + HexDecryptUtils.decrypt(new byte[]{}, 108) + statusMessage));
            // Any status except 200, other 2xx included, returns without touching the body.
            // getData then gives null, and url still records the URL that answered.
            if (statusCode != HttpURLConnection.HTTP_OK) {
                return new ConnectionResponse(statusCode, statusMessage, 0, null).setUrl(connection.getURL().toString());
            }
            InputStream inputStream = connection.getInputStream();
            // The lowercased encoding is searched with indexOf, so the token may appear anywhere
            // in the header. If the body turns out not to be gzip, the GZIPInputStream constructor
            // throws, and the result is null.
            if (!TextUtils.isEmpty(connection.getContentEncoding())) {
                String contentEncoding = connection.getContentEncoding().toLowerCase(Locale.getDefault());
                if (!TextUtils.isEmpty(contentEncoding) && contentEncoding.indexOf(Base64DecryptUtils.decrypt(new byte[]{}, 129)) >= 0) {
                    inputStream = new GZIPInputStream(connection.getInputStream());
                }
            }
            // The stream passes to ConnectionResponse, whose getData reads and closes it. The
            // connection itself is not disconnected here.
            return new ConnectionResponse(statusCode, statusMessage, connection.getContentLength(), inputStream).setUrl(connection.getURL().toString());
        } catch (Exception e) {
            // Every failure ends in null rather than a response, so callers must check for null as
            // well as isSuccess().
            Logger4.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 70), HexDecryptUtils.decrypt(new byte[]{}, 41), e);
            return null;
        }
    }
}
