/*
 * Declares only the listener through which a banner reports render success or failure, showing,
 * clicks and dismissal.
 */
package com.miui.zeus.mimo.sdk;

/** The banner ad's public callbacks. */
public class BannerAd {

    public interface BannerInteractionListener {
        void onRenderSuccess();

        void onRenderFail(int code, String message);

        void onAdShow();

        void onAdClick();

        void onAdDismiss();
    }
}
