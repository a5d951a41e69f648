/* Stand-in for the renamed copy of OkHttp's OkHttpClient: hands each call on to the real okhttp3 3.14.9. */
package net;

import okhttp3.OkHttpClient;

public class AppExecutors2 {

    final OkHttpClient client = new OkHttpClient();

    public AssetDownloadCallback newCall(Request request) {
        return new AssetDownloadCallback(client.newCall(request.request));
    }
}
