/*
 * Drives the countdown text and mute button laid over an ad video. inflateView must run first: it
 * inflates the overlay once, finds both controls, and registers this object as the mute click
 * handler and as the video's listener. Each progress callback stores position and duration, then
 * rewrites the countdown as remaining whole seconds plus a suffix, with a second suffix when
 * skipping is allowed. Start and end callbacks set videoEnded, which isSkippable reads together
 * with the position.
 */
package adsdk.core.internal.module.common.view.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import media.playback.engine.ui.widget.adview.AdVideoView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import adsdk.core.base.common.support.util.ResourceUtils2;
import sdk.core.base.common.internal.utils.ResourceCache;

public class VideoSkipController implements View.OnClickListener, AdVideoView.OnVideoAdListener {
    public Context context;
    public AdVideoView adView;
    public TextView countdownView;
    public ImageView muteButton;
    public boolean videoEnded;
    public long positionMs;
    public long durationMs;
    public View rootView;

    public VideoSkipController(Context context, AdVideoView adView) {
        this.context = context;
        this.adView = adView;
    }

    @Override
    public void onVideoPrepared() {
        // No operation needed for this listener
    }

    @Override
    public void onVideoProgress(int position, int duration) {
        positionMs = position;
        durationMs = duration;
        // Remaining time is clamped at zero and rounded to whole seconds; e.g. duration 15000 and
        // position 12400 leave 2600 ms, which rounds to 3.
        long remainingSeconds = Math.round((double) Math.round(Math.max(duration - position, 0) / 1000.0));
        
        String timeText = remainingSeconds + HexDecryptUtils.decrypt(new byte[]{}, 230);
        // Reads the position and duration stored just above, so the skip check uses this tick's
        // values.
        if (canShowSkip()) {
            timeText += Base64DecryptUtils.decrypt(new byte[]{}, 233);
        }
        
        countdownView.setText(timeText);
    }

    @Override
    public void onVideoBuffering() {
        // No operation needed for this listener
    }

    @Override
    public void onVideoMuteChanged(boolean muted) {
        setMuted(muted);
    }

    @Override
    public void onVideoReplay() {
        // No operation needed for this listener
    }

    @Override
    public void onVideoError() {
        // The null check covers an overlay that was never inflated.
        if (muteButton != null) {
            muteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVideoEnd() {
        videoEnded = true;
    }

    @Override
    public void onVideoPause() {
        // No operation needed for this listener
    }

    @Override
    public void onVideoResume() {
        // No operation needed for this listener
    }

    @Override
    public void onVideoStart() {
        videoEnded = false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils2.getId(Base64DecryptUtils.decrypt(new byte[]{}, 55))) {
            // Toggles from the video view's own mute flag, so it stays in step with mute changes
            // made elsewhere.
            setMuted(!adView.muted);
        }
    }

    public void setMuted(boolean muted) {
        adView.setMute(muted);
        // Selected means sound is on, the inverse of muted; this assumes inflateView has already
        // set muteButton.
        muteButton.setSelected(!muted);
    }

    public boolean canShowSkip() {
        if (adView == null) {
            return false;
        }
        BaseAdInfo adInfo = adView.getAdInfo();
        if (adInfo == null) {
            return false;
        }
        // The ad info makes the decision from the current position and duration; a missing view or
        // ad info means no skip.
        return adInfo.isShowSkipButton(positionMs, durationMs, 30, 30, false);
    }

    public boolean isSkippable() {
        // Skippable once playback ends or reaches 30000 ms; onVideoStart clears the ended flag on
        // replay.
        return videoEnded || positionMs >= 30000;
    }

    public void setCountdownClickListener(View.OnClickListener listener) {
        if (countdownView != null) {
            countdownView.setOnClickListener(listener);
        }
    }

    public void inflateView(ViewGroup parent) {
        // The body runs only once, so later calls with another parent keep the first root view.
        if (rootView == null) {
            View rawView = ResourceCache.inflateWithGroup(context, ResourceUtils2.getLayoutId(HexDecryptUtils.decrypt(new byte[]{}, 45)), parent);
            rootView = rawView;
            countdownView = (TextView) ResourceCache.findViewAndSetType(rawView, ResourceUtils2.getId(Base64DecryptUtils.decrypt(new byte[]{}, 74)), 
                ClickAreaType.TYPE_COUNTDOWN);
            
            ImageView muteBtn = (ImageView) ResourceCache.findView(rootView, ResourceUtils2.getId(HexDecryptUtils.decrypt(new byte[]{}, 151)));
            muteButton = muteBtn;
            muteBtn.setOnClickListener(this);
            
            // Registered last, so progress callbacks always find countdownView already assigned.
            adView.setOnVideoAdListener(this);
        }
    }
}
