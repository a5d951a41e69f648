/*
 * Sends requests through the AdResponse singleton, which returns each result as an ActivityUtils.
 * The synchronous calls either pass headers to load, or wrap a string in an OkHttp RequestBody and
 * pass it to request. loadAsync runs loadAd on a ManagerFactory worker, then delivers the result
 * on the main thread through a QuotaBucket. The constructor calls init, so the singleton exists
 * before the first request.
 */
package app.net.cache;

import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.common.util.system.ManagerFactory;
import app.common.util.system.support.DeviceInfo2;

public class PlaceholderStub {

    /**
     * Callback that receives an async result on the main thread.
     */
    public interface QuotaBucket {
        void onLoaded(ActivityUtils response);
    }

    public PlaceholderStub() {
        new ActivityStack();
        init();
    }

    public ActivityUtils loadAd(String url) {
        // Sends no headers, and any exception comes back as a default ActivityUtils.
        return load(url, null);
    }

    public ActivityUtils loadAd(String url, String content) {
        // The media type string comes from HexDecryptUtils, and the content string becomes the
        // body.
        RequestBody body = RequestBody.create(MediaType.parse(HexDecryptUtils.decrypt(new byte[] {}, 11)), content);
        return request(url, body);
    }

    /** Loads in the background and hands the result to the listener on the main thread. */
    public void loadAsync(final String url, final String content, final QuotaBucket listener) {
        ManagerFactory.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Runs on the ManagerFactory thread, so the blocking request stays off the
                // caller's thread.
                final ActivityUtils response = loadAd(url, content);
                DeviceInfo2.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // A null listener is allowed: the request still runs, and its result is
                        // dropped.
                        if (listener != null) {
                            listener.onLoaded(response);
                        }
                    }
                });
            }
        });
    }

    public ActivityUtils load(String url, Map<String, String> headers) {
        try {
            // Any Exception yields a fresh ActivityUtils with code 500, empty message and text,
            // and a null body.
            return AdResponse.getInstance().load(url, headers);
        } catch (Exception e) {
            return new ActivityUtils();
        }
    }
    public final ActivityUtils request(String url, RequestBody body) {
        // Logs the URL and the body's toString at info level before sending.
        String message =  Base64DecryptUtils.decrypt(new byte[] {}, 162) + url + HexDecryptUtils.decrypt(new byte[] {}, 253) + body.toString();
        Log.i(HexDecryptUtils.decrypt(new byte[] {}, 247), message);
        // Has no catch, so errors from AdResponse reach the caller, unlike in load.
        return AdResponse.getInstance().request(url, body);
    }

    public final void init() {
        AdResponse.getInstance();
    }

    public ActivityUtils loadAdAlt(String url, String content) {
        // Same as loadAd except for the media type string.
        RequestBody body =  RequestBody.create(MediaType.parse(Base64DecryptUtils.decrypt(new byte[] {}, 212)), content);
        return request(url, body);
    }

}
