/*
 * Shows an interstitial as a Dialog whose content is an ImageView decoded from the ad's locally
 * cached image, with a background bitmap behind it if a subclass has set one. a() builds and shows
 * the dialog and reports show, click and close to the listener, and e() dismisses it. The dialog
 * field holds the dialog that is showing so that e() can close it.
 */
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/** Shows a loaded interstitial over the activity: its cached image in a dialog; {@link #e()} closes it. */
public class InterstitialUIController {

    public Dialog dialog;
    public Bitmap background;

    public void a(Activity activity, BaseAdInfo adInfo, final InterstitialAd.InterstitialAdInteractionListener listener) {
        // With a null activity or ad info it returns at once, and the listener gets no callback.
        if (activity == null || adInfo == null) {
            return;
        }
        ImageView image = new ImageView(activity);
        // BitmapFactory.decodeFile returns null if the cached file is missing or cannot be
        // decoded, which leaves the image empty.
        image.setImageBitmap(BitmapFactory.decodeFile(adInfo.getImgLocalPath()));
        if (background != null) {
            image.setBackground(new BitmapDrawable(activity.getResources(), background));
        }
        dialog = new Dialog(activity);
        dialog.setContentView(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        // The dismiss listener fires for e() and for any other dismissal, so onAdClosed is
        // reported either way.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
        dialog.show();
        // onAdShow is reported only after dialog.show() has been called.
        if (listener != null) {
            listener.onAdShow();
        }
    }

    public void e() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field makes a second call to e() do nothing.
            dialog = null;
        }
    }
}
