/*
 * Abstract FrameLayout base for an ad card that holds an AdResponse and the AdInfo taken from its
 * queued request, leaving layout, image and media work to subclasses. bindCard passes data on to
 * setCardInfo only when that AdInfo exists and the view has no parent yet. reset clears the view
 * tree and animator on every call; with argument 1 it also fires the close listener, clicks or
 * reports through the AdInfo, and releases the response. release is the same as reset(1).
 */
package ads.view.model.listener;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.ArrayList;
import java.util.List;

import app.ui.view.layout.LayoutUtils;
import app.common.util.system.support.Logger3;
import app.util.base.model.cache.ImageCache;
import ads.sdk.core.view.ViewRegistry.AdEventLogger;
import adsdk.core.ad.manager.AdBuilder;
import adsdk.core.ad.manager.AdInfo;

public abstract class VideoAdView extends FrameLayout implements CardHolder {
    public List<CardInfo> resourceCache;
    public List<AdInfo> downloadCallback;
    public ActivityUtils lastResetTime;
    public AdResponse adInfo;
    public AdEventLogger currentTimeSeconds;
    public AdInfo loadListener;
    public boolean loadedScreenshots;
    public Bitmap imageReady;
    public Animator pendingScreenshots;
    /**
     * Created up front so reset can clear it without a null check.
     */
    public List<View> pendingRequests = new ArrayList<>();

    /**
     * All constructors chain down to the four-argument one, which does the setup.
     */
    public VideoAdView(@NonNull Context context, AdResponse adInfo) {
        this(context, null, adInfo);
    }

    public VideoAdView(@NonNull Context context, @Nullable AttributeSet attrs, AdResponse adInfo) {
        this(context, attrs, 0, adInfo);
    }

    public VideoAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, AdResponse adInfo) {
        super(context, attrs, defStyleAttr);
        // Stored even when it has no queued request, so a later reset(1) still releases it.
        this.adInfo = adInfo;
        if (adInfo != null && adInfo.getQueueRequest() != null) {
            this.adInfo = adInfo;
            this.loadListener = adInfo.getQueueRequest();
            // This runs during super construction, so a subclass override executes before that
            // subclass's own field initializers.
            this.resetSubtitle();
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public abstract void setImageViewParams(Bitmap screenShotBitmap);
    public abstract void setMediaViewParams(View mediaView);
    public abstract String getCoverImage();
    public abstract void resetSubtitle();
    public abstract void setAdResources(AdBuilder bean);
    public abstract boolean shouldLoadOnCreate();
    public abstract void layoutCard(AdEventLogger holder);
    public abstract void onAdShown(AdBuilder builder);
    public abstract void addAd(AdBuilder builder, String url);


    @Override
    public void setOnCloseListener(ActivityUtils closeListener) {
        this.lastResetTime = closeListener;
    }

    /**
     * Each teardown step has its own try/catch, so an exception in one step is logged and the
     * later steps still run.
     */
    public void reset(int loadedViews) {
        try {
            if (this.pendingScreenshots != null) {
                this.pendingScreenshots.cancel();
                // Cleared after cancelling so a repeated reset skips this step.
                this.pendingScreenshots = null;
            }
        } catch (Exception e) {
            Logger3.logException(Base64DecryptUtils.decrypt(new byte[]{}, 134), HexDecryptUtils.decrypt(new byte[]{}, 232), e);
        }

        try {
            this.removeAllViews();
            LayoutUtils.release(this);
            this.pendingRequests.clear();
        } catch (Exception e) {
            Logger3.logException(HexDecryptUtils.decrypt(new byte[]{}, 190), HexDecryptUtils.decrypt(new byte[]{}, 247), e);
        }

        if (this.imageReady != null && !this.imageReady.isRecycled()) {
            // Only the reference is dropped; the bitmap itself is not recycled here.
            this.imageReady = null;
        }

        // Only 1 triggers full teardown; any other value, such as 0, clears views and animator but
        // keeps the listeners and the response.
        if (loadedViews == 1) {
            try {
                if (this.lastResetTime != null) {
                    this.lastResetTime.onClose();
                }

                if (this.loadListener != null) {
                    // a type of -1 re-registers the texts instead of reporting the click
                    if (this.loadListener.getType() != -1) {
                        this.loadListener.onClick();
                    }else {
                        // The three reports each pair one text of the listener with a different
                        // Kind, all under the listener's index.
                        AdInfo.report(this.loadListener.getText(HexDecryptUtils.decrypt(new byte[]{}, 109)), AdInfo.Kind.loadListener, this.loadListener.getIndex());
                        AdInfo.report(this.loadListener.getText(Base64DecryptUtils.decrypt(new byte[]{}, 238)), AdInfo.Kind.lastResetTime, this.loadListener.getIndex());
                        AdInfo.report(this.loadListener.getText(Base64DecryptUtils.decrypt(new byte[]{}, 202)), AdInfo.Kind.pendingRequests, this.loadListener.getIndex());
                    }
                    // Runs after either the click or the reports.
                    this.loadListener.recycle();
                }
            } catch (Exception e) {
                Logger3.logException(HexDecryptUtils.decrypt(new byte[]{}, 249), HexDecryptUtils.decrypt(new byte[]{}, 162), e);
            }

            try {
                if (this.adInfo != null) {
                    this.adInfo.release();
                    this.adInfo = null;
                }

                // Cleared after onClose has run, so a second release does not notify the close
                // listener again.
                this.lastResetTime = null;
                this.currentTimeSeconds = null;
                this.loadListener = null;
            } catch (Exception e) {
                Logger3.logException(Base64DecryptUtils.decrypt(new byte[]{}, 232), Base64DecryptUtils.decrypt(new byte[]{}, 254), e);
            }

        }
    }

    @Override
    public void release() {
        this.reset(1);
    }

    @Override
    public void bindCard(AdBuilder loadAdData) {
        // No AdInfo means the response had no queued request, so binding is refused and only
        // logged.
        if (this.loadListener == null) {
            Logger3.logError(Base64DecryptUtils.decrypt(new byte[]{}, 44), HexDecryptUtils.decrypt(new byte[]{}, 37));
        } else if (this.getParent() != null) {
            Logger3.logError(HexDecryptUtils.decrypt(new byte[]{}, 140), HexDecryptUtils.decrypt(new byte[]{}, 52) + this);
            this.loadListener.notifyChange(HexDecryptUtils.decrypt(new byte[]{}, 250), HexDecryptUtils.decrypt(new byte[]{}, 110), "", "");
        } else {
            this.setCardInfo(loadAdData);
        }
    }

    public abstract boolean isScreenshotsLoaded();
    public abstract void loadImage(String url, ImageCache.AppointEventListener callback);
    public abstract void setCardInfo(AdBuilder adInfo);

    @Override
    public void onClick() {

    }
}
