/*
 * Immutable record of a numbered SDK step, filled through a chaining Builder. Unset strings stay
 * null and an unset num is 0. DataCollectFactory sends all four fields under its num event.
 */
package com.xiaomi.gamecenter.sdk.statistics;

/** A numbered SDK step for the event tracker. */
public class OneTrackNumBean {

    public final int num;
    public final String step;
    public final String eventType;
    public final String exStack;

    /**
     * The values are copied at build time, so the builder can be changed and reused afterwards.
     */
    private OneTrackNumBean(Builder builder) {
        num = builder.num;
        step = builder.step;
        eventType = builder.eventType;
        exStack = builder.exStack;
    }

    public static class Builder {
        private int num;
        private String step;
        private String eventType;
        private String exStack;

        public Builder num(int num) {
            this.num = num;
            return this;
        }

        public Builder step(String step) {
            this.step = step;
            return this;
        }

        public Builder eventType(String eventType) {
            this.eventType = eventType;
            return this;
        }

        public Builder exStack(String exStack) {
            this.exStack = exStack;
            return this;
        }

        public OneTrackNumBean build() {
            return new OneTrackNumBean(this);
        }
    }
}
