package sdk.base.common.core.internal.download;

/** Told what a status broadcast of an app download or install says; {@link #setListener} passes it on. */
public interface AdResponse {

    void setListener(app.sdk.core.ads.mimo.install.AdResponse listener);

    void onDownloadStart();

    void onProgress(String packageName, int progress);

    void onCancel(String packageName);

    void onComplete(String packageName, String path);

    void onError(String packageName, int errorCode);

    void onInstallStart();

    void onInstallProgress(int progress);

    void onInstallSuccess();
}
