/*
 * Chooses the splash template from the activity's current orientation and turns the template's
 * layout name into a resource id when one is asked for.
 */
package com.miui.zeus.mimo.sdk.ad.splash;

import android.app.Activity;
import android.content.res.Configuration;

import adsdk.core.base.common.support.util.ResourceUtils2;

/** The splash template for the screen's orientation, with its layout. */
public enum SplashAdTemplateType {
    PORTRAIT("mimo_splash_portrait"), LANDSCAPE("mimo_splash_landscape");

    private final String layout;

    SplashAdTemplateType(String layout) {
        this.layout = layout;
    }

    /**
     * Only a landscape orientation gives LANDSCAPE; a null activity, portrait or an undefined
     * orientation all give PORTRAIT.
     */
    public static SplashAdTemplateType typeOf(Activity activity) {
        return activity != null && activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE ? LANDSCAPE : PORTRAIT;
    }

    public int getLayoutId() {
        // The id is looked up by name on each call and not cached.
        return ResourceUtils2.getLayoutId(layout);
    }
}
