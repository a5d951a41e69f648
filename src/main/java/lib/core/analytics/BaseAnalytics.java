package lib.core.analytics;

import java.util.Map;

import app.util.analytics.AnalyticsListener;

/** Base of the analytics plugins: the calls that a plugin need not take do nothing here. */
public abstract class BaseAnalytics implements AnalyticsListener {

    public void setDebugMode(boolean debugMode) {
    }

    @Override
    public void setAccountId(String accountId) {
    }

    @Override
    public void trackCommonParameter(Map<String, Object> params) {
    }

    @Override
    public void trackCustomParameter(String json) {
    }
}
