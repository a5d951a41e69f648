package app.core.base.core.data.core;

/** Names the table that the store keeps its rows in. */
public class ResourceCache {

    public final String name;

    public ResourceCache(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
