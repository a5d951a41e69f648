package adsdk.core.ad.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.util.base.core.activity.ActivityStack;

/** An ad host over an activity: ad views go on top of its content. */
public class ActivityHost implements AdBuilder {
    private final Activity activity;

    public ActivityHost(Activity activity) {
        this.activity = activity;
    }

    /** The host over the activity on top (none when no activity is shown). */
    public static ActivityHost top() {
        return new ActivityHost(ActivityStack.getInstance().getTopActivity());
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void addADView(View view, String name) {
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
