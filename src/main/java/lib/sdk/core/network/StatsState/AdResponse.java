/*
 * Sends byte arrays as HTTP POST bodies through one shared OkHttpClient. getInstance lazily
 * creates the single AdResponse, and its constructor configures the client. request then makes a
 * blocking call and returns either the Response or null.
 */
package lib.sdk.core.network.StatsState;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.common.util.system.support.Logger3;

public class AdResponse {
    public static AdResponse instance;
    public OkHttpClient client;

    public AdResponse() {
        try {

            // Sets 15-second connect, read and write timeouts, and connects directly without any
            // system proxy.
            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
            builder.connectTimeout(15, TimeUnit.SECONDS);
            builder.readTimeout(15, TimeUnit.SECONDS);
            builder.writeTimeout(15, TimeUnit.SECONDS);
            builder.proxy(Proxy.NO_PROXY);
            client = builder.build();
        } catch (Exception e) {
            // If building fails, client stays null, so later request calls throw inside their try
            // and return null.
            e.printStackTrace();
        }
    }


    public static AdResponse getInstance() {
        if (instance == null) {
            instance = new AdResponse();
        }
        return instance;
    }

    /**
     * 发送请求，失败时返回null
     *
     * @param url    请求地址
     * @param params 请求体内容
     */
    public Response request(String url, byte[] params) {

        Response response = null;
        try {

            // The content type comes from a decrypt call, and the whole params array becomes the
            // body.
            RequestBody body = RequestBody.create(MediaType.parse(Base64DecryptUtils.decrypt(new byte[]{}, 19)), params);

            Request req = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();

            // Blocks the calling thread until the response arrives or a timeout fails the call.
            response = client.newCall(req).execute();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger3.logError(HexDecryptUtils.decrypt(new byte[]{}, 4), HexDecryptUtils.decrypt(new byte[]{}, 83) + e);
        }
        // Any failure, such as a malformed url or a network error, leaves this null. A Response is
        // returned whatever its HTTP status, and the caller must close it.
        return response;
    }

}
