package com.miui.zeus.mimo.sdk.utils.analytics;

/** What happened to an ad. */
public enum AdEvent {
    VIEW, CLICK, CLOSE, SKIP, VIDEO_START, VIDEO_PAUSE, VIDEO_FINISH
}
