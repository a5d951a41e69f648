package adsdk.core.base.internal.module.ad.request;

import adsdk.core.impl.ads.provider.request.AdLoadCallback;

/** One ad request: how many ads, for which ad slot (tag id), an extra parameter, and who is told. */
public class AdRequest {

    public int adCount = 1;
    public String tagId;
    public String extraParam = "0";
    public AdLoadCallback listener;

    public AdRequest() {
    }

    public AdRequest(String tagId, AdLoadCallback listener) {
        this.tagId = tagId;
        this.listener = listener;
    }
}
