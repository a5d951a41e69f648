/*
 * Records touch points the same way EventRecordFrameLayout does, by calling its package-private
 * static record method. Both layouts therefore fill the same ActivityUtils fields on down and up.
 */
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import adsdk.internal.ads.core.module.analytics.ActivityUtils;

/** A relative layout that records where the player touched it, as {@link EventRecordFrameLayout} does. */
public class EventRecordRelativeLayout extends RelativeLayout {

    /**
     * Each layout keeps its own object, overwritten by every gesture.
     */
    private final ActivityUtils viewEventInfo = new ActivityUtils();

    public EventRecordRelativeLayout(Context context) {
        super(context);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The touch is recorded before the children's dispatch, so a child that consumes the touch
        // does not stop it being recorded.
        EventRecordFrameLayout.record(this, event, viewEventInfo);
        return super.dispatchTouchEvent(event);
    }

    public ActivityUtils getViewEventInfo() {
        return viewEventInfo;
    }
}
