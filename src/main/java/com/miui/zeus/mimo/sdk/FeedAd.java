/*
 * Thin facade over an AdResponse renderer: show, bindView and setMute each forward directly, and
 * destroy maps to the renderer's release. The nested listener reports show, click, close and
 * render failure, plus video start, pause and resume.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import adsdk.internal.shared.impl.core.feed.video.AdResponse;

/** The feed video ad: shows a loaded ad in the game's feed, bound into its own view. */
public class FeedAd {

    /**
     * Each FeedAd gets its own renderer, so destroying one FeedAd does not affect another.
     */
    public final AdResponse renderer = new AdResponse();

    public void show(Activity activity, ViewGroup group, BaseAdInfo info, FeedInteractionListener listener) {
        renderer.show(activity, group, info, listener);
    }

    public View bindView(BaseAdInfo info) {
        return renderer.bindView(info);
    }

    public void setMute(boolean mute) {
        renderer.setMute(mute);
    }

    public void destroy() {
        renderer.release();
    }

    public interface FeedInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onRenderFail(int errorCode, String errorMessage);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();
    }
}
