/*
 * A singleton holding one ResourceCache that setResourceCache replaces and getResourceCache
 * returns; it is null until first set, and volatile so other threads see the latest table.
 */
package app.core.base.core.data.core;

/** Holds the table that the stores use now. */
public class Request {

    public static final Request instance = new Request();

    public volatile ResourceCache resourceCache;

    public static Request getInstance() {
        return instance;
    }

    public ResourceCache getResourceCache() {
        return resourceCache;
    }

    public void setResourceCache(ResourceCache resourceCache) {
        this.resourceCache = resourceCache;
    }
}
