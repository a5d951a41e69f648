package com.miui.zeus.mimo.sdk;

import android.app.Activity;

import adsdk.core.internal.common.base.reward.loader.AdResponse;

/** The reward video ad: loads the ad and its assets, then plays it in its own screen and tells of the reward. */
public class RewardVideoAd {

    public final AdResponse loader = new AdResponse();

    public void loadAd(String upId, RewardVideoLoadListener listener) {
        loader.load(upId, listener);
    }

    public void showAd(Activity activity, RewardVideoInteractionListener listener) {
        loader.show(activity, listener);
    }

    public void destroy() {
        loader.release();
    }

    public interface RewardVideoLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMessage);
    }

    public interface RewardVideoInteractionListener {
        void onAdPresent();

        void onAdClick();

        void onAdDismissed();

        void onAdFailed(String message);

        void onVideoComplete();

        void onVideoSkip();

        void onReward();
    }
}
