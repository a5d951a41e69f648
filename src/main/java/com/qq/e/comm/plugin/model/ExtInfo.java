/*
 * Carries a download ad's publisher name, version, time and three page URLs as public fields. Each
 * plain setter stores its argument unchanged and nothing is checked, so values never set stay null
 * or zero.
 */
package com.qq.e.comm.plugin.model;

/** The app publisher's details that a download ad shows. */
public class ExtInfo {

    public String name;
    public String version;
    public long time;
    public String privacyUrl;
    public String permissionUrl;
    public String descriptionUrl;

    public void setName(String name) {
        this.name = name;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public void setPermissionUrl(String permissionUrl) {
        this.permissionUrl = permissionUrl;
    }

    public void setDescriptionUrl(String descriptionUrl) {
        this.descriptionUrl = descriptionUrl;
    }
}
