/*
 * A singleton AdBuilder host for ad views that have no game host. Both getActivity and
 * attachAdView read the top activity from the shared ActivityStack, so full-screen ads start from
 * the same activity that views are attached to.
 */
package ads.view.model.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import adsdk.core.ad.manager.AdBuilder;
import app.common.util.system.support.Logger3;
import app.util.base.core.activity.ActivityStack;

/** Shows ad views that the game gave no host for: over the content of the activity on top. */
public final class AdManager implements AdBuilder {
    private static final AdManager INSTANCE = new AdManager();

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    @Override
    public Activity getActivity() {
        return ActivityStack.getInstance().getTopActivity();
    }

    @Override
    public void addADView(View view, String name) {
        attachAdView(view, name);
    }

    public void attachAdView(View view, String name) {
        // The top activity is read again here instead of through getActivity; when there is none,
        // the view is dropped, with only an error log, and the void method tells the caller
        // nothing.
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity == null) {
            Logger3.logError("AdManager", "no activity to show " + name);
            return;
        }
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
    }
}
