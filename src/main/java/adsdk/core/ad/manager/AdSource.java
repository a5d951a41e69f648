package adsdk.core.ad.manager;

import android.app.Application;

/** What the plugin's init agent sets the ad SDKs up from: the application. */
public class AdSource {
    public final Application application;

    public AdSource(Application application) {
        this.application = application;
    }
}
