package adsdk.base.core.common.internal.loader;

/** The ad server address that the SDK's config picks. */
public class ConfigValue {

    private final String url;

    public ConfigValue(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
