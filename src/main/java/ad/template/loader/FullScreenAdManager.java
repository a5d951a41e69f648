/*
 * Loads, shows and tears down full-screen interstitial ads from the mediation SDK, one per AdInfo
 * id. loadAd builds a config sized for the current orientation against the top activity. On
 * success it stores the SDK ad in ads under the AdInfo id before signalling loaded and ready.
 * showAd looks that entry up, installs an interaction listener and shows the ad half a second
 * later. The listener, destroyAd and removeAd each drop or destroy entries, and needReload is one
 * flag shared by every listener this manager installs.
 */
package ad.template.loader;

import android.app.Activity;
import android.app.Application;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import app.common.util.system.support.AdVideoView;
import app.common.util.system.support.Logger3;
import app.util.base.core.activity.ActivityStack;
import sdk.core.base.base.config.AdConfig;
import ad.core.model.info.ResourceManager;
import adsdk.core.ad.manager.AdInfo;
import adsdk.core.ad.manager.AdBuilder;
import ad.core.model.stats.report.AdShowRecorder;

public class FullScreenAdManager {

    /**
     * Keyed by AdInfo.getId(); a later successful load under the same id replaces the earlier
     * entry.
     */
    public SparseArray<MMFullScreenInterstitialAd> ads = new SparseArray<>();
    // Set once the ad has been shown; closing it then triggers a reload.
    public boolean needReload;

    public void loadAd(final AdInfo adInfo) {
        Logger3.d(Base64DecryptUtils.decrypt(new byte[]{}, 218),
                Base64DecryptUtils.decrypt(new byte[]{}, 39) + adInfo.getId());

        // Loading needs a live activity to pass to the SDK as its insert activity; with none on
        // top, the failure goes through reportEvent and no SDK object is created.
        final Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity == null) {
            Logger3.logError(HexDecryptUtils.decrypt(new byte[]{}, 60), Base64DecryptUtils.decrypt(new byte[]{}, 186));
            adInfo.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 180),
                    HexDecryptUtils.decrypt(new byte[]{}, 199), "", "");
            return;
        }

        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.setInsertActivity(activity);

        // An orientation of 0 selects landscape, so image and view are 1920 wide by 1080 high; any
        // other value gives the portrait 1080 by 1920 sizes.
        boolean isHorizontal = AdConfig.getInstance().getOrientation() == 0;
        if (isHorizontal) {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;
        } else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        }

        Application application = ActivityStack.getInstance().getApplication();
        String placementId = adInfo.getPlacementId();
        // onCreate is called on the new SDK object before load; only the ad handed to the loaded
        // callback is kept, not this object.
        MMAdFullScreenInterstitial fullScreenInterstitial = new MMAdFullScreenInterstitial(application, placementId);
        fullScreenInterstitial.onCreate();

        fullScreenInterstitial.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {

            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError error) {
                String msg = HexDecryptUtils.decrypt(new byte[]{}, 194) + error.errorCode
                        + HexDecryptUtils.decrypt(new byte[]{}, 48) + error.toString()
                        + HexDecryptUtils.decrypt(new byte[]{}, 102) + error.errorMessage;
                Logger3.d(Base64DecryptUtils.decrypt(new byte[]{}, 22), msg);
                // The load failure carries the SDK error code as a string, plus a detail built
                // from the external error code and the error message.
                adInfo.reportLoadFailed(Base64DecryptUtils.decrypt(new byte[]{}, 141), "", error.errorCode + "",
                        HexDecryptUtils.decrypt(new byte[]{}, 179) + error.externalErrorCode
                                + HexDecryptUtils.decrypt(new byte[]{}, 233) + error.errorMessage);
            }

            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
                String msg = HexDecryptUtils.decrypt(new byte[]{}, 10) + adInfo.getId();
                Logger3.d(Base64DecryptUtils.decrypt(new byte[]{}, 91), msg);
                // The ad is stored before onLoaded and onReady fire, so a showAd triggered from
                // those callbacks can already find it.
                ads.put(adInfo.getId(), ad);

                adInfo.onLoaded();
                adInfo.onReady();
            }

        });
    }

    /**
     * Notifies close, destroys the SDK ad if one is stored for this id and releases the slot's
     * resources; a null adInfo does nothing.
     */
    public void destroyAd(AdInfo adInfo) {
        if (adInfo != null) {
            adInfo.onClose();

            MMFullScreenInterstitialAd ad = ads.get(adInfo.getId());
            if (ad != null) {
                ad.onDestroy();
            }

            ResourceManager.getInstance().release(adInfo.getSlotId());
        }
    }

    /**
     * Returns true for any placement ids, including none, without consulting ads.
     */
    public boolean isAvailable(String... placementIds) {
        return true;
    }

    public void showAd(final AdInfo adInfo, final AdBuilder resourceCache) {
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 46) + adInfo.getId();
        Logger3.d(Base64DecryptUtils.decrypt(new byte[]{}, 200), msg);

        final MMFullScreenInterstitialAd ad = ads.get(adInfo.getId());

        // The activity check comes before the stored-ad check, so a missing activity is reported
        // even when no ad was loaded.
        if (resourceCache.getActivity() == null) {
            Logger3.d(HexDecryptUtils.decrypt(new byte[]{}, 68), HexDecryptUtils.decrypt(new byte[]{}, 185));
            adInfo.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 169),
                    Base64DecryptUtils.decrypt(new byte[]{}, 33), "", "");
            return;
        }

        if (ad != null && resourceCache.getActivity() != null) {
            // Cleared here so that a close arriving before any show callback does not trigger a
            // reload.
            needReload = false;

            ad.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                @Override
                public void onAdClicked(MMFullScreenInterstitialAd ad) {
                    Logger3.d(Base64DecryptUtils.decrypt(new byte[]{}, 215), Base64DecryptUtils.decrypt(new byte[]{}, 85));
                    adInfo.onClick();
                }

                @Override
                public void onAdClosed(MMFullScreenInterstitialAd ad) {
                    Logger3.d(Base64DecryptUtils.decrypt(new byte[]{}, 95), Base64DecryptUtils.decrypt(new byte[]{}, 59));
                    // Reload is requested before onClose and before the entry is dropped. Only a
                    // close that follows onAdShown, which sets the flag, leads to a reload.
                    if (needReload) {
                        adInfo.reload();
                    }

                    adInfo.onClose();
                    ads.remove(adInfo.getId());
                    ad.onDestroy();
                }

                @Override
                public void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String msg) {
                    String info = HexDecryptUtils.decrypt(new byte[]{}, 81) + code
                            + HexDecryptUtils.decrypt(new byte[]{}, 0) + msg;
                    Logger3.d(HexDecryptUtils.decrypt(new byte[]{}, 152), info);

                    // A render failure reports the code and message, then drops and destroys the
                    // ad without calling onClose or reload.
                    adInfo.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 106), "", code + "", msg);

                    ads.remove(adInfo.getId());
                    ad.onDestroy();
                }

                @Override
                public void onAdShown(MMFullScreenInterstitialAd ad) {
                    String logStr = Base64DecryptUtils.decrypt(new byte[]{}, 172) + adInfo.getId();
                    Logger3.d(HexDecryptUtils.decrypt(new byte[]{}, 201), logStr);
                    // Set after the ad is shown, so a later close from this or any other listener
                    // of this manager triggers a reload.
                    needReload = true;

                    adInfo.onShow();
                    AdShowRecorder.record(adInfo);
                }

                @Override
                public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
                    Logger3.d(Base64DecryptUtils.decrypt(new byte[]{}, 76), Base64DecryptUtils.decrypt(new byte[]{}, 82));
                }

                @Override
                public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
                    Logger3.d(Base64DecryptUtils.decrypt(new byte[]{}, 148), Base64DecryptUtils.decrypt(new byte[]{}, 194));
                }
            });

            // The show is deferred by 500 ms, and the activity is read again when the task runs
            // rather than captured now.
            AdVideoView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ad.showAd(resourceCache.getActivity());
                }
            }, 500);

        } else {
            // Reached when no ad is stored for this id, for example before the load callback
            // arrived or after a close or render failure removed it.
            Logger3.d(HexDecryptUtils.decrypt(new byte[]{}, 21), HexDecryptUtils.decrypt(new byte[]{}, 155));
            adInfo.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 142),
                    Base64DecryptUtils.decrypt(new byte[]{}, 27), "", "");
        }
    }

    /**
     * Removes the entry first, then destroys the ad. When no ad is stored, the resulting
     * NullPointerException is caught and ignored, as is any exception from onDestroy.
     */
    public void removeAd(AdInfo adInfo) {
        try {
            int id = adInfo.getId();
            MMFullScreenInterstitialAd ad = ads.get(id);
            ads.remove(id);
            ad.onDestroy();
        } catch (Exception e) {
            // the ad may already be gone
        }
    }
}
