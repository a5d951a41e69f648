package com.miui.zeus.mimo.sdk.server.api;

import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import java.util.ArrayList;
import java.util.List;

/** One ad as the ad server sends it (read from its JSON with Gson), plus the SDK's local state. */
public class BaseAdInfo {

    private long id;
    private String upId;
    private String packageName;
    private String adPassBack;
    private String templateType;
    private List<String> imgUrls = new ArrayList<>();
    private String iconUrl;
    private String videoUrl;
    private List<String> clickMonitorUrls = new ArrayList<>();
    private List<String> viewMonitorUrls = new ArrayList<>();
    private List<String> startMonitorUrls = new ArrayList<>();
    private List<String> stopMonitorUrls = new ArrayList<>();
    private List<String> finishMonitorUrls = new ArrayList<>();
    private long downloadStartTime;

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
        return GsonHolder.b().fromJson(GsonHolder.b().toJson(this), BaseAdInfo.class);
    }
}
