/* Stand-in for the landing-page SDK's download listener (the SDK can't be had here). */
package com.miui.zeus.landingpage.sdk;

public interface DownloadListener {

    void onDownloadStarted(String packageName);

    void onDownloadProgressUpdated(String packageName, int progress);

    void onDownloadPaused(String packageName);

    void onDownloadFinished(String packageName);

    void onDownloadFailed(String packageName, int errorCode);

    void onCancelDownload(String packageName);

    void onInstallStart(String packageName);

    void onInstallSuccess(String packageName);

    void onInstallFailed(String packageName, int errorCode);
}
