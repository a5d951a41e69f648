package app.api.request.json.refresh;

import app.api.request.json.app.EventReporter;

/** What the pipeline's timer does each period: upload the events kept so far. */
public class PlaceholderUtils {

    private static final PlaceholderUtils INSTANCE = new PlaceholderUtils();

    public static PlaceholderUtils getHelper() {
        return INSTANCE;
    }

    public void refresh() {
        EventReporter.getInstance().onReady();
    }
}
