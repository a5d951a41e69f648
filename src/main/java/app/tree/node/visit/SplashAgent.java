/*
 * Handles one splash at a time: splashAd and current hold the single live ad and the AdInfo it
 * belongs to, shared by every call. configure builds an AdInfo from four strings and hands it to
 * accept, which runs process with the host from AdManager. process needs a container first; only
 * then does it destroy the earlier splash and load and show the new one in a single call.
 */
package app.tree.node.visit;

import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.SplashAd;

import java.util.HashMap;

import adsdk.core.ad.manager.AdBuilder;
import ads.view.model.core.AdManager;
import adsdk.core.ad.manager.AdInfo;

/** The splash agent: loads and shows a SplashAd for the ad's placement in a container that the host places. */
public class SplashAgent extends Node2 {
    public SplashAd splashAd;
    public AdInfo current;

    @Override
    public void configure(String adId, String posId, String adType, String maxCount) {
        HashMap<String, String> params = new HashMap<>();
        // The parameter names map onto other AdInfo keys: adId becomes placementId, posId adName,
        // and maxCount source.
        params.put("placementId", adId);
        params.put("adName", posId);
        params.put("adType", adType);
        params.put("source", maxCount);
        accept(new AdInfo(params));
    }

    @Override
    public void accept(AdInfo c) {
        process(c, AdManager.getInstance());
    }

    @Override
    public void reset() {
        if (splashAd != null) {
            splashAd.destroy();
            splashAd = null;
        }
    }

    @Override
    public void resolve(int adId) {
        // Only the splash that is current is released; any other id is ignored.
        if (current != null && current.getId() == adId) {
            reset();
        }
    }

    @Override
    public void process(final AdInfo adInfo, AdBuilder adManager) {
        final ViewGroup container = AgentHost.container(adInfo, adManager);
        // Without a container the earlier splash is left running.
        if (container == null) {
            return;
        }
        // The old splash is destroyed before the new one is assigned, so splashAd never points at
        // more than one live ad.
        reset();
        current = adInfo;
        splashAd = new SplashAd();
        splashAd.loadAndShow(container, adInfo.getPlacementId(), new SplashAd.SplashAdListener() {
            @Override
            public void onAdLoaded() {
                adInfo.onLoaded();
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMessage) {
                adInfo.reportLoadFailed("load", "", errorCode + "", errorMessage);
                // The container is removed on load failure, but splashAd stays assigned until the
                // next process or resolve.
                AgentHost.remove(container);
            }

            @Override
            public void onAdShow() {
                adInfo.onShow();
            }

            @Override
            public void onAdClick() {
                adInfo.onClick();
            }

            @Override
            public void onAdDismissed() {
                adInfo.onClose();
                AgentHost.remove(container);
            }

            @Override
            public void onAdRenderFailed() {
                adInfo.reportError("render", "", "", "");
                AgentHost.remove(container);
                // A reset happens only if this ad is still current; otherwise a newer splash that
                // replaced it would be destroyed.
                if (current == adInfo) {
                    reset();
                }
            }
        });
    }
}
