/*
 * Millisecond duration constants plus a check of whether more than a given span has passed since a
 * start time.
 */
package sdk.core.base.common.internal.utils;

public final class ActivityStack {
    public static int ONE_HOUR_MS = 60 * 60 * 1000;
    public static int ONE_DAY_MS = 24 * ONE_HOUR_MS;
    public static int ONE_SECOND_MS = 1000;
    public static int ONE_MINUTE_MS = 60 * ONE_SECOND_MS;

    public static boolean isExpired(long startTime, long durationTimeout) {
        // The difference is taken as absolute, so a start time in the future also counts as
        // elapsed; a difference exactly equal to the timeout is not yet expired.
        long timeDiff = Math.abs(System.currentTimeMillis() - startTime);
        boolean expired = timeDiff > durationTimeout;
        return expired;
    }
}
