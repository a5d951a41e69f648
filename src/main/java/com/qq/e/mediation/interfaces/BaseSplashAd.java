package com.qq.e.mediation.interfaces;

import android.view.ViewGroup;

/** A splash ad of a mediation adapter, which the ad plugin hands in. */
public abstract class BaseSplashAd {

    public abstract void fetchAdOnly();

    public abstract void showAd(ViewGroup container);
}
