package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;

import adsdk.core.internal.ads.impl.splash.loader.SplashAdImpl;

/** The splash ad: loads the ad for a slot, fetches its image and shows it full-screen in the container. */
public class SplashAd {

    public final SplashAdImpl impl = new SplashAdImpl();

    public void loadAndShow(ViewGroup container, String posId, SplashAdListener listener) {
        impl.loadAd(container, posId, listener);
    }

    public void destroy() {
        impl.release();
    }

    public interface SplashAdListener {
        void onAdLoaded();

        void onAdLoadFailed(int errorCode, String errorMessage);

        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed();
    }
}
