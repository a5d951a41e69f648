/*
 * Drives the overlay of an interstitial video ad: it inflates a template layout over the video
 * view, fills it from the ad's data, and turns callbacks from the InterstitialVideoView into
 * countdown text, mute state, skip handling and end-of-video notifications. bindViews must run
 * before bindAdInfo or any callback that touches the views, since every view field stays null
 * until then. bindViews registers this object as the video view's listener. Ad clicks, start,
 * pause, resume and end are forwarded to the optional videoListener. The two progress values from
 * a(int, int) are stored for canSkip to read, and onVideoStart resets the first to zero.
 */
package renbezo.sdk.core.internal.ad.interstitial.video;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import c.a.a.a.a.n.a_2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.BitmapUtil;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;

import adsdk.internal.ads.core.module.analytics.AdEventTracker;
import sdk.core.base.common.internal.utils.ResourceCache;
import adsdk.core.core.core.core.common.core.DeviceUtils;
import adsdk.platform.core.base.common.utils.image.ImageUtils;
import adsdk.core.base.common.support.util.ResourceUtils2;
import renbezo.sdk.core.internal.ad.utils.AssetDownloadCallback;
import app.sdk.ad.core.common.plugin.AdPlugin;

public class PlaceholderStub implements a_2.u6b1au6b1au7e92u8975u8975u8070u8975u77d8u8975u6b1a_2 {
    public Context adInfo;
    public InterstitialVideoView imageReady;
    public BaseAdInfo baseAdInfo;
    public AdEventTracker<BaseAdInfo> stub;
    /**
     * First value from a(int, int), used as elapsed milliseconds; reset to 0 in onVideoStart and
     * compared with 5000 in canSkip.
     */
    public long intent;
    /**
     * Second value from a(int, int), the total from which the elapsed value is subtracted to get
     * the time left.
     */
    public long queueRequest;
    /**
     * Optional; every use is null-checked, so nothing is forwarded until setVideoListener supplies
     * one.
     */
    public InterstitialVideoView.d_2 videoListener;
    /**
     * Root of the inflated layout; once non-null it marks bindViews as done, so repeat calls
     * change nothing.
     */
    public View resourceCache;
    public ViewGroup templateType;
    public TextView downloadCallback;
    public ImageView loadListener;
    public TextView lastResetTime;
    public TextView currentTimeSeconds;
    public TextView pendingRequests;
    public TextView loadedScreenshots;
    public ImageView pendingScreenshots;
    public ImageView instance;

    public PlaceholderStub(Context context, InterstitialVideoView view, BaseAdInfo baseAdInfo) {
        this.adInfo = context;
        this.imageReady = view;
        this.baseAdInfo = baseAdInfo;
        // Tracker that records the SKIP event when the countdown view is tapped after skipping is
        // allowed.
        this.stub = new AdEventTracker<>(context,
                Base64DecryptUtils.decrypt(new byte[]{}, 33));
    }

    public void bindViews(ViewGroup viewGroup) {
        if (this.resourceCache == null) {

            // The layout is chosen by the ad's template type and inflated with viewGroup as its
            // parent.
            this.resourceCache = ResourceCache.inflateWithGroup(
                    this.adInfo,
                    AdPlugin.getLayoutIdByType(baseAdInfo.getTemplateType()),
                    viewGroup

            );
            this.templateType = (ViewGroup) ResourceCache.findViewAndSetType(this.resourceCache,
                    ResourceUtils2.getId(Base64DecryptUtils.decrypt(new byte[]{}, 15)),
                    ClickAreaType.TYPE_OTHER
            );

            this.downloadCallback = (TextView) ResourceCache.findViewAndSetType(this.resourceCache, ResourceUtils2.getId(Base64DecryptUtils.decrypt(new byte[]{}, 116)), ClickAreaType.TYPE_COUNTDOWN);
            this.loadListener = (ImageView) ResourceCache.findView(this.resourceCache, ResourceUtils2.getId(Base64DecryptUtils.decrypt(new byte[]{}, 186)));
            this.lastResetTime = (TextView) ResourceCache.findViewAndSetType(this.resourceCache, ResourceUtils2.getId(HexDecryptUtils.decrypt(new byte[]{}, 14)), ClickAreaType.TYPE_BRAND);
            this.currentTimeSeconds = (TextView) ResourceCache.findViewAndSetType(this.resourceCache, ResourceUtils2.getId(HexDecryptUtils.decrypt(new byte[]{}, 48)), ClickAreaType.TYPE_SUMMARY);
            this.pendingRequests = (TextView) ResourceCache.findViewAndSetType(this.resourceCache, ResourceUtils2.getId(Base64DecryptUtils.decrypt(new byte[]{}, 192)), ClickAreaType.TYPE_ADMARK);
            this.loadedScreenshots = (TextView) ResourceCache.findViewAndSetType(this.resourceCache, ResourceUtils2.getId(HexDecryptUtils.decrypt(new byte[]{}, 251)), ClickAreaType.TYPE_BUTTON);
            this.pendingScreenshots = (ImageView) ResourceCache.findViewAndSetType(this.resourceCache, ResourceUtils2.getId(HexDecryptUtils.decrypt(new byte[]{}, 118)), ClickAreaType.TYPE_ICON);
            this.instance = (ImageView) ResourceCache.findView(this.resourceCache, ResourceUtils2.getId(Base64DecryptUtils.decrypt(new byte[]{}, 72)));
            this.loadListener.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles mute by passing the negation of the video view's f flag.
                    PlaceholderStub.this.setMuted(!imageReady.f);
                }
            });
            this.downloadCallback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Before skipping is allowed a tap on the countdown counts as an ad click for
                    // the listener; afterwards it skips and records SKIP.
                    if (PlaceholderStub.this.canSkip()) {
                        PlaceholderStub.this.skipOrFinish();
                        PlaceholderStub.this.stub.track(AdEvent.SKIP,
                                PlaceholderStub.this.baseAdInfo);
                    } else if (PlaceholderStub.this.videoListener != null) {
                        PlaceholderStub.this.videoListener.a(view);
                    }
                }
            });
            this.instance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hides the video view and sends the listener's no-argument a(), the same
                    // steps skipOrFinish takes in skip mode 0.
                    PlaceholderStub.this.imageReady.k();
                    PlaceholderStub.this.imageReady.setVisibility(View.GONE);
                    if (PlaceholderStub.this.videoListener != null) {
                        PlaceholderStub.this.videoListener.a();
                    }
                }
            });
            // Registering here routes the playback callbacks below into this object.
            this.imageReady.setOnVideoAdListener(this);
            // All info areas share one forwarding behaviour; bindClick ignores views the chosen
            // template does not contain.
            bindClick(this.templateType, createClickListener());
            bindClick(this.lastResetTime, createClickListener());
            bindClick(this.currentTimeSeconds, createClickListener());
            bindClick(this.pendingRequests, createClickListener());
            bindClick(this.loadedScreenshots, createClickListener());
            bindClick(this.pendingScreenshots, createClickListener());
        }
    }

    public final void releaseVideo() {
        // Does nothing when the ad's timer is disabled, leaving the video view as it is.
        if (this.imageReady != null && !AssetDownloadCallback.isTimerDisabled(this.baseAdInfo)) {
            this.imageReady.k();
            this.imageReady.p();
        }
    }

    

    public final void bindClick(View view, View.OnClickListener onClickListener) {
        if(view != null){
            view.setOnClickListener(onClickListener);
        }
    }

    public void bindAdInfo(BaseAdInfo baseAdInfo) {
        // Needs bindViews first, or these view fields are null and the calls throw.
        this.lastResetTime.setText(baseAdInfo.getBrand());
        this.currentTimeSeconds.setText(baseAdInfo.getSummary());
        this.loadedScreenshots.setText(baseAdInfo.getButtonName());
        this.pendingRequests.setText(baseAdInfo.getAdMark());
        // Runs after the button text is set, so the truncation works on the final text.
        ResourceCache.truncateWhenLaidOut(this.loadedScreenshots);
        String iconLocalPath = baseAdInfo.getIconLocalPath();
        // A null or empty icon path leaves the icon view with whatever the layout gave it.
        if (!TextUtils.isEmpty(iconLocalPath)) {
            this.pendingScreenshots.setImageBitmap(BitmapUtil.a(BitmapFactory.decodeFile(iconLocalPath,
                    ImageUtils.getDecodeOptions()),
                    DeviceUtils.dp2px(this.adInfo, 30),
                    BitmapUtil.HalfType.ALL));
        }
    }

    // Shows the remaining seconds, followed by the skip label once skipping is allowed
    @Override
    public void a(int i, int i2) {
        if (!AssetDownloadCallback.isTimerDisabled(this.baseAdInfo)) {
            this.intent = (long) i;
            this.queueRequest = (long) i2;
            // Seconds left, rounded: with i = 3400 and i2 = 15000 the gap is 11600 ms, 11.6 s,
            // shown as "12"; if i passes i2 the max clamps it to "0".
            String valueOf = String.valueOf(Math.round((double) Math.round(((double) Math.max(i2 - i, 0)) / 1000.0)));
            // canSkip reads the fields just updated, so the suffix appears on the same update that
            // first allows skipping.
            if (canSkip()) {
                valueOf = valueOf + Base64DecryptUtils.decrypt(new byte[]{}, 244);
            }
            this.downloadCallback.setText(valueOf);
        }
    }

    public void setMuted(boolean z) {

        this.imageReady.setMute(z);
        // Selected means sound on, the inverse of the mute flag.
        this.loadListener.setSelected(!z);
    }

    public final View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PlaceholderStub.this.videoListener != null) {
                    PlaceholderStub.this.videoListener.a(view);
                }
            }
        };
    }

    // With skip mode 0 the video view is stopped and hidden; otherwise the video is finished
    public final void skipOrFinish() {
        // Ads with the timer disabled finish whatever their skip mode.
        if (BaseAdInfo.getSkipMode(this.baseAdInfo, 5) != 0 || AssetDownloadCallback.isTimerDisabled(this.baseAdInfo)) {
            finishVideo();
            return;
        }
        if (this.imageReady != null) {
            this.imageReady.k();
            this.imageReady.setVisibility(View.GONE);
        }
        if (this.videoListener != null) {
            this.videoListener.a();
        }
    }

    public final boolean canSkip() {
        // The baseAdInfo null check runs after isTimerDisabled has already been given the same
        // value.
        if (AssetDownloadCallback.isTimerDisabled(this.baseAdInfo)) {
            return false;
        }
        if (this.baseAdInfo == null) {
            return false;
        }
        // The decision is left to BaseAdInfo, given the stored position and total, two fixed 5s,
        // and whether more than 5000 ms have elapsed.
        if (this.baseAdInfo.isShowSkipButton(this.intent, this.queueRequest, 5, 5, this.intent > 5000L)) {
            return true;
        }
        return false;
    }

    /**
     * The listener hears of the end before playback is released; with reward auto-skip it then
     * gets a(null), the click callback with no view.
     */
    public final void finishVideo() {
        if (this.videoListener != null) {
            this.videoListener.onVideoEnd();
        }
        releaseVideo();
        if (this.baseAdInfo.rewardAutoSkip() && this.videoListener != null) {
            this.videoListener.a(null);
        }
    }

    @Override
    public void d() {
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {
        // Ends through finishVideo directly, without the skip mode check that onVideoEnd applies
        // through skipOrFinish.
        finishVideo();
    }

    @Override
    public void b(boolean z) {
        // Keeps the mute button's selected state in step with mute changes reported by the video
        // view.
        setMuted(z);
    }

    @Override
    public void onVideoStart() {
        // Resetting the position keeps a restarted video from inheriting the previous run's
        // elapsed time in canSkip.
        this.intent = 0;
        if (this.videoListener != null) {
            this.videoListener.onVideoStart();
        }
    }

    @Override
    public void onVideoEnd() {
        skipOrFinish();
    }

    @Override
    public void e() {
        // Null-checked because this callback can arrive before bindViews has found the mute
        // button.
        if (this.loadListener != null) {
            this.loadListener.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVideoPause() {
        // Pause and resume are passed through to the listener unchanged.
        if (this.videoListener != null) {
            this.videoListener.onVideoPause();
        }
    }

    @Override
    public void onVideoResume() {
        if (this.videoListener != null) {
            this.videoListener.onVideoResume();
        }
    }

    /**
     * Can be replaced or cleared at any time; passing null stops all forwarding.
     */
    public void setVideoListener(InterstitialVideoView.d_2 d) {
        this.videoListener = d;
    }
}
