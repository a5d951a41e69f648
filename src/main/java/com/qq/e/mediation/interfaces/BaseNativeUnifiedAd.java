package com.qq.e.mediation.interfaces;

/** A native ad of a mediation adapter, which the ad plugin hands in. */
public abstract class BaseNativeUnifiedAd {

    public abstract void loadData(int count);
}
