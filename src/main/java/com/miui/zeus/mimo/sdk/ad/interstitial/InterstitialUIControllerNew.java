package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.graphics.Bitmap;

/** The interstitial for the newer templates: the image over a frame of the ad's video. */
public class InterstitialUIControllerNew extends InterstitialUIController {

    public void a(Bitmap frame) {
        background = frame;
    }
}
