/*
 * Copies the points of each touch gesture into one ActivityUtils object before normal dispatch, so
 * a later click report can read where the press began and ended. The static record method is
 * shared with EventRecordRelativeLayout.
 */
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import adsdk.internal.ads.core.module.analytics.ActivityUtils;

/** A frame that records where the player touched it, for the click event's macros. */
public class EventRecordFrameLayout extends FrameLayout {

    /**
     * There is one object per view, overwritten by each gesture, so a reader sees the latest down
     * and up.
     */
    private final ActivityUtils viewEventInfo = new ActivityUtils();

    public EventRecordFrameLayout(Context context) {
        super(context);
    }

    public EventRecordFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The touch is recorded before children get the event, so touches that children consume
        // are recorded too.
        record(this, event, viewEventInfo);
        return super.dispatchTouchEvent(event);
    }

    public ActivityUtils getViewEventInfo() {
        return viewEventInfo;
    }

    /** Down and up points in the view and on the screen, and the view's size. */
    static void record(View view, MotionEvent event, ActivityUtils info) {
        // getAction is compared whole. Move and cancel events, and the down and up of extra
        // pointers, change nothing, so a cancelled gesture keeps the previous up values.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // On down, the view-local x and y (truncated to int) go into sourceType and clickType,
            // and the screen coordinates go into errorType and skipType.
            info.sourceType = (int) event.getX();
            info.clickType = (int) event.getY();
            info.errorType = (int) event.getRawX();
            info.skipType = (int) event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // On up, only the view-local point and the view's current width and height are stored;
            // no screen coordinates are recorded.
            info.viewType = (int) event.getX();
            info.playType = (int) event.getY();
            info.pauseType = view.getWidth();
            info.finishType = view.getHeight();
        }
    }
}
