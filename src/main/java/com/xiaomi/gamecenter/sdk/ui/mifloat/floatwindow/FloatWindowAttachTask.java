/*
 * Re-attaches the shared float view held in MiFloatManager.mFloatView to the manager's container,
 * but only while that container's context is still valid according to FloatContextUtils. On the
 * valid path it detaches the view from any current parent, records one page-view event, or two
 * when the context is a NativeActivity, and then adds the view to the container. On the invalid
 * path it records a different page-view event and leaves the view where it is. Unlike the show
 * task, it does not reset the view, move it, cancel pending messages or change the showing flag.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.NativeActivity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatContextUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

public class FloatWindowAttachTask implements Runnable {


    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager floatManager;

    public FloatWindowAttachTask(MiFloatManager manager) {
        this.floatManager = manager;
    }

    @Override
    public void run() {
        // When PatchProxy reports this call as supported, the method returns at once and none of
        // the body below runs.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1265, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (FloatContextUtils.isContextValid(MiFloatManager.getContainer(this.floatManager).getContext())) {
            // The view must be detached before addView below, because Android throws
            // IllegalStateException when a view that still has a parent is added elsewhere.
            ViewUtils.removeFromParent(MiFloatManager.mFloatView);
            // The extra event is recorded only when the container's context is a NativeActivity,
            // so such hosts log two events here and other hosts log one.
            if (MiFloatManager.getContainer(this.floatManager).getContext() instanceof NativeActivity) {
                DataCollectFactory.getInstance().
                        trackPV(new OneTrackEventBean.Builder().curpageName(HexDecryptUtils.decrypt(new byte[]{},228))
                                                .curpageEventName(HexDecryptUtils.decrypt(new byte[]{},4))
                                                .curpageEventId(Base64DecryptUtils.decrypt(new byte[]{},183))
                                                .build());
            }
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                    .curpageName(HexDecryptUtils.decrypt(new byte[]{},110))
                    .curpageEventName(HexDecryptUtils.decrypt(new byte[]{},225))
                    .curpageEventId(Base64DecryptUtils.decrypt(new byte[]{},68))
                    .build());
            // The view is added with no explicit position, so any placement comes from the view's
            // own state or the container's defaults.
            MiFloatManager.getContainer(this.floatManager).addView(MiFloatManager.mFloatView);
            return;
        }
        DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                .curpageName(HexDecryptUtils.decrypt(new byte[]{},176))
                .curpageEventName(Base64DecryptUtils.decrypt(new byte[]{},188))
                .curpageEventId(Base64DecryptUtils.decrypt(new byte[]{},157))
                .build());
    }
}
