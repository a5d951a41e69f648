/*
 * A texture view with a cover image stacked above it plays one MediaPlayer at a time. play
 * releases any previous player and prepares the new one asynchronously. onPrepared applies the
 * mute state, starts playback, hides the cover and starts a progress loop, and completion or error
 * stops that loop. The Surface comes from the texture callbacks and is attached whenever both it
 * and a player exist, in either order.
 */
package media.playback.engine.ui.widget.adview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import adsdk.core.base.common.support.util.Logger4;

/** Plays an ad's video over a texture, with its cover image before the start and after the end. */
public class AdVideoView extends FrameLayout implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private static final String TAG = "AdVideoView";
    private static final int PROGRESS_INTERVAL = 500;

    /**
     * Kept across players, so a mute choice made before play is applied in onPrepared.
     */
    public boolean muted;
    private BaseAdInfo adInfo;
    private MediaPlayer player;
    private Surface surface;
    /**
     * Starts as a listener whose methods all do nothing, so callbacks can fire before a listener
     * is set.
     */
    private OnVideoAdListener listener = new OnVideoAdListener() {
    };
    private final ImageView cover;
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                listener.onVideoProgress(player.getCurrentPosition(), player.getDuration());
            }
            // Re-posts itself every 500 ms while scheduled, even while paused. It reports only
            // during playback and stops only through removeCallbacks in release, onCompletion or
            // onError.
            postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public AdVideoView(Context context) {
        super(context);
        TextureView texture = new TextureView(context);
        texture.setSurfaceTextureListener(this);
        addView(texture);
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Added after the texture, so it draws on top and hides the video until playback starts.
        addView(cover);
    }

    public BaseAdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(BaseAdInfo info) {
        adInfo = info;
    }

    public void setCover(Bitmap bitmap) {
        cover.setImageBitmap(bitmap);
    }

    public void setOnVideoAdListener(OnVideoAdListener listener) {
        this.listener = listener;
    }

    /** Starts the video at the path (a local file or a URL) once it is prepared. */
    public void play(String path) {
        // Releasing first stops the old progress loop and player before a new player is created.
        release();
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        if (surface != null) {
            // If the texture is not ready yet, onSurfaceTextureAvailable attaches the surface
            // later.
            player.setSurface(surface);
        }
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            Logger4.logWarning(TAG, "cannot play " + path, e);
            listener.onVideoError();
        }
    }

    public void setMute(boolean mute) {
        if (player != null) {
            player.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
        }
        // The listener hears only real changes; calling with the current value just reapplies the
        // volume.
        if (muted != mute) {
            muted = mute;
            listener.onVideoMuteChanged(mute);
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            listener.onVideoPause();
        }
    }

    public void resume() {
        // A visible cover means the video is not yet prepared or has already finished, so resume
        // does not restart an ended video.
        if (player != null && !player.isPlaying() && cover.getVisibility() != VISIBLE) {
            player.start();
            listener.onVideoResume();
        }
    }

    public void release() {
        removeCallbacks(progress);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
        listener.onVideoPrepared();
        mp.start();
        cover.setVisibility(GONE);
        listener.onVideoStart();
        post(progress);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        removeCallbacks(progress);
        // Reports the position equal to the duration, e.g. 15000 of 15000, so progress reaches the
        // end even if the last tick came up to 500 ms earlier.
        listener.onVideoProgress(mp.getDuration(), mp.getDuration());
        cover.setVisibility(VISIBLE);
        listener.onVideoEnd();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        removeCallbacks(progress);
        listener.onVideoError();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            // The player is detached before the surface is released, so it does not render into a
            // released surface.
            player.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true tells TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    /** What the video tells its owner; each call does nothing unless overridden. */
    public interface OnVideoAdListener {
        default void onVideoPrepared() {
        }

        default void onVideoProgress(int position, int duration) {
        }

        default void onVideoBuffering() {
        }

        default void onVideoMuteChanged(boolean muted) {
        }

        default void onVideoReplay() {
        }

        default void onVideoError() {
        }

        default void onVideoEnd() {
        }

        default void onVideoPause() {
        }

        default void onVideoResume() {
        }

        default void onVideoStart() {
        }
    }
}
