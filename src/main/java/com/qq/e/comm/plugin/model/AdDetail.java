package com.qq.e.comm.plugin.model;

/** An ad's show window (seconds since the epoch), content check flag and app package. */
public class AdDetail {

    public int startTime;
    public int endTime;
    public boolean needsContentCheck;
    public String packageName;

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public boolean needsContentCheck() {
        return needsContentCheck;
    }

    public String getPackageName() {
        return packageName;
    }
}
