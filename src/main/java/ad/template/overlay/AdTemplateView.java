/*
 * Abstract base for ad template layouts: subclasses supply every ad widget through the abstract
 * getters, and this class adds the shared behaviour on top. After inflation, onFinishInflate calls
 * initViews and then, on API 21 and later, rounds the app icon's corners. getVideoView creates a
 * TemplateVideoView on first use and places it in the subclass's image/video container. The screen
 * orientation is only stored here for later reads through getOrientation.
 */
package ad.template.overlay;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import renbezo.runtime.support.internal.core.ads.template.ui.AdResponse;
import renbezo.runtime.support.internal.core.ads.template.ui.EndPageView;
import ad.banner.RoundOutlineProvider;
import adsdk.core.core.core.core.common.core.DeviceUtils;

/**
 * UI 模版。
 */
public abstract class AdTemplateView extends EventRecordRelativeLayout implements AdResponse {
    /**
     * Raw value passed to setScreenOrientation; it is stored as given, with no check.
     */
    public int orientation;

    /**
     * Stays null until the first getVideoView call creates it.
     */
    public TemplateVideoView videoView;

    public AdTemplateView(Context context) {
        super(context);
    }

    public AdTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs before roundAppIcon, so anything getAppIconView depends on must be bound here.
     */
    public abstract void initViews();

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        initViews();
        // setOutlineProvider and setClipToOutline exist only from API 21, so older devices keep a
        // square icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            roundAppIcon();
        }
    }

    /**
     * app icon 圆角设置。
     */
    public void roundAppIcon() {
        ViewFlipper appIcon = getAppIconView();
        // Layouts without an app icon skip rounding.
        if (appIcon == null) {
            return;
        }

        // Clipping to the rounded outline trims the icon's own content too, not only its
        // background.
        appIcon.setOutlineProvider(new RoundOutlineProvider(getAppIconRoundingRadius()));
        appIcon.setClipToOutline(true);
    }

    @Override
    public int getAppIconRoundingRadius() {
        // 13.1 dp converted to pixels, so the radius tracks screen density; at density 3 it is
        // about 39 px.
        return DeviceUtils.dp2px(getContext(), 13.1f);
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public void setScreenOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract RelativeLayout getAnimView();

    @Override
    public abstract HandGuideBtn getHandGuideView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract EndPageView getEndPageView();

    @Override
    public abstract ViewGroup getMainPageView();

    @Override
    public abstract ViewGroup getBottomContentView();

    /**
     * The template itself is the event-recording container, so no separate wrapper view is needed.
     */
    @Override
    public EventRecordRelativeLayout getAdContainer() {
        return this;
    }

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public TemplateVideoView getVideoView() {
        // Only the first call creates and attaches the view; later calls return the same instance
        // even if the container has changed.
        if (videoView == null) {
            videoView = new TemplateVideoView(getContext());
            FrameLayout container = getImageVideoContainer();
            // With no container, the video view is still created and returned but never attached.
            if (container != null) {
                // Clearing first leaves the video as the container's only child, filling it
                // centred.
                container.removeAllViews();
                container.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            }
        }
        return videoView;
    }

    @Override
    public abstract RewardSkipCountDownView getSkipCountDownView();
}
