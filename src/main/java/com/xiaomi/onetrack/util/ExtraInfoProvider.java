package com.xiaomi.onetrack.util;

/** Extra fields that the host adds to every event. */
public interface ExtraInfoProvider {

    String getRegion();
}
