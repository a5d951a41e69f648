/*
 * Models a tree of ad records. An AdEventLogger root holds an int, a String, a JSONObject and a
 * list of AdData nodes, and each AdData holds scalar fields plus four ConcurrentHashMaps that map
 * strings to further AdData nodes, so nodes nest to any depth. Apart from the map helpers, every
 * member is a plain field accessor, and all fields are public, so callers may bypass the setters.
 * Nothing creates the maps or the list: callers must assign them through the setters before
 * putChild or putScreenshot, while the remove helpers skip a null map.
 */
package app.ad.data.model.tree;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class AdEventLogger {

    public int adInfo;
    public String resourceCache;

    /**
     * Starts null until setDownloadCallback runs. The getter returns the same list reference, so
     * changes made through it show up here.
     */
    public List<AdData> downloadCallback;
    /**
     * The getter hands back the stored JSONObject itself, so edits made by callers change this
     * object's state.
     */
    public JSONObject loadListener;

    public int getAdInfo() {
        return adInfo;
    }

    public void setResourceCache(String resourceCache) {
        this.resourceCache = resourceCache;
    }

    public void setAdInfo(int adInfo) {
        this.adInfo = adInfo;
    }

    public void skipPending(int n) {}

    public List<AdData> getDownloadCallback() {
        return downloadCallback;
    }

    public void setDownloadCallback(List<AdData> downloadCallback) {
        this.downloadCallback = downloadCallback;
    }

    public JSONObject getLoadListener() {
        return loadListener;
    }

    public String getResourceCache() {
        return resourceCache;
    }

    public void setLoadListener(JSONObject loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * One node of the tree. Its children live in the four maps, keyed by string, so the same node
     * instance can be reachable from several maps or parents.
     */
    public static class AdData {

        public int intent;
        /**
         * An int here, although the root's field of the same name is a String; likewise adInfo is
         * a String here and an int on the root.
         */
        public int resourceCache;
        public String adInfo;
        public int imageReady;
        public int templateType;
        public String iconUrl;
        public int downloadCallback;
        public int pendingScreenshots;
        public int queueRequest;
        public String lastResetTime;
        public int currentTimeSeconds;
        public String pendingRequests;
        /**
         * Holds whatever list reference setTags receives, including null.
         */
        public List<String> tags;
        public String loadedScreenshots;
        public int instance;
        public String loadListener;
        /**
         * All four maps stay null until their setters run. Being ConcurrentHashMaps, they reject
         * null keys and values.
         */
        public ConcurrentHashMap<String, AdData> cacheMap;
        public ConcurrentHashMap<String, AdData> screenshotMap;
        public ConcurrentHashMap<String, AdData> notifyLoadFailed;
        public ConcurrentHashMap<String, AdData> childrenByName;


        /**
         * The null check makes removal a no-op on a node whose map was never set. A null name
         * still throws NullPointerException from ConcurrentHashMap.remove, and removing an absent
         * name changes nothing.
         */
        public void removeChild(String name) {
            ConcurrentHashMap<String, AdData> map = childrenByName;
            if (map != null) {
                map.remove(name);
            }
        }

        public void setIntent(int intent) {
            this.intent = intent;
        }

        public int getResourceCache() {
            return resourceCache;
        }

        public void setCacheMap(ConcurrentHashMap<String, AdData> cacheMap) {
            this.cacheMap = cacheMap;
        }

        /**
         * Returns the live map rather than a copy, so puts and removes made by callers affect this
         * node directly.
         */
        public ConcurrentHashMap<String, AdData> getChildrenByName() {
            return childrenByName;
        }

        public int getIntent() {
            return intent;
        }

        public int getImageReady() {
            return imageReady;
        }

        public void setImageReady(int imageReady) {
            this.imageReady = imageReady;
        }

        public ConcurrentHashMap<String, AdData> getScreenshotMap() {
            return screenshotMap;
        }

        public void setLoadedScreenshots(String loadedScreenshots) {
            this.loadedScreenshots = loadedScreenshots;
        }

        public void setResourceCache(int resourceCache) {
            this.resourceCache = resourceCache;
        }

        // 空实现
        public void skipTag(String tag) {}

        public void setTemplateType(int templateType) {
            this.templateType = templateType;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        public void setPendingRequests(String pendingRequests) {
            this.pendingRequests = pendingRequests;
        }

        public int getDownloadCallback() {
            return downloadCallback;
        }

        public String getPendingRequests() {
            return pendingRequests;
        }

        /**
         * Follows the same pattern as removeChild: nothing happens when screenshotMap is null, and
         * a missing key is ignored.
         */
        public void removeScreenshot(String key) {
            ConcurrentHashMap<String, AdData> map = screenshotMap;
            if (map != null) {
                map.remove(key);
            }
        }

        public ConcurrentHashMap<String, AdData> getCacheMap() {
            return cacheMap;
        }

        public String getIconUrl() {
            return iconUrl;
        }


        public int getInstance() {
            return instance;
        }

        public void setPendingScreenshots(int pendingScreenshots) {
            this.pendingScreenshots = pendingScreenshots;
        }

        public ConcurrentHashMap<String, AdData> getNotifyLoadFailed() {
            return notifyLoadFailed;
        }


        public int getTemplateType() {
            return templateType;
        }

        public int getQueueRequest() {
            return queueRequest;
        }


        public void setInstance(int instance) {
            this.instance = instance;
        }

        public int getCurrentTimeSeconds() {
            return currentTimeSeconds;
        }


        public void setCurrentTimeSeconds(int currentTimeSeconds) {
            this.currentTimeSeconds = currentTimeSeconds;
        }


        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        /**
         * Unlike removeChild, this has no null check, so setChildrenByName must run first or a
         * NullPointerException follows. A repeated key replaces the earlier child, and a null key
         * or child throws.
         */
        public void putChild(String key, AdData child) {
            childrenByName.put(key, child);
        }

        public void setNotifyLoadFailed(ConcurrentHashMap<String, AdData> notifyLoadFailed) {
            this.notifyLoadFailed = notifyLoadFailed;
        }


        public void setDownloadCallback(int downloadCallback) {
            this.downloadCallback = downloadCallback;
        }

        public void setQueueRequest(int queueRequest) {
            this.queueRequest = queueRequest;
        }


        public void setAdInfo(String adInfo) {
            this.adInfo = adInfo;
        }

        public void setLoadListener(String loadListener) {
            this.loadListener = loadListener;
        }


        // 空实现
        public void unusedList(CopyOnWriteArrayList<AdData> list) {
        }


        /**
         * Requires setScreenshotMap to have been called. A duplicate key overwrites the earlier
         * screenshot node, and null arguments throw as ConcurrentHashMap requires.
         */
        public void putScreenshot(String key, AdData screenshot) {
            screenshotMap.put(key, screenshot);
        }

        public String getLoadedScreenshots() {
            return loadedScreenshots;
        }

        public String getLastResetTime() {
            return lastResetTime;
        }

        public void setLastResetTime(String lastResetTime) {
            this.lastResetTime = lastResetTime;
        }

        public void setScreenshotMap(ConcurrentHashMap<String, AdData> screenshotMap) {
            this.screenshotMap = screenshotMap;
        }

        public String getAdInfo() {
            return adInfo;
        }


        public String getLoadListener() {
            return loadListener;
        }

        public int getPendingScreenshots() {
            return pendingScreenshots;
        }
        /**
         * Replaces the whole map, so children put into the previous map are no longer reachable
         * from this node.
         */
        public void setChildrenByName(ConcurrentHashMap<String, AdData> childrenByName) {
            this.childrenByName = childrenByName;
        }

    }

}
