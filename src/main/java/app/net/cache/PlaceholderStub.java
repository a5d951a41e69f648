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

    public interface QuotaBucket {
        void onLoaded(ActivityUtils response);
    }

    public PlaceholderStub() {
        new ActivityStack();
        init();
    }

    public ActivityUtils loadAd(String adId) {
        return load(adId, null);
    }

    public ActivityUtils loadAd(String adId, String placementId) {
        RequestBody encoder = RequestBody.create(MediaType.parse(HexDecryptUtils.decrypt(new byte[] {}, 11)), placementId);
        return request(adId, encoder);
    }

    /** Loads in the background and hands the result to the listener on the main thread. */
    public void loadAsync(final String adId, final String placementId, final QuotaBucket listener) {
        ManagerFactory.getInstance().post(new Runnable() {
            @Override
            public void run() {
                final ActivityUtils response = loadAd(adId, placementId);
                DeviceInfo2.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onLoaded(response);
                        }
                    }
                });
            }
        });
    }

    public ActivityUtils load(String adId, Map<String, String> map) {
        try {
            return AdResponse.getInstance().load(adId, map);
        } catch (Exception e) {
            ActivityUtils fallback = new ActivityUtils();
            return fallback;
        }
    }
    public final ActivityUtils request(String adId, RequestBody encoder) {
        String message =  Base64DecryptUtils.decrypt(new byte[] {}, 162) + adId + HexDecryptUtils.decrypt(new byte[] {}, 253) + encoder.toString();
        Log.i(HexDecryptUtils.decrypt(new byte[] {}, 247), message);
        return AdResponse.getInstance().request(adId, encoder);
    }

    public final void init() {
        AdResponse.getInstance();
    }

    public ActivityUtils loadAdAlt(String adId, String placementId) {
        RequestBody encoder =  RequestBody.create(MediaType.parse(Base64DecryptUtils.decrypt(new byte[] {}, 212)), placementId);
        return request(adId, encoder);
    }

}
