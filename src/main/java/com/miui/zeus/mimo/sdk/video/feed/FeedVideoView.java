/*
 * Puts an AdVideoView and a close label in a frame and forwards their events to one listener of
 * type f. A click on the video goes to a(View), the close label to a(), and the player's start,
 * pause and resume go to the matching methods. The listener is read when each event happens, so it
 * can be set before or after a(BaseAdInfo); events that arrive while it is null are dropped.
 * a(BaseAdInfo) binds the ad, hooks the player's callbacks and starts playback; i pauses it and l
 * resumes it.
 */
package com.miui.zeus.mimo.sdk.video.feed;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ex.yhxydwsj.mi.R;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import media.playback.engine.ui.widget.adview.AdVideoView;

/** A feed ad's video in the feed: plays it, and passes on clicks, the close button and the video's state. */
public class FeedVideoView extends FrameLayout {

    public final AdVideoView videoView;
    private f listener;

    public FeedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The player is created in code rather than taken from the layout attributes.
        videoView = new AdVideoView(context);
        addView(videoView);
        videoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.a(v);
                }
            }
        });
        TextView close = new TextView(context);
        close.setText(R.string.mimo_close);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.a();
                }
            }
        });
        // The label is added after the video, so the frame draws it on top, in the top end corner;
        // END follows the layout direction.
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void setVideoMute(boolean mute) {
        videoView.setMute(mute);
    }

    /** Binds the ad and plays its video, from the cache when it was downloaded. */
    public void a(BaseAdInfo info) {
        videoView.setAdInfo(info);
        // Each call replaces the player's listener, so binding again drops the earlier hook.
        videoView.setOnVideoAdListener(new AdVideoView.OnVideoAdListener() {
            @Override
            public void onVideoStart() {
                if (listener != null) {
                    listener.onVideoStart();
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
        });
        // The cached file is used first. A null or empty local path falls back to streaming from
        // the video URL.
        videoView.play(TextUtils.isEmpty(info.getVideoLocalPath()) ? info.getVideoUrl() : info.getVideoLocalPath());
    }

    /** Pauses the video. */
    public void i() {
        videoView.pause();
    }

    /** Resumes the video. */
    public void l() {
        videoView.resume();
    }

    /**
     * Only one listener is kept, and a new one replaces the old.
     */
    public void setInteractionListener(f listener) {
        this.listener = listener;
    }

    /** {@code a()}: the close button; {@code a(View)}: a click on the video. */
    public interface f {
        void a();

        void a(View view);

        void onVideoStart();

        void onVideoResume();

        void onVideoPause();
    }
}
