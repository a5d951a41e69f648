/*
 * Loads, shows and tears down reward-video ads through the mediation SDK, keyed by each AdInfo's
 * ad id. loadAd builds an MMAdConfig sized to the configured orientation and, on success, stores
 * the returned MMRewardVideoAd in resourceCache and notifies the AdInfo. showAd later takes that
 * cached ad, attaches an interaction listener and shows it on the top activity. The listener
 * reports back into the AdInfo and, on close, calls handleAdClosed, which reports according to
 * downloadCallback, releases the AdInfo and drops the cache entry. A load must succeed for an id
 * before showAd can display anything for it.
 */
package ad.template.loader;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import adsdk.core.ad.manager.AdBuilder;
import adsdk.core.ad.manager.AdInfo;
import ad.core.model.stats.report.AdShowRecorder;
import app.common.util.system.support.Logger3;
import sdk.core.base.base.config.AdConfig;
import app.util.base.core.activity.ActivityStack;

public class RewardVideoLoader {
    /**
     * Prefix placed at the start of every log message built in this class.
     */
    public String tag = HexDecryptUtils.decrypt(new byte[]{}, 142);
    /**
     * Loaded ads keyed by AdInfo.getAdId(); filled by the load callback, read by showAd, nulled by
     * destroyAd and removed by handleAdClosed.
     */
    public HashMap<Integer, MMRewardVideoAd> resourceCache = new HashMap<>();
    // Set once the reward is granted or the video completes; decides how closing is reported.
    public boolean downloadCallback;


    /**
     * Destroys the cached ad for this id, if any, leaving null under the key so a later showAd
     * takes its not-loaded branch. Any exception, including one thrown by destroy(), is swallowed.
     */
    public void destroyAd(AdInfo adInfo) {
        try {
            int placementId = adInfo.getAdId();
            MMRewardVideoAd rewardVideoAd = resourceCache.get(placementId);

            if (rewardVideoAd != null) {
                resourceCache.put(placementId, null);
                rewardVideoAd.destroy();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows the ad cached for adInfo's id on the current top activity. With no top activity, or no
     * cached ad, it logs, reports an event to adInfo and returns without showing.
     */
    public void showAd(final AdInfo adInfo, AdBuilder adBuilder) {
        int placementId = adInfo.getAdId();

        MMRewardVideoAd rewardVideoAd = resourceCache.get(placementId);

        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity == null) {
            String errMsg = tag + Base64DecryptUtils.decrypt(new byte[]{}, 186);
            Logger3.logError(HexDecryptUtils.decrypt(new byte[]{}, 117), errMsg);
            adInfo.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 201), Base64DecryptUtils.decrypt(new byte[]{}, 255), "", "");
            return;
        }

        if (rewardVideoAd != null) {
            // Reset on each show because the field is shared by every id, so a reward or
            // completion from an earlier show cannot mark this close as rewarded.
            downloadCallback = false;
            rewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {

                @Override
                public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                    String printMsg = tag + Base64DecryptUtils.decrypt(new byte[]{}, 174);
                    Logger3.d(HexDecryptUtils.decrypt(new byte[]{}, 187), printMsg);
                    // Show reporting and the show record happen only once the SDK signals display,
                    // not when showAd is called.
                    adInfo.reportShow();
                    AdShowRecorder.record(adInfo);
                }

                @Override
                public void onAdReward(MMRewardVideoAd ad_unit, MMAdReward mmAdReward) {
                    String printMsg = tag + Base64DecryptUtils.decrypt(new byte[]{}, 25);
                    Logger3.d(Base64DecryptUtils.decrypt(new byte[]{}, 196), printMsg);
                    // Either this or onAdVideoComplete marks the session as rewarded for
                    // handleAdClosed.
                    downloadCallback = true;
                }

                @Override
                public void onAdError(MMRewardVideoAd ad_unit, MMAdError mmAdError) {
                    // Joins the SDK error code, external code and message; the same parts go into
                    // the reported event.
                    String errMsg = tag + Base64DecryptUtils.decrypt(new byte[]{}, 37) + mmAdError.errorCode + Base64DecryptUtils.decrypt(new byte[]{}, 221) + mmAdError.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{}, 2) + mmAdError.errorMessage;
                    Logger3.logError(Base64DecryptUtils.decrypt(new byte[]{}, 186), errMsg);
                    adInfo.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 234), "", mmAdError.errorCode + "", Base64DecryptUtils.decrypt(new byte[]{}, 33) + mmAdError.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{}, 202) + mmAdError.errorMessage);
                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd ad_unit) {
                    String printMsg = tag + HexDecryptUtils.decrypt(new byte[]{}, 18);
                    Logger3.d(HexDecryptUtils.decrypt(new byte[]{}, 209), printMsg);
                    downloadCallback = true;
                }

                @Override
                public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                    String printMsg = tag + HexDecryptUtils.decrypt(new byte[]{}, 100);
                    Logger3.d(Base64DecryptUtils.decrypt(new byte[]{}, 130), printMsg);
                    adInfo.reportClick();
                }

                @Override
                public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                    String printMsg = tag + Base64DecryptUtils.decrypt(new byte[]{}, 190);
                    Logger3.d(Base64DecryptUtils.decrypt(new byte[]{}, 170), printMsg);
                    // Closing is the only path in showAd that releases adInfo and removes its
                    // cache entry.
                    handleAdClosed(adInfo);
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                    // Skipping only logs and leaves downloadCallback unchanged, so a skipped video
                    // with no reward or completion is reported on close through the non-rewarded
                    // event.
                    String printMsg = tag + HexDecryptUtils.decrypt(new byte[]{}, 60);
                    Logger3.d(HexDecryptUtils.decrypt(new byte[]{}, 87), printMsg);
                }


            });

            // The listener is set first so the callbacks above are in place when display starts.
            rewardVideoAd.showAd(activity);
        } else {
            // Reached when no load succeeded for this id, or destroyAd left null in the cache.
            String errMsg = tag + HexDecryptUtils.decrypt(new byte[]{}, 222);
            Logger3.logError(Base64DecryptUtils.decrypt(new byte[]{}, 172), errMsg);
            adInfo.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 67), Base64DecryptUtils.decrypt(new byte[]{}, 53), "", "");
        }
    }

    /**
     * Chooses the close report by downloadCallback, logs the flag, releases adInfo, then removes
     * every cache entry whose key equals its ad id; a null adInfo does nothing. Example: a video
     * skipped with no reward leaves the flag false, so the separate event is sent instead of
     * reportClosed.
     */
    public void handleAdClosed(AdInfo adInfo) {
        if (adInfo != null) {
            if (downloadCallback) {
                adInfo.reportClosed();
            } else {
                adInfo.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 244), Base64DecryptUtils.decrypt(new byte[]{}, 39), "", "");
            }
            String printMsg = tag + HexDecryptUtils.decrypt(new byte[]{}, 175) + downloadCallback;
            Logger3.d(HexDecryptUtils.decrypt(new byte[]{}, 247), printMsg);
            adInfo.release();
            if (resourceCache != null && resourceCache.size() > 0) {
                // An explicit Iterator is used so entries can be removed during the loop without a
                // ConcurrentModificationException.
                for (Iterator<Map.Entry<Integer, MMRewardVideoAd>> it = resourceCache.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<Integer, MMRewardVideoAd> entry = it.next();
                    Integer key = entry.getKey();
                    // getAdId() yields an int, so the Integer key is unboxed and ids compare by
                    // value, not by reference.
                    if (key == adInfo.getAdId()) {
                        it.remove();
                    }
                }
            }
        }
    }

    public boolean checkArgs(String... args) {
        return true;
    }

    /**
     * Starts an asynchronous load for adInfo's placement id; the result arrives in the listener
     * below. With no top activity it logs, reports an event and returns.
     */
    public void loadAd(AdInfo adInfo) {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity == null) {
            String errMsg = tag + HexDecryptUtils.decrypt(new byte[]{}, 26);
            Logger3.logError(HexDecryptUtils.decrypt(new byte[]{}, 165), errMsg);
            adInfo.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 151), Base64DecryptUtils.decrypt(new byte[]{}, 65), "", "");
            return;
        }

        // The ad is built with the application context and getPlacementId(), while the cache uses
        // getAdId() as its key.
        MMAdRewardVideo rewardVideoAd = new MMAdRewardVideo(activity.getApplication(), adInfo.getPlacementId());
        String printMsg = tag + HexDecryptUtils.decrypt(new byte[]{}, 56);
        Logger3.d(Base64DecryptUtils.decrypt(new byte[]{}, 39), printMsg);

        MMAdConfig mmAdConfig = new MMAdConfig();
        // Portrait defaults with a reward count of 5; the orientation branch below overwrites the
        // sizes.
        mmAdConfig.imageWidth = 1080;
        mmAdConfig.imageHeight = 1920;
        mmAdConfig.rewardCount = 5;
        mmAdConfig.rewardName = HexDecryptUtils.decrypt(new byte[]{}, 18);
        mmAdConfig.userId = HexDecryptUtils.decrypt(new byte[]{}, 33);
        // Orientation 0 selects landscape, making image and view 1920 wide by 1080 high; any other
        // value gives 1080 by 1920 portrait.
        boolean isHorizontal = AdConfig.getInstance().getOrientation() == 0;
        if (isHorizontal) {
            mmAdConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            mmAdConfig.imageHeight = 1080;
            mmAdConfig.imageWidth = 1920;

            mmAdConfig.viewWidth = 1920;
            mmAdConfig.viewHeight = 1080;
        } else {
            mmAdConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            mmAdConfig.imageHeight = 1920;
            mmAdConfig.imageWidth = 1080;

            mmAdConfig.viewWidth = 1080;
            mmAdConfig.viewHeight = 1920;
        }
        mmAdConfig.setRewardVideoActivity(activity);
        rewardVideoAd.load(mmAdConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ad_unit) {
                String printMsg = tag + HexDecryptUtils.decrypt(new byte[]{}, 255);
                Logger3.d(HexDecryptUtils.decrypt(new byte[]{}, 144), printMsg);
                // Cached before notifying, so a show triggered by notifyLoaded or notifyReady can
                // already find the ad.
                resourceCache.put(adInfo.getAdId(), ad_unit);
                adInfo.notifyLoaded();
                adInfo.notifyReady();
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                String errMsg = tag + HexDecryptUtils.decrypt(new byte[]{}, 195) + mmAdError.errorCode + HexDecryptUtils.decrypt(new byte[]{}, 219) + mmAdError.externalErrorCode + Base64DecryptUtils.decrypt(new byte[]{}, 16) + mmAdError.errorMessage;
                Logger3.logError(Base64DecryptUtils.decrypt(new byte[]{}, 132), errMsg);
                // Nothing is cached on failure, so a later showAd for this id takes its not-loaded
                // branch.
                adInfo.reportError(HexDecryptUtils.decrypt(new byte[]{}, 66), "", mmAdError.errorCode + "", HexDecryptUtils.decrypt(new byte[]{}, 217) + mmAdError.externalErrorCode + Base64DecryptUtils.decrypt(new byte[]{}, 180) + mmAdError.errorMessage);
            }
        });
    }

}
