package com.qq.e.comm.plugin.nativead;

import com.qq.e.comm.plugin.model.AdData;

/** A native ad: the model ad with its texts, creative type and download state. */
public class NativeAdData extends AdData {

    public String title;
    public String desc;
    public int creativeType;
    public boolean downloaded;
    public com.qq.e.comm.plugin.data.AdData adInfo;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getCreativeType() {
        return creativeType;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public com.qq.e.comm.plugin.data.AdData getAdInfo() {
        return adInfo;
    }
}
