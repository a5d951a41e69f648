/*
 * One process-wide holder with two maps keyed by ad id, so a reward screen can fetch its listener
 * and cover by id after it starts. The setters ignore null, so a null never erases an earlier
 * entry. Entries stay until remove clears both maps for that id.
 */
package adsdk.core.internal.common.base.reward.loader;

import android.graphics.Bitmap;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** What a shown reward ad's screen needs besides the ad: its listener and its cover, by ad id. */
public final class RewardAdHolder {

    private static final RewardAdHolder INSTANCE = new RewardAdHolder();

    private final Map<Long, RewardVideoAd.RewardVideoInteractionListener> listeners = new ConcurrentHashMap<>();
    private final Map<Long, Bitmap> covers = new ConcurrentHashMap<>();

    public static RewardAdHolder getInstance() {
        return INSTANCE;
    }

    public RewardVideoAd.RewardVideoInteractionListener getListener(long id) {
        return listeners.get(id);
    }

    public void setListener(long id, RewardVideoAd.RewardVideoInteractionListener listener) {
        if (listener != null) {
            listeners.put(id, listener);
        }
    }

    public Bitmap getCover(long id) {
        return covers.get(id);
    }

    public void setCover(long id, Bitmap cover) {
        if (cover != null) {
            covers.put(id, cover);
        }
    }

    public void remove(long id) {
        listeners.remove(id);
        covers.remove(id);
    }
}
