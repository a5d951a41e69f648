/*
 * Stand-in for a loaded reward video of the mediation ad SDK (the SDK, an ad service, can't be had here): shown as
 * an AdScreen over the activity; its video plays for VIDEO_MILLIS, then it completes and rewards. Closed earlier,
 * it is skipped.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.xiaomi.ad.mediation.AdScreen;
import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {
    public static final long VIDEO_MILLIS = 15000;

    public final String placementId;
    public RewardVideoAdInteractionListener listener;
    public AdScreen screen;
    public boolean completed;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MMRewardVideoAd(String placementId) {
        this.placementId = placementId;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        screen = new AdScreen(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(MMRewardVideoAd.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacksAndMessages(null);
                if (!completed) {
                    listener.onAdVideoSkipped(MMRewardVideoAd.this);
                }
                listener.onAdClosed(MMRewardVideoAd.this);
            }
        });
        listener.onAdShown(this);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                completed = true;
                listener.onAdVideoComplete(MMRewardVideoAd.this);
                listener.onAdReward(MMRewardVideoAd.this, new MMAdReward());
            }
        }, VIDEO_MILLIS);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }
}
