/*
 * Full-screen activity that looks up the ad and its listener by the long id in its intent, builds
 * its views in code and plays the cached video. The views are the video, a top bar with countdown,
 * mute and skip/close, and an empty bottom bar. Video events come through an anonymous
 * VideoSkipController subclass, close() handles skipping and dismissal, and reward() uses the
 * rewarded flag so the reward callback fires at most once. Pause, resume and destroy are passed on
 * to the video view.
 */
package com.miui.zeus.mimo.sdk.ad.reward;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.ex.yhxydwsj.mi.R;
import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

import adsdk.core.impl.ads.module.click.ClickHandler;
import adsdk.core.internal.base.impl.common.AdInfoRegistry;
import adsdk.core.internal.common.base.reward.loader.RewardAdHolder;
import adsdk.core.internal.module.common.view.video.VideoSkipController;
import adsdk.internal.ads.core.module.analytics.AdEventTracker;
import media.playback.engine.ui.widget.adview.AdVideoView;

/**
 * Plays a reward video ad. {@link VideoSkipController} shows the seconds left and the mute button and tells when
 * the skip button shows; the reward is told once the video ends or is skipped after it became skippable.
 */
public class RewardVideoAdActivity extends Activity {

    /** The extra that the reward loader puts the ad id under (one of the SDK's hidden strings). */
    public static final String EXTRA_AD_ID = Base64DecryptUtils.decrypt(new byte[]{}, 93);

    public BaseAdInfo adInfo;
    public RewardVideoAd.RewardVideoInteractionListener listener;
    public AdVideoView videoView;
    public VideoSkipController skipController;
    public TextView closeView;
    public LinearLayout bottomBar;
    /**
     * Set only inside reward(), and only when a listener exists.
     */
    public boolean rewarded;
    private AdEventTracker<BaseAdInfo> tracker;
    private ClickHandler<BaseAdInfo> clickHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives id 0, which is then used for both lookups.
        long id = getIntent().getLongExtra(EXTRA_AD_ID, 0);
        adInfo = AdInfoRegistry.get(id);
        // The listener may be null; every callback below checks it before use.
        listener = RewardAdHolder.getInstance().getListener(id);
        // On a missing ad the activity finishes before any view or tracker is built, so videoView
        // and closeView stay null; the lifecycle null checks and onBackPressed rely on that.
        if (adInfo == null) {
            finish();
            return;
        }
        tracker = new AdEventTracker<>(this, getClass().getSimpleName());
        clickHandler = new ClickHandler<>(this, tracker);
        // The root records touch data, which the click tracking reads through getViewEventInfo.
        final EventRecordFrameLayout root = new EventRecordFrameLayout(this);
        videoView = new AdVideoView(this);
        videoView.setAdInfo(adInfo);
        videoView.setCover(RewardAdHolder.getInstance().getCover(id));
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is recorded for the video area, then tracked with the root's event
                // info, then reported to the listener.
                clickHandler.recordClick(adInfo, ClickAreaType.TYPE_VIDEO);
                tracker.track(AdEvent.CLICK, adInfo, root.getViewEventInfo());
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        root.addView(videoView);
        skipController = new VideoSkipController(this, videoView) {
            @Override
            public void onVideoProgress(int position, int duration) {
                super.onVideoProgress(position, duration);
                // Checked on every progress tick, so the skip view appears only once canShowSkip()
                // returns true.
                closeView.setVisibility(canShowSkip() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
                tracker.track(AdEvent.VIDEO_FINISH, adInfo);
                // At the end the label changes from skip to close and the view is shown even if
                // skipping was never allowed.
                closeView.setText(R.string.mimo_close);
                closeView.setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onVideoComplete();
                }
                // The reward is given after onVideoComplete; a later close() cannot give it twice
                // because reward() checks the flag.
                reward();
            }

            @Override
            public void onVideoError() {
                super.onVideoError();
                // On error the close view is shown so the screen can be left; no reward is given
                // on this path.
                closeView.setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onAdFailed("video error");
                }
            }
        };
        LinearLayout topBar = new LinearLayout(this);
        // The controller's countdown and mute views are created here and set on its fields before
        // they are added to the top bar.
        skipController.countdownView = new TextView(this);
        skipController.muteButton = new ImageView(this);
        skipController.muteButton.setImageResource(android.R.drawable.ic_lock_silent_mode_off);
        skipController.muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new mute state is the opposite of the video view's current muted flag.
                skipController.setMuted(!videoView.muted);
            }
        });
        closeView = new TextView(this);
        closeView.setText(R.string.mimo_skip);
        // Hidden at first, until progress allows skipping or the video ends or fails.
        closeView.setVisibility(View.GONE);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        topBar.addView(skipController.countdownView);
        topBar.addView(skipController.muteButton);
        topBar.addView(closeView);
        root.addView(topBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        bottomBar = new LinearLayout(this);
        root.addView(bottomBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
        // The controller is attached before play() so it receives callbacks from the start of
        // playback.
        videoView.setOnVideoAdListener(skipController);
        videoView.play(adInfo.getVideoLocalPath());
        // VIEW is tracked after playback starts, and only then is onAdPresent reported.
        tracker.track(AdEvent.VIEW, adInfo);
        if (listener != null) {
            listener.onAdPresent();
        }
    }

    /** Skips while the video plays (with the reward once it is skippable), else closes the screen. */
    public void close() {
        // If the video is still playing, it is released, SKIP is tracked and reported, and the
        // reward is given only if skipping was allowed. For example, skipping before that point
        // gives no reward.
        if (!skipController.videoEnded) {
            videoView.release();
            tracker.track(AdEvent.SKIP, adInfo);
            if (listener != null) {
                listener.onVideoSkip();
            }
            if (skipController.isSkippable()) {
                reward();
            }
        }
        // CLOSE, onAdDismissed and finish() follow on every path, whether the video ended or was
        // skipped.
        tracker.track(AdEvent.CLOSE, adInfo);
        if (listener != null) {
            listener.onAdDismissed();
        }
        finish();
    }

    private void reward() {
        // With no listener nothing happens and rewarded stays false.
        if (!rewarded && listener != null) {
            rewarded = true;
            listener.onReward();
        }
    }

    @Override
    public void onBackPressed() {
        // closeView is null only when onCreate returned early; otherwise back acts like the close
        // view, whether or not that view is showing.
        if (closeView == null) {
            super.onBackPressed();
        } else {
            close();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            // Null when onCreate returned early, so the null check keeps destroy from failing.
            videoView.release();
        }
        super.onDestroy();
    }
}
