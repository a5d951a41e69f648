package sdk.core.runtime.platform.service.common;

/** The runtime's log settings: whether logging and counting are on, and the log tag's prefix. */
public final class LogSettingsEntry {

    private final boolean enabled;
    private final String prefix;
    private final boolean counting;

    public LogSettingsEntry(boolean enabled, String prefix, boolean counting) {
        this.enabled = enabled;
        this.prefix = prefix;
        this.counting = counting;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getPrefix() {
        return prefix;
    }

    public boolean isCounting() {
        return counting;
    }
}
