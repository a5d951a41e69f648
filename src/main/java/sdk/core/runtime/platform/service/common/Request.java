package sdk.core.runtime.platform.service.common;

import adsdk.core.base.common.support.util.AppConfig;

/**
 * The runtime's shared settings. Logging and counting follow the ad SDK's debug switch ({@code AppConfig.setDebug}),
 * and the log tag starts with the app's package name; before the SDK is set up there are none.
 */
public final class Request {

    private static final Request INSTANCE = new Request();

    public static Request getInstance() {
        return INSTANCE;
    }

    public LogSettingsEntry getLogSettings() {
        if (AppConfig.context == null) {
            return null;
        }
        return new LogSettingsEntry(AppConfig.isDebugMode(), AppConfig.context.getPackageName(), AppConfig.isDebugMode());
    }
}
