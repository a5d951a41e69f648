/*
 * Loads a banner through the ad dispatcher in mapLeaf, keeping the returned ad info by ad id in
 * loaded, and later renders it in mapWith into a host-placed container, keeping the renderer by ad
 * id in shown. Both maps share the ad id as key, so each ad has at most one loaded info and one
 * live renderer. mapEmpty tears down only the renderer, while resolve drops both, so after
 * mapEmpty a banner can be shown again without a new load.
 */
package app.tree.node.visit;

import android.app.Activity;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.List;

import adsdk.core.ad.manager.AdBuilder;
import adsdk.core.ad.manager.AdInfo;
import adsdk.core.base.impl.common.banner.render.AdResponse;
import adsdk.core.base.internal.module.ad.request.AdRequest;
import adsdk.core.impl.ads.provider.request.AdLoadCallback;
import adsdk.core.impl.ads.provider.util.error.AdError;
import adsdk.internal.ads.core.module.analytics.AdEventTracker;

/**
 * The banner agent: requests the ad's banner from the ad SDK, then renders it with the banner manager in a
 * container that the host places.
 */
public class BannerAgent extends Mapper {
    public final SparseArray<BaseAdInfo> loaded = new SparseArray<>();
    public final SparseArray<AdResponse> shown = new SparseArray<>();

    @Override
    public void mapLeaf(final AdInfo c) {
        adsdk.core.base.internal.module.ad.dispatch.AdResponse.getInstance().onResult(new AdRequest(c.getPlacementId(), new AdLoadCallback() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> ads) {
                // Only the first returned ad is kept, and it replaces any earlier one stored for
                // this id.
                loaded.put(c.getId(), ads.get(0));
                c.onLoaded();
                c.onReady();
            }

            @Override
            public void onLoadError(AdError error) {
                // The numeric code is turned into text by appending "", so code 3 is reported as
                // "3".
                c.reportLoadFailed("load", "", error.getErrorCode() + "", error.getErrorMessage());
            }
        }));
    }

    @Override
    public void mapWith(final AdInfo c, AdBuilder adManager) {
        BaseAdInfo info = loaded.get(c.getId());
        // Without a stored ad there is nothing to render, so the show is reported and stops before
        // any container is made.
        if (info == null) {
            c.report("show", "not loaded");
            return;
        }
        // The container is made before the old banner is torn down, so when the host or its
        // activity is missing the previous banner stays up.
        ViewGroup container = AgentHost.container(c, adManager);
        if (container == null) {
            return;
        }
        // Destroys any earlier renderer for this id first, so only one banner per id is ever live.
        mapEmpty(c);
        Activity activity = adManager.getActivity();
        AdResponse banner = new AdResponse(activity, new AdEventTracker<BaseAdInfo>(activity, "banner"));
        // The renderer is stored before rendering starts, so a resolve or mapEmpty arriving
        // mid-render can still find and destroy it.
        shown.put(c.getId(), banner);
        banner.load(activity, info, container, 1f, new BannerAd.BannerInteractionListener() {
            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail(int code, String message) {
                c.reportError("render", "", code + "", message);
            }

            @Override
            public void onAdShow() {
                c.onShow();
            }

            @Override
            public void onAdClick() {
                c.onClick();
            }

            @Override
            public void onAdDismiss() {
                c.onClose();
            }
        });
    }

    @Override
    public void mapEmpty(AdInfo node) {
        destroy(node.getId());
    }

    @Override
    public void resolve(int adId) {
        // Forgetting the loaded info means a later mapWith reports "not loaded" until mapLeaf has
        // run again.
        loaded.remove(adId);
        destroy(adId);
    }

    private void destroy(int adId) {
        // Nothing happens when no banner is shown for the id.
        AdResponse banner = shown.get(adId);
        if (banner != null) {
            banner.destroy();
            shown.remove(adId);
        }
    }
}
