package com.xiaomi.gamecenter.sdk.jar.watcher;

import android.app.Activity;

/** Told of the game's activity changes, page tags and exit. */
public interface ActivityWatcherListener {

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onTagStart(String tag);

    void onTagEnd(String tag);

    void onExit();
}
