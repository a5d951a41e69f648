/*
 * Stand-in for the mediation ad SDK's full-screen ad screen (the SDK, an ad service, can't be had here): the ad
 * covers the activity; a tap on it is a click, its close button closes it.
 */
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

public class AdScreen extends FrameLayout {

    public final Button closeButton;

    public AdScreen(Activity activity, View.OnClickListener onClick, final Runnable onClose) {
        super(activity);
        setBackgroundColor(Color.DKGRAY);
        setOnClickListener(onClick);
        closeButton = new Button(activity);
        closeButton.setText("Close");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(AdScreen.this);
                onClose.run();
            }
        });
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        activity.addContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
