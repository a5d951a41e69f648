/*
 * Declares one callback that takes an AdRequest to process.
 */
package adsdk.core.base.internal.module.ad.dispatch;

import adsdk.core.base.internal.module.ad.request.AdRequest;

public interface AssetDownloadListener {
    void onResult(AdRequest assetDownloadListener);
}
