package adsdk.core.common.internal.module.cache;

/** A cached ad: its id, its priority (lower shows first) and its JSON. */
public class AdResponse {

    private long id;
    private int priority;
    private String json;

    public AdResponse(long id, int priority, String json) {
        this.id = id;
        this.priority = priority;
        this.json = json;
    }

    public long getId() {
        return id;
    }

    public int getPriority() {
        return priority;
    }

    public String getJson() {
        return json;
    }
}
