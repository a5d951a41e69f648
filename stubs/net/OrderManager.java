/* Stand-in for the renamed copy of OkHttp's Callback. */
package net;

import java.io.IOException;

public interface OrderManager {

    void onFailure(AssetDownloadCallback call, IOException e);

    void onResponse(AssetDownloadCallback call, Response response) throws IOException;
}
