package shared.core.config.debug;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import app.launcher.AppContext;

/** Debug switches: debug output is on in a debuggable build of the app. */
public final class DebugSettings {

    private static final DebugSettings INSTANCE = new DebugSettings();

    public boolean isDebug;

    private DebugSettings() {
    }

    public static DebugSettings adInfo() {
        Context context = AppContext.context;
        INSTANCE.isDebug = context != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        return INSTANCE;
    }
}
