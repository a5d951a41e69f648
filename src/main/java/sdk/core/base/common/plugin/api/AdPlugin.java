package sdk.core.base.common.plugin.api;

/** The ad service that the app starts. */
public interface AdPlugin {

    void initialize();

    void setLogEnabled(boolean enabled);

    void clearCache();
}
