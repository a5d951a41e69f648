package app.sdk.bridge.util.core;

/** One promo ad of the popup sequence, as parsed from its config. */
public class AdResponse {

    public String id;
    public String message;
    public String title;
    public int priority;
    // 1001 once, 1002 once a day, 1003 a fixed number of times
    public int showRule;
    public int maxShows;
    // the button: 1 exits the app, 2 shows the next ad
    public int action;

    public void instance(String id) {
        this.id = id;
    }

    public String loadListener() {
        return id;
    }

    public void loadedScreenshots(String message) {
        this.message = message;
    }

    public String resourceCache() {
        return message;
    }

    public void pendingScreenshots(String title) {
        this.title = title;
    }

    public String currentTimeSeconds() {
        return title;
    }

    public void downloadCallback(int priority) {
        this.priority = priority;
    }

    public int downloadCallback() {
        return priority;
    }

    public void adInfo(int showRule) {
        this.showRule = showRule;
    }

    public int lastResetTime() {
        return showRule;
    }

    public void templateType(int maxShows) {
        this.maxShows = maxShows;
    }

    public int imageReady() {
        return maxShows;
    }

    public void pendingRequests(int action) {
        this.action = action;
    }

    public int adInfo() {
        return action;
    }
}
