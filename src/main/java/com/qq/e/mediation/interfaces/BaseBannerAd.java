package com.qq.e.mediation.interfaces;

/** A banner ad of a mediation adapter, which the ad plugin hands in. */
public abstract class BaseBannerAd {

    public abstract void loadAD();
}
