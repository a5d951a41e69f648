/*
 * Maps each Context to a holder of its video controller in a WeakHashMap, so an entry can be
 * cleared once its Context is no longer referenced elsewhere. set replaces any earlier holder for
 * that Context, and get gives null when none was set. Both methods are synchronized because
 * WeakHashMap is not thread-safe.
 */
package com.qq.e.comm.plugin.video;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

/** The video player of a screen, if it shows one. */
public class VideoPlayerHolder {

    private static final Map<Context, VideoPlayerHolder> holders = new WeakHashMap<>();

    private VideoController controller;

    public static synchronized VideoPlayerHolder get(Context context) {
        return holders.get(context);
    }

    public static synchronized void set(Context context, VideoController controller) {
        VideoPlayerHolder holder = new VideoPlayerHolder();
        holder.controller = controller;
        holders.put(context, holder);
    }

    public VideoController getController() {
        return controller;
    }
}
