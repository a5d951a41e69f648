/* Stand-in for the renamed copy of OkHttp's Call: runs the real okhttp3 call, at once or in the background. */
package net;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;

public class AssetDownloadCallback {

    final Call call;

    AssetDownloadCallback(Call call) {
        this.call = call;
    }

    public Response execute() throws IOException {
        return new Response(call.execute());
    }

    public void enqueue(final OrderManager callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                callback.onFailure(AssetDownloadCallback.this, e);
            }

            @Override
            public void onResponse(Call c, okhttp3.Response response) throws IOException {
                callback.onResponse(AssetDownloadCallback.this, new Response(response));
            }
        });
    }
}
