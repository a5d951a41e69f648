package com.miui.zeus.mimo.sdk;

import android.app.Activity;

import app.core.core.core.core.interstitial.interstitial.PlaceholderStub;

/** The interstitial ad: load it for an ad slot (its image, icon and video are cached first), then show it. */
public class InterstitialAd {

    public final PlaceholderStub loader = new PlaceholderStub();

    public void loadAd(String tagId, InterstitialAdLoadListener listener) {
        loader.loadAd(tagId, listener);
    }

    public void show(Activity activity, InterstitialAdInteractionListener listener) {
        loader.show(activity, listener);
    }

    public void destroy() {
        loader.release();
    }

    public interface InterstitialAdLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMessage);
    }

    public interface InterstitialAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();
    }
}
