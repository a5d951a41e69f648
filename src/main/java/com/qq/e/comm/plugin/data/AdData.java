/*
 * Holds one ad as the request side sees it, as public fields with plain getters. Nothing is
 * checked or derived except hasApk, so each getter returns exactly what was last written to its
 * field. NativeAdData keeps one of these as adInfo, next to the model AdData of the same simple
 * name.
 */
package com.qq.e.comm.plugin.data;

import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.model.ApkInfo;

/** One ad as the request side holds it (AdType enum), with its notice URLs and download app. */
public class AdData {

    public String posId;
    public AdType adType;
    public String bidNoticeUrl;
    public String exposureNoticeUrl;
    public long startTime;
    public boolean timeLimited;
    public ApkInfo apkInfo;
    public int timeout;
    public String configKey;
    public int creativeType;
    public int unifiedAdType;
    public boolean fullscreenDownload;

    public String getPosId() {
        return posId;
    }

    public AdType getAdType() {
        return adType;
    }

    public String getBidNoticeUrl() {
        return bidNoticeUrl;
    }

    public String getExposureNoticeUrl() {
        return exposureNoticeUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isTimeLimited() {
        return timeLimited;
    }

    /**
     * True exactly when apkInfo is non-null; getApkInfo gives null otherwise, so callers test this
     * first.
     */
    public boolean hasApk() {
        return apkInfo != null;
    }

    public ApkInfo getApkInfo() {
        return apkInfo;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getConfigKey() {
        return configKey;
    }

    public int getCreativeType() {
        return creativeType;
    }

    public int getUnifiedAdType() {
        return unifiedAdType;
    }

    public boolean isFullscreenDownload() {
        return fullscreenDownload;
    }
}
