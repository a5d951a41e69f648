/*
 * Puts an AdVideoView in a frame, registers itself as the player's listener in the constructor,
 * and relays each player callback to one listener. The relayed callbacks are prepared, progress,
 * buffering, mute change, error, start, end, pause and resume; callbacks that arrive with no
 * listener set are dropped. f keeps the mute state last set through setMute. k pauses the player
 * and p releases it.
 */
package com.miui.zeus.mimo.sdk.video.interstitial;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import c.a.a.a.a.n.a_2;
import media.playback.engine.ui.widget.adview.AdVideoView;

/** An interstitial ad's video: plays through {@link AdVideoView} and tells the overlay controller what it does. */
public class InterstitialVideoView extends FrameLayout implements AdVideoView.OnVideoAdListener {

    public final AdVideoView videoView;
    /** Muted. */
    public boolean f;
    private a_2.u6b1au6b1au7e92u8975u8975u8070u8975u77d8u8975u6b1a_2 listener;

    public InterstitialVideoView(Context context) {
        super(context);
        videoView = new AdVideoView(context);
        addView(videoView);
        // The player's listener is set once, here; setOnVideoAdListener changes only where events
        // are forwarded.
        videoView.setOnVideoAdListener(this);
    }

    public void setOnVideoAdListener(a_2.u6b1au6b1au7e92u8975u8975u8070u8975u77d8u8975u6b1a_2 listener) {
        this.listener = listener;
    }

    public void setMute(boolean mute) {
        // f records only the mute state set through this method.
        f = mute;
        videoView.setMute(mute);
    }

    /** Pauses the video. */
    public void k() {
        videoView.pause();
    }

    /** Releases the player. */
    public void p() {
        videoView.release();
    }

    @Override
    public void onVideoPrepared() {
        if (listener != null) {
            listener.a();
        }
    }

    @Override
    public void onVideoProgress(int position, int duration) {
        if (listener != null) {
            listener.a(position, duration);
        }
    }

    @Override
    public void onVideoBuffering() {
        if (listener != null) {
            listener.d();
        }
    }

    @Override
    public void onVideoMuteChanged(boolean muted) {
        if (listener != null) {
            // A mute change reported by the player is forwarded but does not update f.
            listener.b(muted);
        }
    }

    @Override
    public void onVideoError() {
        if (listener != null) {
            listener.b();
        }
    }

    @Override
    public void onVideoStart() {
        if (listener != null) {
            listener.onVideoStart();
        }
    }

    @Override
    public void onVideoEnd() {
        if (listener != null) {
            listener.onVideoEnd();
        }
    }

    @Override
    public void onVideoPause() {
        if (listener != null) {
            listener.onVideoPause();
        }
    }

    @Override
    public void onVideoResume() {
        if (listener != null) {
            listener.onVideoResume();
        }
    }

    /** What the overlay tells the interstitial: a click (on a view, or null for none), a close, the video's state. */
    public interface d_2 {
        void a(View view);

        void a();

        void onVideoStart();

        void onVideoEnd();

        void onVideoPause();

        void onVideoResume();
    }
}
