package adsdk.core.base.common.support.util.system;

import android.content.Context;

/** The context the SDK keeps: the application's, so that no activity is held. */
public final class PlaceholderStub {

    private PlaceholderStub() {
    }

    public static Context wrapContext(Context context) {
        return context.getApplicationContext() == null ? context : context.getApplicationContext();
    }
}
