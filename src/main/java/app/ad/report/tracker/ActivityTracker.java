package app.ad.report.tracker;

/** One ad counter to report: its event name, count and payload. */
public class ActivityTracker {

    private final String eventName;
    private final int count;
    private final String payload;

    public ActivityTracker(String eventName, int count, String payload) {
        this.eventName = eventName;
        this.count = count;
        this.payload = payload;
    }

    public String getEventName() {
        return eventName;
    }

    public int getCount() {
        return count;
    }

    public String getPayload() {
        return payload;
    }
}
