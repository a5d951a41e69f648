/*
 * Immutable tracker settings made through Builder. Each builder setter stores one value and
 * returns the builder for chaining, and build copies the current values into a new Configuration.
 * Values left unset keep the builder's defaults: "" for strings, APP for the mode and false for
 * the flags.
 */
package com.xiaomi.onetrack;

/** How the host set the tracker up. */
public class Configuration {

    private final String appId;
    private final String channel;
    private final OneTrack.Mode mode;
    private final boolean exceptionCatcherEnable;
    private final boolean autoTrackActivityAction;
    private final boolean international;
    private final String pluginId;

    /**
     * Every field is copied once and is final, so a built configuration never changes after
     * construction.
     */
    private Configuration(Builder builder) {
        appId = builder.appId;
        channel = builder.channel;
        mode = builder.mode;
        exceptionCatcherEnable = builder.exceptionCatcherEnable;
        autoTrackActivityAction = builder.autoTrackActivityAction;
        international = builder.international;
        pluginId = builder.pluginId;
    }

    public String getAppId() {
        return appId;
    }

    /** Ad events are reported under the same app id. */
    public String getAdEventAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public OneTrack.Mode getMode() {
        return mode;
    }

    public boolean isInternational() {
        return international;
    }

    public String getPluginId() {
        return pluginId;
    }

    public boolean isExceptionCatcherEnable() {
        return exceptionCatcherEnable;
    }

    public boolean isAutoTrackActivityAction() {
        return autoTrackActivityAction;
    }

    public static class Builder {
        /**
         * A default applies only when its setter is never called. A setter given null stores null,
         * because none of them checks its argument.
         */
        private String appId = "";
        private String channel = "";
        private OneTrack.Mode mode = OneTrack.Mode.APP;
        private boolean exceptionCatcherEnable;
        private boolean autoTrackActivityAction;
        private boolean international;
        private String pluginId = "";

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setMode(OneTrack.Mode mode) {
            this.mode = mode;
            return this;
        }

        public Builder setExceptionCatcherEnable(boolean enable) {
            this.exceptionCatcherEnable = enable;
            return this;
        }

        public Builder setAutoTrackActivityAction(boolean enable) {
            this.autoTrackActivityAction = enable;
            return this;
        }

        /**
         * Each call makes a new Configuration from the builder's current values. One builder can
         * build several, and later setter calls leave the ones already built unchanged.
         */
        public Configuration build() {
            return new Configuration(this);
        }
    }
}
