/*
 * Shows the ad in a dialog on the current top activity that the user cannot cancel. The dialog is
 * sized to the screen width minus a margin. Its button clicks and its own show and dismiss events
 * go to the caller's listener. A delayed task on the content view calls dismiss after the ad's
 * delay. A finish with clear set, received through the registration made in the constructor, also
 * calls dismiss, and both routes clear the stored dialog.
 */
package misadex.sdk.core.internal.activate.popup.style;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewA;

import misadex.sdk.core.internal.activate.lifecycle.FinishDispatcher;
import misadex.sdk.core.internal.activate.lifecycle.OnFinishListener;
import misadex.sdk.core.internal.activate.popup.AdResponse;
import adsdk.core.impl.ads.module.utils.ActivityUtils;
import adsdk.core.base.common.support.util.AppConfig;
import adsdk.core.base.common.support.util.ResourceUtils2;
import adsdk.core.core.core.core.common.core.DeviceUtils;

/**
 * Shows the activate popup inside a dialog.
 */
public class PlaceholderStub implements ActivityStack, OnFinishListener {
    /**
     * Current dialog. It is null until show creates it, and null again after dismiss closes a
     * dialog that is still showing.
     */
    public Dialog adInfo;

    public PlaceholderStub() {
        FinishDispatcher.getInstance().register(this);
    }

    @Override
    public void onFinish(boolean clear) {
        if (clear) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // A dialog that exists but is not showing is neither dismissed nor cleared, so the
        // reference stays set.
        if (adInfo != null && adInfo.isShowing()) {
            adInfo.dismiss();
            adInfo = null;
        }
    }

    /**
     * Sets the width to the screen width minus 12 dp on each side. At 3x density on a 1080 px
     * screen the margin is 36 px, so the width is 1008 px. The height wraps its content. If the
     * window or its attributes are missing, the dialog is left unchanged.
     */
    public final void setDialogWidth(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) return;
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        if (lp == null) return;
        int margin = DeviceUtils.dp2px(AppConfig.getApplication(), 12.0F);
        lp.width = DeviceUtils.getScreenWidth(AppConfig.getApplication()) - margin * 2;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    public void show(AdResponse ad, OnDismissListener listener) {
        // A null ad returns early here, before any activity lookup.
        if (ad == null) return;

        Activity activity = app.util.base.core.activity.ActivityStack.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }

        if (ActivityUtils.isInvalid(activity)) {
            return;
        }

        ActivatePopupStyleViewA view = ActivatePopupStyleViewA.a(activity);
        view.setTitle(buildTitle(ad));
        view.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelClick(v);
                }
            }
        });
        view.setClickOpenBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOpenClick(v);
                }
            }
        });


        // The timer is posted before the dialog exists. When it runs, it calls dismiss, which acts
        // only if the stored dialog is showing at that time.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, ad.getDelay()); // 展示多久后自动销毁

        // The dialog theme is looked up by an encoded style name.
        adInfo = new Dialog(activity, ResourceUtils2.getStyle(Base64DecryptUtils.decrypt(new byte[]{}, 134)));
        adInfo.setContentView(view);
        adInfo.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (listener != null) {
                    listener.onShow();
                }
            }
        });
        // Runs for any dismissal of the dialog, including those from the timer and from finish
        // events.
        adInfo.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        // The width is set after the content is attached and before show. Back presses and outside
        // touches do not close this dialog.
        setDialogWidth(adInfo);
        adInfo.setCanceledOnTouchOutside(false);
        adInfo.setCancelable(false);
        adInfo.show();
    }

    /**
     * Built like the image style's title: encoded pieces around the ad title, with a null or empty
     * title left out.
     */
    public final String buildTitle(AdResponse ad) {
        StringBuilder sb = new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 115));
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 174));
        sb.append(TextUtils.isEmpty(ad.getTitle()) ? "" : ad.getTitle());
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 119));
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 196));
        return sb.toString();
    }
}
