/*
 * Passes ad requests to a loader once the device has a network connection, through one lazily
 * created shared instance. onResult gets the context from AppConfig and checks connectivity first.
 * When there is no connection, it builds an AdError and sends it to the request's own listener.
 * Otherwise the request goes to AdLoader.load. Connections other than Wi-Fi or 4G only add a debug
 * log before loading.
 */
package adsdk.core.base.internal.module.ad.dispatch;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.utils.network.AdNetType;

import adsdk.core.base.internal.module.ad.AdLoader;
import adsdk.core.base.internal.module.ad.request.AdRequest;
import adsdk.core.base.common.support.util.AppConfig;
import adsdk.core.base.common.support.util.Logger4;
import adsdk.core.impl.ads.provider.util.error.AdError;
import adsdk.core.base.internal.module.util.network.NetworkUtils;

public class AdResponse implements AssetDownloadListener {
    /**
     * Every request that passes the connectivity check in onResult is handed to this loader.
     */
    public AdLoader defaultInstance = new AdLoader();
    public static AdResponse instance;

    /**
     * Checks for null, locks on the class and checks again before creating the instance, so the
     * lock is only taken while no instance exists yet.
     */
    public static AssetDownloadListener getInstance() {
        if (instance == null) {
            synchronized (AdResponse.class) {
                if (instance == null) {
                    instance = new AdResponse();
                }
            }
        }
        return instance;
    }

    @Override
    public void onResult(AdRequest assetDownloadListener) {
        Logger4.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 87), HexDecryptUtils.decrypt(new byte[]{}, 27));
        try {
            Context context = AppConfig.getContext();
            // Without any connection the request fails right away through its listener
            if (!NetworkUtils.isNetworkAvailable(context)) {
                Logger4.logError(Base64DecryptUtils.decrypt(new byte[]{}, 78), HexDecryptUtils.decrypt(new byte[]{}, 181));
                AdError assetDownloadRequest = new AdError();
                assetDownloadRequest.setMessage(HexDecryptUtils.decrypt(new byte[]{}, 154));
                assetDownloadListener.listener.onLoadError(assetDownloadRequest);
                return;
            }
            // A slower connection type does not stop the load; it only writes a debug entry.
            if (!NetworkUtils.isNetworkType(context, AdNetType.NETWORK_WIFI.value()) && !NetworkUtils.isNetworkType(context, AdNetType.NETWORK_4G.value())) {
                Logger4.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 204), Base64DecryptUtils.decrypt(new byte[]{}, 156));
            }
            Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 220), HexDecryptUtils.decrypt(new byte[]{}, 135));
            defaultInstance.load(assetDownloadListener);
        } catch (Exception e) {
            Logger4.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 237), HexDecryptUtils.decrypt(new byte[]{}, 86), e);
        }
    }
}
