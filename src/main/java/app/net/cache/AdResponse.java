package app.net.cache;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The app's HTTP client: a GET ({@link #load}) or a POST ({@link #request}), each answered as an {@link ActivityUtils}. */
public class AdResponse {

    public static AdResponse instance;

    public OkHttpClient client = new OkHttpClient();

    public static synchronized AdResponse getInstance() {
        if (instance == null) {
            instance = new AdResponse();
        }
        return instance;
    }

    /** GET with the given request headers (may be null). */
    public ActivityUtils load(String url, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().get().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        return call(builder.build());
    }

    /** POST of the given body. */
    public ActivityUtils request(String url, RequestBody body) {
        return call(new Request.Builder().url(url).post(body).build());
    }

    /** Code, message, body and time taken; a failed call keeps the default code (500) and gives its error as the message. */
    public ActivityUtils call(Request request) {
        ActivityUtils result = new ActivityUtils();
        long start = System.currentTimeMillis();
        try {
            Response response = client.newCall(request).execute();
            result.setCode(response.code());
            result.setMessage(response.message());
            result.setBody(response.body().bytes());
            result.setText(new String(result.getBody(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            result.setMessage(String.valueOf(e.getMessage()));
        }
        result.duration = System.currentTimeMillis() - start;
        return result;
    }
}
