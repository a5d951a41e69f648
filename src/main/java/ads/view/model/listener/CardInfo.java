package ads.view.model.listener;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

import ads.view.model.listener.listener.PlaceholderStub;
import adsdk.core.ad.manager.AdBuilder;
import adsdk.core.ad.manager.AdInfo;

/**
 * The native card's view base. A card template builds its views from the ad's data ({@link #resetSubtitle}), lays
 * itself out ({@link #isScreenshotsLoaded}), and is shown in the game's host ({@link #addAd}) once its image or
 * media view is at hand.
 */
public abstract class CardInfo extends PlaceholderStub {
    public Bitmap bitmap;
    public boolean loaded;

    public CardInfo(Context context, AdResponse adInfo) {
        super(context, adInfo);
    }

    @Override
    public boolean shouldLoadOnCreate() {
        return false;
    }

    @Override
    public void setCardInfo(AdBuilder host) {
        if (isScreenshotsLoaded()) {
            queueRequest(host);
        }
    }

    /** Loads the card's image or media view, and shows the card once it is at hand. */
    public void queueRequest(AdBuilder host) {
        if (!loadedScreenshots) {
            setAdResources(host);
        }
        if (loadedScreenshots) {
            onAdShown(host);
        }
    }

    public int getDelay(AdInfo ad) {
        return getAdTimeout(ad);
    }

    public void applyTags(List<View> views) {
        pendingRequests.addAll(views);
    }

    public void showDefault() {
        release();
    }
}
