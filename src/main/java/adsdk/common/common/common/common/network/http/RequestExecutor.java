/*
 * One call that runs an HttpRequest and returns its ConnectionResponse.
 */
package adsdk.common.common.common.common.network.http;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

public interface RequestExecutor {
    ConnectionResponse execute(HttpRequest httpRequest);
}
