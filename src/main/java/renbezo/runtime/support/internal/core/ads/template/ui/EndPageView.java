package renbezo.runtime.support.internal.core.ads.template.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A view of the ad templates, placed by their layouts. */
public class EndPageView extends View {
    public EndPageView(Context context) {
        super(context);
    }

    public EndPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
