/*
 * Base view for an ad template that acts as its own event-recording ad container and rounds the
 * corners of its app icon. Subclasses find their child views in initViews, which onFinishInflate
 * calls before clipping the icon to a rounded outline, so the icon getter must return its view by
 * then. setScreenOrientation records the orientation and stretches the video background along the
 * matching side.
 */
package ad.template.overlay;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import adsdk.base.core.common.support.template.view.contract.PlaceholderStub;
import ad.banner.RoundOutlineProvider;
import adsdk.core.core.core.core.common.core.DeviceUtils;

public abstract class RoundedAdTemplateView extends EventRecordRelativeLayout implements PlaceholderStub {
    /**
     * Holds the last value given to setScreenOrientation; it stays 0 until that method runs.
     */
    public int orientation;

    public RoundedAdTemplateView(Context context) {
        super(context);
    }

    public RoundedAdTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedAdTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void initViews();

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // initViews runs first so the getters used by applyRoundedCorners return the inflated
        // views rather than null.
        initViews();
        // Outline providers and outline clipping exist only from API 21, so older devices keep
        // square icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyRoundedCorners();
        }
    }

    public void applyRoundedCorners() {
        ViewFlipper appIconView = getAppIconView();
        if (appIconView != null) {
            // The radius comes from getAppIconRoundingRadius, which a subclass can override to
            // change the rounding.
            appIconView.setOutlineProvider(new RoundOutlineProvider(getAppIconRoundingRadius()));
            appIconView.setClipToOutline(true);
        }
    }

    @Override
    public int getAppIconRoundingRadius() {
        return DeviceUtils.dp2px(getContext(), 15.3f);
    }

    @Override
    public void setScreenOrientation(int orientation) {
        this.orientation = orientation;
        ImageView videoBackgroundView = getVideoBackgroundView();
        if (videoBackgroundView != null) {
            // The params are changed in place, so the view must already have layout params, as it
            // does once inflated inside a parent.
            ViewGroup.LayoutParams layoutParams = videoBackgroundView.getLayoutParams();
            // Landscape fills the height and lets the width follow the content; any other value
            // fills the width instead.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            videoBackgroundView.setLayoutParams(layoutParams);
        }
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public abstract ImageView getVideoBackgroundView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract ViewGroup getContentInfoView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract RecyclerView getRecyclerView();

    @Override
    public abstract MimoTemplatePagerIndicatorView getPagerIndicatorView();

    @Override
    public EventRecordRelativeLayout getAdContainer() {
        // The template itself is the container, so no separate wrapper view is needed.
        return this;
    }

    @Override
    public abstract ImageView getCloseBtnView();
}
