/*
 * Test listener that implements every ad format's load and interaction interface and records each
 * callback as a word in a caller-owned list. A test can then compare the whole sequence as one
 * string. trackedTypes polls the static Tracker record for ad actions that are tracked
 * asynchronously.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.analytics.AdAction;
import com.xiaomi.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

/** Test helper: one listener for every ad format, writing each callback into the given list as a word. */
public class AdCalls implements TemplateAd.TemplateAdLoadListener, TemplateAd.TemplateAdInteractionListener,
        SplashAd.SplashAdListener, RewardVideoAd.RewardVideoLoadListener, RewardVideoAd.RewardVideoInteractionListener,
        FeedAd.FeedInteractionListener, BannerAd.BannerInteractionListener, InterstitialAd.InterstitialAdLoadListener,
        InterstitialAd.InterstitialAdInteractionListener {

    /**
     * Owned by the caller and added to on whatever thread the SDK calls back on, which is why
     * AdFormatsTest passes a synchronized list.
     */
    private final List<String> calls;

    public AdCalls(List<String> calls) {
        this.calls = calls;
    }

    /** Waits up to five seconds for that many tracked ad actions, and gives the types of those tracked. */
    public static List<String> trackedTypes(int count) throws InterruptedException {
        // Polls at most 250 times 20 ms, about five seconds, and stops early once count actions
        // are present. After a timeout it returns whatever is there, so callers check the contents
        // rather than the size.
        for (int i = 0; i < 250 && Tracker.tracked.size() < count; i++) {
            Thread.sleep(20);
        }
        List<String> types = new ArrayList<>();
        // Copies the record to an array first, so the loop does not walk the live collection.
        for (Object action : Tracker.tracked.toArray()) {
            types.add(((AdAction) action).type);
        }
        return types;
    }

    @Override
    public void onAdRequestSuccess() {
        calls.add("requested");
    }

    @Override
    public void onAdLoaded() {
        // Both load-success callbacks write "loaded", so expected sequences do not depend on which
        // interface a format uses.
        calls.add("loaded");
    }

    @Override
    public void onAdLoadSuccess() {
        calls.add("loaded");
    }

    @Override
    public void onAdLoadFailed(int errorCode, String errorMessage) {
        calls.add("failed " + errorCode);
    }

    @Override
    public void onRenderSuccess() {
        calls.add("rendered");
    }

    @Override
    public void onAdRenderFailed() {
        calls.add("render failed");
    }

    @Override
    public void onAdRenderFailed(int errorCode, String errorMessage) {
        // The render-failure callbacks that carry a code append it, for example "render failed
        // 3001".
        calls.add("render failed " + errorCode);
    }

    @Override
    public void onRenderFail(int errorCode, String errorMessage) {
        calls.add("render failed " + errorCode);
    }

    @Override
    public void onAdShow() {
        calls.add("show");
    }

    @Override
    public void onAdPresent() {
        calls.add("present");
    }

    @Override
    public void onAdClick() {
        calls.add("click");
    }

    @Override
    public void onAdDismissed() {
        calls.add("dismissed");
    }

    @Override
    public void onAdDismiss() {
        // Kept apart from "dismissed", so a sequence shows which of the two dismiss callbacks
        // fired.
        calls.add("dismiss");
    }

    @Override
    public void onAdClosed() {
        calls.add("closed");
    }

    @Override
    public void onAdFailed(String message) {
        calls.add("failed");
    }

    /**
     * Video start, pause and resume are not recorded, so sequences hold only outcome events.
     */
    @Override
    public void onVideoStart() {
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoResume() {
    }

    @Override
    public void onVideoComplete() {
        calls.add("complete");
    }

    @Override
    public void onVideoSkip() {
        calls.add("skip");
    }

    @Override
    public void onReward() {
        calls.add("reward");
    }
}
