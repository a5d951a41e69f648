/*
 * Captures and restores screen state around full-screen video: the player's play or pause state,
 * the activity's action bar visibility and the window's FLAG_FULLSCREEN flag. getFullScreenFlags
 * packs this state into an int bit set, and applyFullScreenFlags replays such a bit set, so a
 * value saved earlier can restore that state later. enterFullScreen pauses the player, hides the
 * action bar and sets the full-screen flag. getActivity unwraps ContextWrapper chains so a wrapped
 * context still reaches its Activity.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.WindowManager;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.video.VideoController;
import com.qq.e.comm.plugin.video.VideoPlayerHolder;

public class FullScreenUtil {

    /**
     * Each present component sets one bit of its pair, so a missing player, activity or action bar
     * contributes no bits and is left alone when the value is applied. Example: playing video,
     * hidden action bar and full-screen window give 0x4 | 0x2 | 0x20 = 0x26.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static int getFullScreenFlags(Context context) {
        VideoPlayerHolder sPlayerHolder = VideoPlayerHolder.get(context);
        int stats = 0;

        if(sPlayerHolder != null) {
            stats |= isPlayerActive(sPlayerHolder)? PLAYER_STARTED:PLAYER_STOPPED;
        }

        Activity activity = getActivity(context);
        if (activity != null) {
            ActionBar actionBar = activity.getActionBar();
            if(actionBar != null){
                stats |= actionBar.isShowing()?SYSTEM_DISPLAYED:SYSTEM_HIDDEN;
            }
            WindowManager.LayoutParams windowLp = activity.getWindow().getAttributes();
            if(windowLp != null){
                boolean full_flag = (windowLp.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) > 0;
                stats |= full_flag?SYSTEM_FULL:SYSTEM_NORMAL;
            }
        }

        return stats;
    }

    /**
     * Within each pair the first checked bit wins if both are set, and a value of 0 changes
     * nothing.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void applyFullScreenFlags(Context context, int stats){
        VideoPlayerHolder sPlayerHolder = VideoPlayerHolder.get(context);
        if(sPlayerHolder != null) {
            if((stats & PLAYER_STARTED) > 0){
                setPlayerState(sPlayerHolder, true);
            }else if((stats & PLAYER_STOPPED) > 0){
                setPlayerState(sPlayerHolder, false);
            }
        }

        Activity activity = getActivity(context);
        if (activity != null) {
            ActionBar actionBar = activity.getActionBar();
            if(actionBar != null){
                if((stats & SYSTEM_HIDDEN) > 0){
                    actionBar.hide();
                }else if((stats & SYSTEM_DISPLAYED) > 0){
                    actionBar.show();
                }
            }

            // The window flag is restored even when the activity has no action bar.
            if((stats & SYSTEM_NORMAL) > 0){
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }else if((stats & SYSTEM_FULL) > 0){
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * Marks the change as not user-initiated before playing or pausing; does nothing when the
     * holder has no controller.
     */
    public static void setPlayerState(VideoPlayerHolder sPlayerHolder, boolean play) {
        VideoController controller = sPlayerHolder.getController();
        if (controller != null) {
            controller.setUserControl(false);
            if(play){
                controller.play();
            }else{
                controller.pause();
            }
        }
    }

    public static boolean isIceCreamSandwichOrLater() {
        return Build.VERSION.SDK_INT >= ICE_CREAM_SANDWICH;
    }

    //check is player playing
    public static boolean isPlayerActive(VideoPlayerHolder sPlayerHolder) {
        VideoController controller = sPlayerHolder.getController();
        if (controller == null)
            return false;

        return controller.isPlaying();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void enterFullScreen(Context context){
        VideoPlayerHolder sPlayerHolder = VideoPlayerHolder.get(context);
        if(sPlayerHolder != null) {
            setPlayerState(sPlayerHolder, false);
        }
        Activity activity = getActivity(context);
        if (activity != null) {
            ActionBar actionBar = activity.getActionBar();
            if(actionBar != null){
                actionBar.hide();
            }
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Bits are paired per component: 0x1 and 0x2 for the action bar, 0x4 and 0x8 for the player,
     * 0x10 and 0x20 for the window flag.
     */
    private static final int PLAYER_STARTED = 0x0004;
    private static final int PLAYER_STOPPED = 0x0008;
    private static final int SYSTEM_DISPLAYED = 0x0001;
    private static final int SYSTEM_HIDDEN = 0x0002;
    private static final int SYSTEM_FULL = 0x0020;
    private static final int SYSTEM_NORMAL = 0x0010;

    /**
     * True only when the named class loads and the API level is at least 14; a missing class gives
     * false.
     */
    public static boolean hasSdkClassPresent() {
        try {
            Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 107));
            if(Build.VERSION.SDK_INT >= ICE_CREAM_SANDWICH){
                return true;
            }
        } catch (ClassNotFoundException cfe) {
        }
        return false;
    }

    private static final int ICE_CREAM_SANDWICH = 14;

    /**
     * Follows base contexts through ContextWrapper until it finds an Activity, returning null for
     * null or for a chain ending in a context that is neither.
     */
    public static Activity getActivity(Context context) {
        if (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            } else if (context instanceof ContextWrapper) {
                return getActivity(((ContextWrapper) context).getBaseContext());
            }
        }
        return null;
    }

    /**
     * Same check as hasSdkClassPresent for a second class name.
     */
    public static boolean hasSecondSdkClassPresent() {
        try {
            Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 163));
            if(Build.VERSION.SDK_INT >= ICE_CREAM_SANDWICH){
                return true;
            }
        } catch (ClassNotFoundException cfe) {
        }
        return false;
    }
}
