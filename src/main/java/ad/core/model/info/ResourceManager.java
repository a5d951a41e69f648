package ad.core.model.info;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adsdk.core.ad.manager.AdInfo;

/** The ads held for each ad slot while they are loaded or shown; release lets a slot's ads go. */
public class ResourceManager {
    private static final ResourceManager INSTANCE = new ResourceManager();

    public final Map<String, List<AdInfo>> held = new HashMap<>();

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    public synchronized void hold(String slotId, AdInfo ad) {
        List<AdInfo> ads = held.get(slotId);
        if (ads == null) {
            ads = new ArrayList<>();
            held.put(slotId, ads);
        }
        ads.add(ad);
    }

    public synchronized void release(String slotId) {
        List<AdInfo> ads = held.remove(slotId);
        if (ads != null) {
            for (AdInfo ad : ads) {
                ad.release();
            }
        }
    }
}
