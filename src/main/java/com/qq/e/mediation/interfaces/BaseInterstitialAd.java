package com.qq.e.mediation.interfaces;

import android.app.Activity;

/** An interstitial (or full-screen) ad of a mediation adapter, which the ad plugin hands in. */
public abstract class BaseInterstitialAd {

    public abstract void loadAd();

    public abstract void show();

    public abstract void show(Activity activity);

    public abstract void showAsPopupWindow();

    public abstract void showAsPopupWindow(Activity activity);

    public abstract void loadFullScreenAD();

    public abstract void showFullScreenAD(Activity activity);
}
