/*
 * Holds one ad of an answer as public fields with plain getters, so reads return exactly what was
 * last written. sourceInfo starts as an empty SourceInfo, so getSourceInfo().id can be read
 * without a null check; remindInfo and adDetail stay null unless set. channel has a setter but no
 * getter here. NativeAdData extends this class with its texts and the request-side AdData.
 */
package com.qq.e.comm.plugin.model;

/** One ad of an answer, as the plugin core holds it (numeric ad type). */
public class AdData {

    public String adId;
    public String posId;
    public String appId;
    public int adType;
    public int productType;
    public boolean videoAd;
    public int videoWidth;
    public int videoHeight;
    public SourceInfo sourceInfo = new SourceInfo();
    public boolean reportable;
    public String reportUrl;
    public String colorKey;
    public RemindInfo remindInfo;
    public String url;
    public String extra;
    public AdDetail adDetail;
    public String ext;
    public int channel;

    /**
     * Its id is null until set, though the holder itself is created with the ad.
     */
    public static class SourceInfo {
        public String id;
    }

    public String getAdId() {
        return adId;
    }

    public String getPosId() {
        return posId;
    }

    public String getAppId() {
        return appId;
    }

    public int getAdType() {
        return adType;
    }

    public int getProductType() {
        return productType;
    }

    public boolean isVideoAd() {
        return videoAd;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public SourceInfo getSourceInfo() {
        return sourceInfo;
    }

    public boolean isReportable() {
        return reportable;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public String getColorKey() {
        return colorKey;
    }

    public RemindInfo getRemindInfo() {
        return remindInfo;
    }

    public String getUrl() {
        return url;
    }

    public String getExtra() {
        return extra;
    }

    public AdDetail getAdDetail() {
        return adDetail;
    }

    public String getExt() {
        return ext;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }
}
