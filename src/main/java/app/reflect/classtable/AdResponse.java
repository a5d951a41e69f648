/*
 * Gathers about thirty library objects into public static fields, each obtained by passing its
 * class to ActivityStack.instance.getInstance, so other code can reach them through one holder.
 * All lookups run once, in declaration order, when the JVM first initializes this class, so
 * ActivityStack.instance must already be usable by then. If any lookup throws, initialization
 * fails with ExceptionInInitializerError, and later uses of the class raise NoClassDefFoundError.
 */
package app.reflect.classtable;

import app.reflect.classtable.lib.ActivityTracker;
import app.reflect.classtable.lib.ActivityUtils;
import app.reflect.classtable.lib.AdManager;
import app.reflect.classtable.lib.AdPlugin;
import app.reflect.classtable.lib.AdSdkHelper;
import app.reflect.classtable.lib.AdSource;
import app.reflect.classtable.lib.AdVideoView;
import app.reflect.classtable.lib.AdViewCallback;
import app.reflect.classtable.lib.AppConfig;
import app.reflect.classtable.lib.AppExecutors2;
import app.reflect.classtable.lib.AssetDownloadCallback;
import app.reflect.classtable.lib.BuildConstants;
import app.reflect.classtable.lib.ConfigStore;
import app.reflect.classtable.lib.DeviceInfo2;
import app.reflect.classtable.lib.EventRecord;
import app.reflect.classtable.lib.FeatureSwitch;
import app.reflect.classtable.lib.FileUtils;
import app.reflect.classtable.lib.HashUtils;
import app.reflect.classtable.lib.LogSettingsEntry;
import app.reflect.classtable.lib.Logger3;
import app.reflect.classtable.lib.Logger4;
import app.reflect.classtable.lib.OrderManager;
import app.reflect.classtable.lib.PrefsStore;
import app.reflect.classtable.lib.Request;
import app.reflect.classtable.lib.ResourceCache;
import app.reflect.classtable.lib.ResourceUtils2;
import app.reflect.classtable.lib.Response;
import app.reflect.classtable.lib.SystemInfo;

/**
 * Declares no instance fields, so callers read members as AdResponse.adPlugin and the like rather
 * than creating an AdResponse.
 */
public class AdResponse {
    /**
     * These fields are neither final nor private, so any caller may replace one at runtime and
     * every later reader sees that replacement; the value assigned here is only the first one.
     */
    public static FeatureSwitch instance = ActivityStack.instance.getInstance(FeatureSwitch.class);
    public static PrefsStore templateType = ActivityStack.instance.getInstance(PrefsStore.class);
    public static SystemInfo adInfo = ActivityStack.instance.getInstance(SystemInfo.class);
    public static Request intent = ActivityStack.instance.getInstance(Request.class);
    public static Response resourceCache = ActivityStack.instance.getInstance(Response.class);
    public static FileUtils queueRequest = ActivityStack.instance.getInstance(FileUtils.class);
    public static OrderManager orderManager = ActivityStack.instance.getInstance(OrderManager.class);
    public static AdSource adSource = ActivityStack.instance.getInstance(AdSource.class);
    public static AppExecutors2 pendingRequests = ActivityStack.instance.getInstance(AppExecutors2.class);
    public static ActivityTracker activityTracker = ActivityStack.instance.getInstance(ActivityTracker.class);
    public static LogSettingsEntry logSettings = ActivityStack.instance.getInstance(LogSettingsEntry.class);
    public static AdPlugin adPlugin = ActivityStack.instance.getInstance(AdPlugin.class);
    public static ResourceCache pendingScreenshots = ActivityStack.instance.getInstance(ResourceCache.class);
    public static AssetDownloadCallback loadedScreenshots = ActivityStack.instance.getInstance(AssetDownloadCallback.class);
    /**
     * Field names often differ from the class they request, as here where a BuildConstants is
     * stored under notifyLoadFailed; rely on the declared type to know what object a field holds.
     */
    public static BuildConstants notifyLoadFailed = ActivityStack.instance.getInstance(BuildConstants.class);
    public static AdVideoView adVideoView = ActivityStack.instance.getInstance(AdVideoView.class);
    public static AdSdkHelper adSdkHelper = ActivityStack.instance.getInstance(AdSdkHelper.class);
    public static EventRecord eventRecord = ActivityStack.instance.getInstance(EventRecord.class);
    public static AdViewCallback adViewCallback = ActivityStack.instance.getInstance(AdViewCallback.class);
    public static DeviceInfo2 deviceInfo = ActivityStack.instance.getInstance(DeviceInfo2.class);
    public static Logger3 logger = ActivityStack.instance.getInstance(Logger3.class);
    public static ResourceUtils2 resourceUtils = ActivityStack.instance.getInstance(ResourceUtils2.class);
    public static ConfigStore configStore = ActivityStack.instance.getInstance(ConfigStore.class);
    public static HashUtils loadListener = ActivityStack.instance.getInstance(HashUtils.class);
    public static ActivityUtils currentTimeSeconds = ActivityStack.instance.getInstance(ActivityUtils.class);
    public static Logger4 downloadCallback = ActivityStack.instance.getInstance(Logger4.class);
    public static AdManager imageReady = ActivityStack.instance.getInstance(AdManager.class);
    public static AppConfig lastResetTime = ActivityStack.instance.getInstance(AppConfig.class);
    /**
     * The library class shares this class's simple name, so it is written with its full package
     * name; importing it would clash with the enclosing AdResponse declaration.
     */
    public static app.reflect.classtable.lib.AdResponse adResponse = ActivityStack.instance.getInstance(app.reflect.classtable.lib.AdResponse.class);
}
