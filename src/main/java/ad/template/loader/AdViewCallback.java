/*
 * Drives reward-video positions through a RewardVideoLoader that init creates. init must run
 * first, because every other method dereferences loader.
 */
package ad.template.loader;

import ads.view.model.core.AdManager;
import adsdk.core.ad.manager.AdInfo;

/** The reward video positions' handler: reward videos through the mediation SDK. */
public class AdViewCallback {
    public RewardVideoLoader loader;

    public void init() {
        loader = new RewardVideoLoader();
    }

    public void handle(AdInfo ad, PlaceholderStub dispatcher) {
        loader.showAd(ad, AdManager.getInstance());
    }

    public void flush(AdInfo ad) {
        loader.loadAd(ad);
    }

    public void track(AdInfo ad) {
        // Destroy comes before load, so the same AdInfo is loaded afresh after the destroy.
        loader.destroyAd(ad);
        loader.loadAd(ad);
    }

    public void clear(AdInfo ad) {
        loader.destroyAd(ad);
    }
}
