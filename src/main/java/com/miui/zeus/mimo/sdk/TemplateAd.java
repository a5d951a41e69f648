/*
 * Facade over a template PlaceholderStub: load asks for an ad for the tag id, show puts it into
 * the container, and destroy releases the loader. Load results arrive through one nested listener
 * and display events through the other.
 */
package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;

import adsdk.core.impl.ads.provider.template.loader.PlaceholderStub;

/** The template (H5) ad: load it for an ad slot, then show it in a container. */
public class TemplateAd {

    public final PlaceholderStub loader = new PlaceholderStub();

    public void load(String tagId, TemplateAdLoadListener listener) {
        loader.load(tagId, listener);
    }

    public void show(ViewGroup container, TemplateAdInteractionListener listener) {
        loader.show(container, listener);
    }

    public void destroy() {
        loader.release();
    }

    public interface TemplateAdLoadListener {
        void onAdLoaded();

        void onAdLoadFailed(int errorCode, String errorMessage);
    }

    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed(int errorCode, String errorMessage);
    }
}
