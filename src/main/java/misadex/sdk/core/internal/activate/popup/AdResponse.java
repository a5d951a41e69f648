package misadex.sdk.core.internal.activate.popup;

/** What an activate popup shows: the app's image and title, and how long it stays (ms). */
public class AdResponse {

    private final String imageUrl;
    private final String title;
    private final long delay;

    public AdResponse(String imageUrl, String title, long delay) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.delay = delay;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public long getDelay() {
        return delay;
    }
}
