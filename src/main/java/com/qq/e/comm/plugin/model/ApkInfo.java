/*
 * Collects the offered app's details through setters that store their argument unchanged, with
 * extInfo holding the publisher details. The one coupling is that setAppKey also writes
 * packageName, so getPackageName follows the last app key set.
 */
package com.qq.e.comm.plugin.model;

/** The app that an app or download ad offers, with its install status (1 installed). */
public class ApkInfo {

    public ExtInfo extInfo;
    public String appKey;
    public String packageName;
    public int level;
    public long count;
    public double score;
    public String name;
    public String iconUrl;
    public String description;
    public long size;
    public int status;

    public void setExtInfo(ExtInfo extInfo) {
        this.extInfo = extInfo;
    }

    /** The app key is the app's package name. */
    public void setAppKey(String appKey) {
        this.appKey = appKey;
        // packageName has no setter of its own, so each setAppKey overwrites it; a null key clears
        // both fields.
        this.packageName = appKey;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPackageName() {
        return packageName;
    }
}
