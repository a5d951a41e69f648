package com.qq.e.mediation.interfaces;

import android.app.Activity;

/** A reward video ad of a mediation adapter, which the ad plugin hands in. */
public abstract class BaseRewardAd {

    public abstract void loadAD();

    public abstract void showAD();

    public abstract void showAD(Activity activity);
}
