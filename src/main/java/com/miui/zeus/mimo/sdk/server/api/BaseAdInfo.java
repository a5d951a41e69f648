/*
 * Holds one ad as Gson fills it from the server's JSON, and exposes the fields through getters. It
 * also carries state the SDK sets later: local file paths of downloaded assets, the download start
 * time and the launching activity. A few answers are derived from the fields: the first image URL,
 * whether the ad is a video, the skip mode with a fallback, and when the skip button shows.
 * cloneByJson copies the object through the shared Gson, so fields Gson skips are left out of the
 * copy.
 */
package com.miui.zeus.mimo.sdk.server.api;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** One ad as the ad server sends it (read from its JSON with Gson), plus the SDK's local state. */
public class BaseAdInfo {

    /** The fields of the ad counters' report, filled by {@code AdInfoReporter.report}. */
    public static HashMap<String, String> adInfoMap = new HashMap<>();

    private long id;
    private String upId;
    private String packageName;
    private String adPassBack;
    private String templateType;
    /**
     * getFirstAssetUrl treats a null list the same as an empty one and returns an empty string for
     * both.
     */
    private List<String> imgUrls = new ArrayList<>();
    private String iconUrl;
    private String videoUrl;
    private List<String> clickMonitorUrls = new ArrayList<>();
    private List<String> viewMonitorUrls = new ArrayList<>();
    private List<String> startMonitorUrls = new ArrayList<>();
    private List<String> stopMonitorUrls = new ArrayList<>();
    private List<String> finishMonitorUrls = new ArrayList<>();
    private long downloadStartTime;
    private String h5Template;
    private String landingPageUrl;
    private String actionUrl;
    private String deeplink;
    private String adMark;
    private String appName;
    private String summary;
    private String buttonName;
    private String brand;
    /**
     * skipMode is a boxed Integer, so an absent value stays null and getSkipMode can use the
     * caller's default.
     */
    private Integer skipMode;
    private boolean rewardAutoSkip;
    private String bannerText;
    private String appDeveloper;
    private String appVersion;
    private String appPrivacy;
    private String appPermission;
    private boolean useAppElements;
    private boolean useMsaDiskLruCache;
    private List<String> appScreenshotUrls = new ArrayList<>();
    /**
     * This field is kept in Gson's tree form; getDspWeight converts it to org.json form on each
     * call.
     */
    private JsonArray dspWeight;
    private String imgLocalPath;
    private String iconLocalPath;
    private String videoLocalPath;
    /**
     * The reward screen reads only the map's values, which are file paths, and adds one image for
     * each.
     */
    private Map<String, String> appScreenshotsLocalPath;
    /**
     * Because the field is transient, Gson neither writes nor reads it: the JSON form holds no
     * Activity, and a cloneByJson copy has this field as null.
     */
    private transient Activity launchActivity;

    public long getId() {
        return id;
    }

    public String getUpId() {
        return upId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAdPassBack() {
        return adPassBack;
    }

    public String getTemplateType() {
        return templateType;
    }

    /**
     * For example, ["a.jpg","b.jpg"] gives "a.jpg"; a null or empty list gives "".
     */
    public String getFirstAssetUrl() {
        return imgUrls == null || imgUrls.isEmpty() ? "" : imgUrls.get(0);
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public List<String> getClickMonitorUrls() {
        return clickMonitorUrls;
    }

    public List<String> getViewMonitorUrls() {
        return viewMonitorUrls;
    }

    /**
     * Despite the method's name, it returns the start monitor URLs.
     */
    public List<String> getPlayMonitorUrls() {
        return startMonitorUrls;
    }

    public List<String> getStopMonitorUrls() {
        return stopMonitorUrls;
    }

    public List<String> getFinishMonitorUrls() {
        return finishMonitorUrls;
    }

    public long getDownloadStartTime() {
        return downloadStartTime;
    }

    public void setDownloadStartTime(long time) {
        downloadStartTime = time;
    }

    /** A copy made through the ad's JSON form. */
    public BaseAdInfo cloneByJson() {
        // The object is serialized to JSON text and then parsed into a new object, so the copy's
        // lists and map are new objects. The static adInfoMap and the transient launchActivity are
        // not carried over.
        return GsonHolder.b().fromJson(GsonHolder.b().toJson(this), BaseAdInfo.class);
    }

    public String getAssetImageUrl() {
        return getFirstAssetUrl();
    }

    public String getH5Template() {
        return h5Template;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getLandingPageUrl() {
        return landingPageUrl;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getAdMark() {
        return adMark;
    }

    public String getBrand() {
        return brand;
    }

    /** What skipping the video does: 0 stops and hides it, another mode finishes it; {@code def} when the ad says none. */
    public static int getSkipMode(BaseAdInfo info, int def) {
        // For example, a null info or an absent skipMode with def 1 gives 1; a skipMode of 0 gives
        // 0 whatever def is. The null check comes before unboxing.
        return info == null || info.skipMode == null ? def : info.skipMode;
    }

    /** Whether a finished video goes on by itself as if the ad were clicked. */
    public boolean rewardAutoSkip() {
        return rewardAutoSkip;
    }

    public String getBannerText() {
        return bannerText;
    }

    public CharSequence getAdMarkSpannable() {
        return adMark;
    }

    public String getTemplateAppName() {
        return appName;
    }

    public String getSummary() {
        return summary;
    }

    public String getButtonName() {
        return buttonName;
    }

    public String getAppDeveloper() {
        return appDeveloper;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppPrivacy() {
        return appPrivacy;
    }

    public String getAppPermission() {
        return appPermission;
    }

    public boolean isUseAppElements() {
        return useAppElements;
    }

    public boolean isUseMsaDiskLruCache() {
        return useMsaDiskLruCache;
    }

    public boolean isVideoAd() {
        // A null or empty URL both count as no video.
        return videoUrl != null && !videoUrl.isEmpty();
    }

    public List<String> getAppScreenshotUrls() {
        return appScreenshotUrls;
    }

    /** The weights of the demand sources, when the ad carries them. */
    public JSONArray getDspWeight() {
        try {
            // The array is converted through its JSON text. A failed parse returns null, the same
            // as an absent array.
            return dspWeight == null ? null : new JSONArray(dspWeight.toString());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Whether the skip button shows at this point of the video: at once when {@code always}, for a video shorter
     * than {@code minSeconds} at its end, otherwise after {@code skipSeconds}.
     */
    public boolean isShowSkipButton(long positionMs, long durationMs, int skipSeconds, int minSeconds, boolean always) {
        // For example, durationMs 4000 with minSeconds 5 gives a threshold of 4000, so the button
        // shows only at the end. durationMs 30000 with skipSeconds 5 gives 5000. The 1000L factor
        // keeps the products in long arithmetic.
        return always || positionMs >= (durationMs < minSeconds * 1000L ? durationMs : skipSeconds * 1000L);
    }

    public String getImgLocalPath() {
        return imgLocalPath;
    }

    public void setImgLocalPath(String path) {
        imgLocalPath = path;
    }

    public String getIconLocalPath() {
        return iconLocalPath;
    }

    public void setIconLocalPath(String path) {
        iconLocalPath = path;
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public void setVideoLocalPath(String path) {
        videoLocalPath = path;
    }

    public Map<String, String> getAppScreenshotsLocalPath() {
        return appScreenshotsLocalPath;
    }

    public void setAppScreenshotsLocalPath(Map<String, String> paths) {
        appScreenshotsLocalPath = paths;
    }

    public Activity getLaunchActivity() {
        return launchActivity;
    }

    public void setLaunchActivity(Activity activity) {
        launchActivity = activity;
    }
}
