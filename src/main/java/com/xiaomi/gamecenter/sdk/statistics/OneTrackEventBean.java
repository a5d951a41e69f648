/*
 * Immutable page-view or click record built step by step. Each Builder setter stores one field and
 * returns the builder so calls chain, and build copies the four fields into a new bean. Fields
 * never set stay null. DataCollectFactory reads the public fields straight into its parameter map.
 */
package com.xiaomi.gamecenter.sdk.statistics;

/** A page view or click for the event tracker: the page's name and id, and the event's name and id. */
public class OneTrackEventBean {

    public final String curpageName;
    public final String curpageId;
    public final String curpageEventName;
    public final String curpageEventId;

    /**
     * The values are copied at build time, so later builder calls do not reach beans already
     * built.
     */
    private OneTrackEventBean(Builder builder) {
        curpageName = builder.curpageName;
        curpageId = builder.curpageId;
        curpageEventName = builder.curpageEventName;
        curpageEventId = builder.curpageEventId;
    }

    public static class Builder {
        private String curpageName;
        private String curpageId;
        private String curpageEventName;
        private String curpageEventId;

        public Builder curpageName(String curpageName) {
            this.curpageName = curpageName;
            return this;
        }

        public Builder curpageId(String curpageId) {
            this.curpageId = curpageId;
            return this;
        }

        public Builder curpageEventName(String curpageEventName) {
            this.curpageEventName = curpageEventName;
            return this;
        }

        public Builder curpageEventId(String curpageEventId) {
            this.curpageEventId = curpageEventId;
            return this;
        }

        /**
         * Each call makes a new bean, so one builder can produce several.
         */
        public OneTrackEventBean build() {
            return new OneTrackEventBean(this);
        }
    }
}
