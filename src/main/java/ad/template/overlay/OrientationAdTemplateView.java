/*
 * Adapts an ad template's layout to screen orientation: subclasses supply the child views through
 * the abstract getters, and setScreenOrientation reads them back to resize and reposition them.
 * After the base class handles the orientation, the bottom content panel gets a new width, bottom
 * margin and background. The container around the five-elements view gets a new height and side
 * margins, and the volume button and skip countdown get a new top margin. A getter that returns
 * null makes that part be skipped, and since only portrait is tested, every other orientation
 * value takes the landscape branch.
 */
package ad.template.overlay;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import java.util.Arrays;
import java.util.List;

import adsdk.core.base.common.support.util.ResourceUtils2;
import adsdk.core.core.core.core.common.core.DeviceUtils;
import renbezo.runtime.support.internal.core.ads.template.ui.EndPageView;

public abstract class OrientationAdTemplateView extends AdTemplateView {
    public OrientationAdTemplateView(Context context) {
        super(context);
    }

    public OrientationAdTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrientationAdTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns null, so templates built on this class have no hand guide unless a subclass
     * overrides it.
     */
    @Override
    public HandGuideBtn getHandGuideView() {
        return null;
    }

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
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public abstract EndPageView getEndPageView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public abstract RewardSkipCountDownView getSkipCountDownView();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract ViewGroup getMainPageView();

    @Override
    public abstract RelativeLayout getAnimView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    /**
     * Runs the inherited handling first, then converts per-orientation sizes from dp to pixels; it
     * works only through the getters, so the subclass views must already exist.
     */
    @Override
    public void setScreenOrientation(int orientation) {
        super.setScreenOrientation(orientation);

        //底部
        ViewGroup bottom = getBottomContentView();
        if (bottom != null) {
            // The cast requires the bottom panel to sit inside a RelativeLayout; missing params
            // are replaced by a full-width, wrap-content set before their fields are overwritten.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottom.getLayoutParams();
            if (params == null) {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            Drawable drawable;
            Context context = getContext();
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Portrait keeps 14.5 dp free on each side: if dp2px(14.5) gives 44 px on a 1080
                // px wide screen, the width is 1080 - 2 * 44 = 992 px.
                params.width = DeviceUtils.getScreenWidth(context) - 2 * DeviceUtils.dp2px(getContext(), 14.5f);
                params.bottomMargin = DeviceUtils.dp2px(getContext(), 50.9f);
                drawable = getResources().getDrawable(ResourceUtils2.resourceId(Base64DecryptUtils.decrypt(new byte[]{}, 93)));
            } else {
                // Landscape uses a fixed 436.4 dp width instead of following the screen width,
                // with a smaller bottom margin.
                params.width = DeviceUtils.dp2px(context, 436.4f);
                params.bottomMargin = DeviceUtils.dp2px(getContext(), 16.7f);
                drawable = getResources().getDrawable(ResourceUtils2.resourceId(HexDecryptUtils.decrypt(new byte[]{}, 112)));
            }
            // The params are set back even when they came from the view, so the new width and
            // margin take effect on the next layout.
            bottom.setLayoutParams(params);
            bottom.setBackground(drawable);
        }

        //五要素信息
        LinearLayout fiveElementsView = getFiveElementsView();
        if (fiveElementsView != null) {
            // Size and margins go on the five-elements view's parent, so the view must already be
            // attached and that parent must be inside a RelativeLayout.
            ViewGroup parent = (ViewGroup) fiveElementsView.getParent();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) parent.getLayoutParams();
            if (params == null) {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                params.height = DeviceUtils.dp2px(getContext(), 41.45f);
                params.leftMargin = DeviceUtils.dp2px(getContext(), 14.5f);
                params.rightMargin = DeviceUtils.dp2px(getContext(), 14.5f);
            } else {
                params.height = DeviceUtils.dp2px(getContext(), 29.1f);
                params.leftMargin = DeviceUtils.dp2px(getContext(), 21.8f);
                params.rightMargin = DeviceUtils.dp2px(getContext(), 21.8f);
            }
            parent.setLayoutParams(params);
        }

        // Arrays.asList accepts null entries and the loop skips them, so either view may be
        // absent.
        List<View> topAdaptList = Arrays.asList(getVolumeBtnView(), getSkipCountDownView());
        for (int i = 0; i < topAdaptList.size(); i++) {
            View view = topAdaptList.get(i);
            if (view != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                if (params == null) {
                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                }
                Context context = getContext();
                // Only the top margin changes: 29.8 dp in portrait, 21.8 dp otherwise.
                params.topMargin = orientation == Configuration.ORIENTATION_PORTRAIT ? DeviceUtils.dp2px(context, 29.8f) : DeviceUtils.dp2px(context, 21.8f);
                view.setLayoutParams(params);
            }
        }
    }
}
