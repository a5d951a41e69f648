package ad.template.loader;

import ad.core.model.info.ResourceManager;
import adsdk.core.ad.manager.AdInfo;

/** The dispatcher's hold on the ads of each slot: a released ad's slot lets its ads go. */
public class ActivityUtils {
    public ResourceManager cache;

    public void initCache() {
        cache = ResourceManager.getInstance();
    }

    public void store(AdInfo ad) {
        cache.release(ad.getSlotId());
    }
}
