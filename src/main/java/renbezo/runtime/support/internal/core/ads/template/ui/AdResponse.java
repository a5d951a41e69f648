/*
 * Declares getters for every view of a reward or interstitial video ad template, from the texts,
 * marks and app info to the video view, progress bar, end page and skip countdown. It also gives
 * the app icon's rounding radius and a setter for screen orientation. Code that binds an ad reads
 * all views through these getters, so any layout class implementing them can be driven the same
 * way.
 */
package renbezo.runtime.support.internal.core.ads.template.ui;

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

import ad.video.BaseVideoView;

/** The views of a video ad template (reward or interstitial), for the screen that binds the ad to them. */
public interface AdResponse {
    /**
     * Only a number is returned; its unit and how it is applied are left to the implementation.
     */
    int getAppIconRoundingRadius();

    void setScreenOrientation(int orientation);

    TextView getDspView();

    MimoTemplateMarkView getMarkView();

    /**
     * A ViewFlipper, so this slot can hold several child views and flip between them.
     */
    ViewFlipper getAppIconView();

    TextView getBrandView();

    TextView getSummaryView();

    TextView getDownloadView();

    ImageView getVolumeBtnView();

    MimoTemplateAppInfoView getAppInfoView();

    MimoTemplateFiveElementsView getFiveElementsView();

    RelativeLayout getAnimView();

    HandGuideBtn getHandGuideView();

    MimoTemplateScoreView getScoreView();

    ProgressBar getVideoProgressView();

    EndPageView getEndPageView();

    ViewGroup getMainPageView();

    ViewGroup getBottomContentView();

    EventRecordRelativeLayout getAdContainer();

    FrameLayout getImageVideoContainer();

    BaseVideoView getVideoView();

    RewardSkipCountDownView getSkipCountDownView();
}
