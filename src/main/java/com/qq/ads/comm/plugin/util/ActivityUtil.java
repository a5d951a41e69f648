/*
 * Finds the Activity behind a Context or View, checks whether an Activity can still be used,
 * brings the app's own task to the front, and reads one global setting. getActivity unwraps
 * ContextWrapper layers. getActivityFromView tries the root view's context first, then hands the
 * view tree to getActivityFromGroup for a depth-first search of child contexts. bringAppToFront
 * and isSettingEnabled get their Context and settings from the shared SdkContext singleton.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;

import java.util.Iterator;
import java.util.List;

public class ActivityUtil {
    /**
     * Recurses through getBaseContext until an Activity appears. A Context that is neither an
     * Activity nor a ContextWrapper, including null, ends the chain with null.
     */
    public static Activity getActivity(final Context context) {
        if (!(context instanceof ContextWrapper)) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return getActivity(((ContextWrapper) context).getBaseContext());
    }

    public static Activity getActivityFromView(final View view) {
        View view2;
        Activity activity = null;
        if (view == null || (view2 = view.getRootView()) == null) {
            return null;
        }
        Activity activity2 = getActivity(view2.getContext());
        if (activity2 != null) {
            return activity2;
        }
        // The root's own context gave no Activity, so its children are searched; a root that is
        // not a ViewGroup leaves null.
        if (view2 instanceof ViewGroup) {
            activity = getActivityFromGroup((ViewGroup) view2);
        }
        return activity;
    }

    public static Activity getActivityFromGroup(final ViewGroup viewGroup) {
        if (viewGroup == null) {
            return null;
        }
        int childCount = viewGroup.getChildCount();
        // Each child's context is checked before descending into that child, and the first
        // Activity found wins, so earlier children take priority over later subtrees.
        for (int i = 0; i < childCount; i++) {
            View childAt2 = viewGroup.getChildAt(i);
            if (childAt2 != null) {
                Activity activity = getActivity(childAt2.getContext());
                if (activity != null) {
                    return activity;
                }
                if (childAt2 instanceof ViewGroup && (activity = getActivityFromGroup((ViewGroup) childAt2)) != null) {
                    return activity;
                }
            }
        }
        return null;
    }

    @SuppressLint({"MissingPermission"})
    public static void bringAppToFront() {
        // Runs unless the setting is explicitly 0; a missing value defaults to 1 and counts as
        // enabled.
        if (SdkContext.getInstance().getSettings().getInt(HexDecryptUtils.decrypt(new byte[]{}, 40), 1) != 0) {
            try {
                Context context = SdkContext.getInstance().getContext();
                if (Build.VERSION.SDK_INT >= 23) {
                    // Zero is PackageManager.PERMISSION_GRANTED, so any other result stops here.
                    // Below API 23 no runtime check is made.
                    if (context.checkSelfPermission(Base64DecryptUtils.decrypt(new byte[]{}, 90)) != 0) {
                        return;
                    }
                }
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 229));
                // Only up to 20 tasks are scanned. The first task whose top activity belongs to
                // this package is moved forward with flag 1 (MOVE_TASK_WITH_HOME), and the loop
                // ends.
                List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(20);
                if (runningTasks != null) {
                    Iterator<ActivityManager.RunningTaskInfo> it = runningTasks.iterator();
                    while (it.hasNext()) {
                        ActivityManager.RunningTaskInfo next = it.next();
                        if (context.getPackageName().equals(next.topActivity.getPackageName())) {
                            activityManager.moveTaskToFront(next.id, 1);
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                // A failure in the service lookup or the task move is logged and swallowed, so
                // callers never see it.
                LogUtil.error(Base64DecryptUtils.decrypt(new byte[]{}, 44), e);
            }
        }
    }

    public static boolean isActivityAlive(final Activity activity) {
        if (activity == null) {
            return false;
        }
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        if (Build.VERSION.SDK_INT < 17) {
            return !activity.isFinishing();
        }
        return (activity.isFinishing() ^ true) && (activity.isDestroyed() ^ true);
    }

    public static boolean isSettingEnabled() {
        final Context context = SdkContext.getInstance().getContext();
        // Settings.Global needs API 17, so older devices report false. Only a stored value of
        // exactly 1 counts as enabled, and an absent value defaults to 0.
        if (Build.VERSION.SDK_INT < 17) {
            return false;
        }
        if (Settings.Global.getInt(context.getContentResolver(), Base64DecryptUtils.decrypt(new byte[]{}, 65), 0) == 1) {
            return true;
        }
        return false;
    }
}
