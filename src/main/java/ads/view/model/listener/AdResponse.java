/*
 * Holds the data for one loaded ad (views, bitmaps, text fields, a tracker of type AdInfo) and
 * hands layout work to whichever callbacks are set. Each of the two layout entry points forwards
 * the parent view, clickable views and layout params to its own callback interface. It then
 * reports to the tracker through load followed by flush, picking a string pair by isEnabled.
 * Callers fill the public fields directly, and release tears the object down by recycling the
 * image bitmap, dropping references and resetting then clearing the tracker.
 */
package ads.view.model.listener;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.ArrayList;
import java.util.List;

import ads.sdk.core.view.ViewRegistry.AdEventLogger;
import adsdk.core.ad.manager.AdInfo;
import app.common.util.system.support.Logger3;

public class AdResponse {

    public View container;
    public PendingRequest pendingRequests;
    public AssetDownloadCallback pendingScreenshots;
    public ActivityUtils loadedScreenshots;
    /**
     * Tracker for this ad; both layout methods skip reporting when it is null or its id is -1.
     */
    public AdInfo queueRequest;
    public AdInfo.Listener downloadListener;
    public AdMarker instance;
    public ActivityStack templateType;
    public String resourceCache;
    public Bitmap loadListener;
    public Bitmap imageReady;
    public Object intent;
    public String subtitle;
    public String url;
    public String adTag;
    public String lastResetTime;
    public String currentTimeSeconds;
    /**
     * Starts as an empty list; release clears it and sets it to null, so getDownloadCallback
     * returns null afterwards.
     */
    public List<String> downloadCallback = new ArrayList<>();

    public AdResponse() {
    }

    /**
     * The context argument is not stored; only the tracker is kept.
     */
    public AdResponse(Context context, AdInfo tracker) {
        this.queueRequest = tracker;
    }

    public Bitmap getLoadListener() {
        return loadListener;
    }

    public String getCurrentTimeSeconds() {
        return currentTimeSeconds;
    }

    public String getResourceCache() {
        return resourceCache;
    }

    public String getUrl() {
        return url;
    }

    public String getLastResetTime() {
        return lastResetTime;
    }

    public View getContainer() {
        return container;
    }

    /**
     * Layout is forwarded to loadedScreenshots, if set, before the tracker is told, so the
     * callback runs even when reporting is skipped.
     */
    public void layoutAds(ViewGroup parent, List<View> clickableViews, FrameLayout.LayoutParams layoutParams) {
        if (loadedScreenshots != null) {
            loadedScreenshots.layoutAds(parent, clickableViews, layoutParams);
        }
        // Report the layout to the tracker once it has a valid id
        if (queueRequest != null && queueRequest.getId() != -1) {
            if (queueRequest.isEnabled()) {
                queueRequest.load(HexDecryptUtils.decrypt(new byte[]{}, 79), HexDecryptUtils.decrypt(new byte[]{}, 103));
            } else {
                queueRequest.load(Base64DecryptUtils.decrypt(new byte[]{}, 11), HexDecryptUtils.decrypt(new byte[]{}, 115));
            }
            // flush runs after load on both branches, so the call made by load is followed by a
            // flush each time.
            queueRequest.flush();
        }
    }

    public String getAdTag() {
        return adTag;
    }

    public void setInstance(AdMarker instance) {
        this.instance = instance;
    }

    public List<String> getDownloadCallback() {
        return downloadCallback;
    }

    /**
     * Same steps as layoutAds, but the callback is pendingScreenshots and its first argument is an
     * AdEventLogger rather than a parent view.
     */
    public void layoutAdsWithListener(AdEventLogger stack, List<View> clickableViews, FrameLayout.LayoutParams params) {
        if (pendingScreenshots != null) {
            pendingScreenshots.onAdsLayout(stack, clickableViews, params);
        }
        // Report the layout to the tracker once it has a valid id
        if (queueRequest != null && queueRequest.getId() != -1) {
            if (queueRequest.isEnabled()) {
                queueRequest.load(HexDecryptUtils.decrypt(new byte[]{}, 30), HexDecryptUtils.decrypt(new byte[]{}, 124));
            } else {
                queueRequest.load(Base64DecryptUtils.decrypt(new byte[]{}, 93), Base64DecryptUtils.decrypt(new byte[]{}, 216));
            }
            queueRequest.flush();
        }
    }

    /**
     * Safe to call twice: every step checks for null first, and recycle is skipped if the bitmap
     * is already recycled.
     */
    public void release() {
        if (queueRequest != null) {
            queueRequest.reset();
        }
        Logger3.log(HexDecryptUtils.decrypt(new byte[]{}, 1), HexDecryptUtils.decrypt(new byte[]{}, 10));
        if (imageReady != null) {
            if (!imageReady.isRecycled()) {
                imageReady.recycle();
            }
        }
        // Only imageReady is recycled; loadListener is just dropped, so a bitmap shared elsewhere
        // through that field stays usable.
        imageReady = null;
        if (loadListener != null) {
            loadListener = null;
        }
        if (intent != null) {
            intent = null;
        }
        if (downloadCallback != null) {
            downloadCallback.clear();
            downloadCallback = null;
        }
        if (pendingRequests != null) {
            pendingRequests = null;
        }
        if (loadedScreenshots != null) {
            loadedScreenshots = null;
        }
        if (instance != null) {
            instance = null;
        }
        if (templateType != null) {
            templateType = null;
        }
        // The tracker gets reset at the start and clear at the end, yet the reference itself is
        // kept, so getQueueRequest still returns it after release.
        if (queueRequest != null) {
            queueRequest.clear();
        }
        if (container != null) {
            container = null;
        }
    }

    public AdInfo getQueueRequest() {
        return queueRequest;
    }

    /**
     * Stores the listener in downloadListener; the downloadCallback list is not touched.
     */
    public void setDownloadCallback(AdInfo.Listener listener) {
        downloadListener = listener;
    }

    public void setImageReady(Bitmap image) {
        imageReady = image;
    }

    /**
     * The cast throws ClassCastException unless the params are really FrameLayout.LayoutParams,
     * for example plain ViewGroup.LayoutParams.
     */
    public void layoutAdsGeneric(ViewGroup parent, List<View> clickableViews, ViewGroup.LayoutParams layoutParams) {
        layoutAds(parent, clickableViews, (FrameLayout.LayoutParams) layoutParams);
    }

    public Bitmap getImageReady() {
        return imageReady;
    }

    /**
     * Empty marker interface; it only gives the pendingRequests field a type.
     */
    public interface PendingRequest {
    }

    public interface AssetDownloadCallback {
        void onAdsLayout(AdEventLogger stack, List<View> clickableViews, FrameLayout.LayoutParams param);
    }

    public interface ActivityUtils {
        void layoutAds(ViewGroup parent, List<View> clickableViews, FrameLayout.LayoutParams param);
    }

    public interface AdMarker {
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Video playback callbacks held in templateType; onVideoAdError carries a numeric code
     * together with a message.
     */
    public interface ActivityStack {
        void onVideoLoad();

        void onVideoAdStartPlay();

        void onVideoAdContinuePlay();

        void onVideoAdPaused();

        void onVideoAdComplete();

        void onVideoAdError(int code, String errorMsg);
    }
}
