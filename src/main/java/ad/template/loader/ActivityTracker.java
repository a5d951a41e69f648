package ad.template.loader;

import ad.core.model.info.ResourceManager;
import ads.view.model.core.AdManager;
import adsdk.core.ad.manager.AdInfo;

/** The interstitial positions' handler: full-screen interstitials through the mediation SDK. */
public class ActivityTracker {
    public FullScreenAdManager manager;

    public void init() {
        manager = new FullScreenAdManager();
    }

    public void record(AdInfo ad, PlaceholderStub dispatcher) {
        manager.showAd(ad, AdManager.getInstance());
    }

    /** Loads the ad, and again after it is shown and closed. */
    public void flush(final AdInfo ad) {
        ad.reloader = new Runnable() {
            @Override
            public void run() {
                manager.loadAd(ad);
            }
        };
        ResourceManager.getInstance().hold(ad.getSlotId(), ad);
        manager.loadAd(ad);
    }

    public void count(AdInfo ad) {
        manager.removeAd(ad);
        manager.loadAd(ad);
    }

    public void reset(AdInfo ad) {
        manager.destroyAd(ad);
    }
}
