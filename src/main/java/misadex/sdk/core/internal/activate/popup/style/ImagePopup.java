/*
 * Shows the ad in a view held by a popup window helper, built on the current top activity. The
 * view's open and cancel clicks and its window attach and detach are passed to the caller's
 * listener. The constructor registers with the finish dispatcher, so a finish with clear set
 * closes the window the same way a direct dismiss call does.
 */
package misadex.sdk.core.internal.activate.popup.style;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewB;

import misadex.sdk.core.internal.activate.lifecycle.FinishDispatcher;
import misadex.sdk.core.internal.activate.lifecycle.OnFinishListener;
import misadex.sdk.core.internal.activate.popup.AdResponse;
import adsdk.core.impl.ads.module.utils.ActivityUtils;
import misadex.sdk.core.internal.activate.window.PopupWindowHelper;

/**
 * Shows the activate popup with an image through a popup window helper.
 */
public class ImagePopup implements ActivityStack, OnFinishListener {
    /**
     * Helper for the window now on screen. It is null before show and after dismiss, so repeated
     * dismiss calls do not close it twice.
     */
    public PopupWindowHelper adInfo;

    public ImagePopup() {
        // Each instance registers here, so it gets finish events from the moment it is created.
        FinishDispatcher.getInstance().register(this);
    }

    @Override
    public void onFinish(boolean clear) {
        // Only a finish with clear set closes the popup; any other finish leaves the window up.
        if (clear) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        if (adInfo != null) {
            adInfo.close();
            // Clearing the reference makes a second dismiss call do nothing.
            adInfo = null;
        }
    }

    @Override
    public void show(AdResponse ad, OnDismissListener listener) {
        Activity activity = app.util.base.core.activity.ActivityStack.getInstance().getTopActivity();
        // With no top activity, or one that ActivityUtils calls invalid, show returns without
        // building a view or calling the listener.
        if (activity == null) {
            return;
        }

        if (ActivityUtils.isInvalid(activity)) {
            return;
        }

        ActivatePopupStyleViewB view = ActivatePopupStyleViewB.a(activity);
        view.setImage(ad.getImageUrl());
        view.setTitle(buildTitle(ad));
        view.setClickOpenBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOpenClick(v);
                }
            }
        });
        view.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelClick(v);
                }
            }
        });
        // The show and dismiss callbacks follow the view's attach and detach, so closing through
        // dismiss also reaches listener.onDismiss.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });

        // The ad's delay goes to the helper with the view. The helper is stored before it is shown
        // so that dismiss can reach it.
        adInfo = PopupWindowHelper.sessionStartTime(view, ad.getDelay());
        adInfo.show();
    }

    /**
     * Puts encoded fixed pieces around the ad title. A null or empty title adds nothing, leaving
     * only the fixed pieces.
     */
    public final String buildTitle(AdResponse ad) {
        StringBuilder sb = new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 5));
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 196));
        sb.append(TextUtils.isEmpty(ad.getTitle()) ? "" : ad.getTitle());
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 90));
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 213));
        return sb.toString();
    }
}
