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
import ads.view.core.common.log.Logger3;
import ads.view.model.ad.ActivityTracker;
import adsdk.core.ad.manager.AdInfo;

public abstract class VideoAdView extends FrameLayout implements CardHolder {
    public List<CardInfo> resourceCache;
    public List<ActivityTracker> downloadCallback;
    public ActivityUtils lastResetTime;
    public CardInfo adInfo;
    public CardHolder currentTimeSeconds;
    public ActivityTracker loadListener;
    public boolean loadedScreenshots;
    public Bitmap imageReady;
    public Animator pendingScreenshots;
    public List<View> pendingRequests = new ArrayList<>();

    public VideoAdView(@NonNull Context context, CardInfo adInfo) {
        this(context, null, adInfo);
    }

    public VideoAdView(@NonNull Context context, @Nullable AttributeSet attrs, CardInfo adInfo) {
        this(context, attrs, 0, adInfo);
    }

    public VideoAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, CardInfo adInfo) {
        super(context, attrs, defStyleAttr);
        this.adInfo = adInfo;
        if (adInfo != null && adInfo.getTracker() != null) {
            this.adInfo = adInfo;
            this.loadListener = adInfo.getTracker();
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
    public abstract void addDownloadCallback(CardHolder callback);
    public abstract void setAdResources(AdInfo bean);


    @Override
    public void setOnCloseListener(ActivityUtils closeListener) {
        this.lastResetTime = closeListener;
    }

    public void reset(int loadedViews) {
        try {
            if (this.pendingScreenshots != null) {
                this.pendingScreenshots.cancel();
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
            this.imageReady = null;
        }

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
                        ActivityTracker.addCallback(this.loadListener.getText(HexDecryptUtils.decrypt(new byte[]{}, 109)), ActivityTracker.Kind.loadListener, this.loadListener.getIndex());
                        ActivityTracker.addCallback(this.loadListener.getText(Base64DecryptUtils.decrypt(new byte[]{}, 238)), ActivityTracker.Kind.lastResetTime, this.loadListener.getIndex());
                        ActivityTracker.addCallback(this.loadListener.getText(Base64DecryptUtils.decrypt(new byte[]{}, 202)), ActivityTracker.Kind.pendingRequests, this.loadListener.getIndex());
                    }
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
    public void bindCard(AdInfo loadAdData) {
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
    public abstract void loadImage(AdInfo adInfo, String url);
    public abstract void setCardInfo(AdInfo adInfo);

    @Override
    public void onClick() {

    }
}
