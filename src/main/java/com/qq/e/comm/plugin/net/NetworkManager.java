/*
 * One shared instance runs each submitted Request on a worker thread and passes the outcome to the
 * callback, if one is given. High priority goes to a pool of four threads, so up to four run at
 * once. Any other priority, null included, queues on one thread in submit order. A null callback
 * still runs the request but drops its result.
 */
package com.qq.e.comm.plugin.net;

import com.qq.e.comm.plugin.net.http.Request;
import com.qq.e.comm.plugin.net.http.Response;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs requests over HttpURLConnection: high priority on their own pool, low priority one at a time. */
public class NetworkManager {

    private static final NetworkManager INSTANCE = new NetworkManager();

    private final ExecutorService high = Executors.newFixedThreadPool(4);
    private final ExecutorService low = Executors.newSingleThreadExecutor();

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public void submit(final Request request, NetworkService.Priority priority, final NetworkCallback callback) {
        (priority == NetworkService.Priority.High ? high : low).execute(new Runnable() {
            @Override
            public void run() {
                Response response;
                try {
                    response = request.execute();
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onException(e);
                    }
                    // Returning here keeps onResponse from also running after a failure, so a
                    // callback sees only one of its two methods.
                    return;
                }
                if (callback != null) {
                    callback.onResponse(request, response);
                }
            }
        });
    }
}
