/*
 * Reacts to activity lifecycle events for the SDK. On resume it resumes the float and message
 * managers, records the activity as the foreground one and may redirect to the intercept screen.
 * On pause it dismisses the anti dialog and pauses the connection and the float window. On exit it
 * detaches the anti SDK and shuts down the message, float and menu managers. Each hooked method
 * first offers the call to PatchProxy and skips its own body when the proxy reports the call as
 * supported.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.jar.watcher.ActivityWatcherListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.ForceInterceptActivity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.FloatMenuManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.SDKMessageManager;

import java.lang.ref.WeakReference;

public class AppLifecycleHandler implements ActivityWatcherListener {
    public final MiCommplatform commPlatform;
    public static ChangeQuickRedirect changeQuickRedirect;

    public AppLifecycleHandler(MiCommplatform commPlatform) {
        this.commPlatform = commPlatform;
    }
    @Override
    public void onActivityResumed(Activity activity) {
        // When PatchProxy returns a supported result, the whole body is skipped. Each method
        // passes its own number (197 here) along with its argument types.
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 197, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        MiFloatManager.getInstance().onResume(activity);
        MiMsgManager.getInstance().onResume(activity);
        // The activity is held weakly so that the static field does not keep a finished activity
        // from being garbage collected.
        MiCommplatform.foregroundActivity = new WeakReference<>(activity);
        // Outside the intercept screen itself, a crash notice of status 1 forces the intercept screen
        if (!activity.getLocalClassName().equals(HexDecryptUtils.decrypt(new byte[]{}, 1))
                && MiCommplatform.crashNotice != null && MiCommplatform.crashNotice.getStatus() == 1) {
            // This runs after the foreground reference is set, so the intercept screen is started
            // from the activity that was just resumed and is passed the crash notice.
            MiCommplatform.startActivity(activity, ForceInterceptActivity.class, MiCommplatform.crashNotice);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 198, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        AntiDialogHelper.getInstance().dismissDialog();
        SDKConnection.getInstance().onPause();
        MiFloatManager.getInstance().onPause();
    }

    /**
     * Tag start and tag end events are accepted but do nothing here.
     */
    @Override
    public void onTagStart(String contactName) {
    }

    @Override
    public void onTagEnd(String contactName) {

    }

    @Override
    public void onExit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 199, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MiAntiSDK.setActivity(null);
        SDKMessageManager.getInstance().onExit();
        MiFloatManager.getInstance().onExit();
        FloatMenuManager.getInstance().onExit();
    }
}
