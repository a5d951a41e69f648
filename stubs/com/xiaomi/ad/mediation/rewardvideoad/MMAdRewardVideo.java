/*
 * Stand-in for the mediation ad SDK's reward video loader (the SDK, an ad service, can't be had here): an ad loads
 * for any placement id that is given, on the main thread; an empty one fails.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdRewardVideo {
    public final String placementId;

    public MMAdRewardVideo(Application application, String placementId) {
        this.placementId = placementId;
    }

    public void load(final MMAdConfig config, final RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    listener.onRewardVideoAdLoadError(new MMAdError(-100, "no placement id"));
                } else {
                    listener.onRewardVideoAdLoaded(new MMRewardVideoAd(placementId));
                }
            }
        });
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }
}
