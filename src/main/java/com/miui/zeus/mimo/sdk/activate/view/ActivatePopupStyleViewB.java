/*
 * Extends the A popup with an ImageView placed at index 0 of the content row, ahead of the title,
 * and loads it from a URL with Glide.
 */
package com.miui.zeus.mimo.sdk.activate.view;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** The activate popup's content with the app's image before the title. */
public class ActivatePopupStyleViewB extends ActivatePopupStyleViewA {

    public final ImageView image;

    public ActivatePopupStyleViewB(Context context) {
        super(context);
        image = new ImageView(context);
        content.addView(image, 0);
    }

    public static ActivatePopupStyleViewB a(Activity activity) {
        return new ActivatePopupStyleViewB(activity);
    }

    public void setImage(String url) {
        // Glide loads the URL asynchronously, bound to this view's context, and sets the image
        // when it arrives.
        Glide.with(getContext()).load(url).into(image);
    }
}
