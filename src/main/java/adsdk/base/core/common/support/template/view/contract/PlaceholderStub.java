/*
 * Declares the getters through which template code reaches the parts of an ad template: icon,
 * brand, summary, download, score, mark, screenshot list, pager indicator, container and close
 * button. Callers use these instead of view ids.
 */
package adsdk.base.core.common.support.template.view.contract;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

/** The views of an ad template with a video background and a list of screenshots. */
public interface PlaceholderStub {
    /**
     * The only member here that returns a plain number, the icon's corner radius, and not a view.
     */
    int getAppIconRoundingRadius();

    /**
     * The only setter here; all the other members return the template's views.
     */
    void setScreenOrientation(int orientation);

    ImageView getVideoBackgroundView();

    ViewFlipper getAppIconView();

    TextView getBrandView();

    TextView getSummaryView();

    TextView getDownloadView();

    TextView getDspView();

    ViewGroup getContentInfoView();

    MimoTemplateScoreView getScoreView();

    MimoTemplateMarkView getMarkView();

    /**
     * Typed as a RecyclerView, so the screenshots are shown through an adapter.
     */
    RecyclerView getRecyclerView();

    MimoTemplatePagerIndicatorView getPagerIndicatorView();

    EventRecordRelativeLayout getAdContainer();

    ImageView getCloseBtnView();
}
