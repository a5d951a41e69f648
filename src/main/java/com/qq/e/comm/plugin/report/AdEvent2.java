/*
 * Describes what a report is about, through setters that return this so they can be chained in one
 * expression. from copies only the placement and ad id of a model AdData, leaving the type and
 * JSON null. A null AdData gives an event whose fields are all null.
 */
package com.qq.e.comm.plugin.report;

import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.model.AdData;

import org.json.JSONObject;

/** The ad that a report is about: its placement, type, id and answer. */
public class AdEvent2 {

    public String posId;
    public AdType adType;
    public String adId;
    public JSONObject adJson;

    public static AdEvent2 from(AdData adData) {
        AdEvent2 event = new AdEvent2();
        if (adData != null) {
            event.setPosId(adData.getPosId()).setAdId(adData.getAdId());
        }
        return event;
    }

    public AdEvent2 setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public AdEvent2 setAdType(AdType adType) {
        this.adType = adType;
        return this;
    }

    public AdEvent2 setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    public AdEvent2 setAdJson(JSONObject adJson) {
        this.adJson = adJson;
        return this;
    }
}
