/*
 * Loads one template ad for a tag id, reports the outcome to a TemplateAd load listener, and
 * renders the stored ad on request. load keeps the listener and builds a one-ad AdRequest. Its
 * callback takes the first returned BaseAdInfo, hands over its DSP weights, stores it in mAdInfo
 * and signals success. An empty list, a null first entry or a load error each go to onLoadFailed
 * instead. show and release both work through the same ActivityStack, and show uses whatever
 * mAdInfo the last successful load stored.
 */
package adsdk.core.impl.ads.provider.template.loader;

import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

import adsdk.core.base.common.support.util.Logger4;
import adsdk.core.base.internal.module.ad.dispatch.AdResponse;
import adsdk.core.base.internal.module.ad.request.AdRequest;
import adsdk.core.impl.ads.module.template.render.ActivityStack;
import adsdk.core.impl.ads.provider.request.AdLoadCallback;
import adsdk.core.impl.ads.provider.util.error.AdError;

public class PlaceholderStub {

    public ActivityStack adLoader = new ActivityStack();
    /**
     * Written only by onInfoLoaded and read by show.
     */
    public BaseAdInfo mAdInfo;
    /**
     * Replaced on each load call, so callbacks go to the listener of the most recent load.
     */
    public TemplateAd.TemplateAdLoadListener loadListener;

    /**
     * Logs the error code and message, then forwards the same two values to the listener when one
     * is set.
     */
    public final void onLoadFailed(AdError stub) {
        Logger4.logError(HexDecryptUtils.decrypt(new byte[]{}, 37),
                Base64DecryptUtils.decrypt(new byte[]{}, 104)
                        + stub.getErrorCode()
                        + Base64DecryptUtils.decrypt(new byte[]{}, 53)
                        + stub.getErrorMessage());
        if (loadListener != null) {
            loadListener.onAdLoadFailed(stub.getErrorCode(), stub.getErrorMessage());
        }
    }

    public final void onInfoLoaded(BaseAdInfo adInfo) {
        Logger4.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 141),
                Base64DecryptUtils.decrypt(new byte[]{}, 50));
        // Stored before the listener is notified, so a call to show from inside onAdLoaded already
        // sees this ad.
        this.mAdInfo = adInfo;
        if (loadListener != null) {
            loadListener.onAdLoaded();
        }
    }

    // Hands the DSP weights to the load listener through reflection when its class matches.
    public final void invokeDspWeight(BaseAdInfo adInfo) {

        JSONArray dspWeight = adInfo.getDspWeight();

        // An ad without weights skips the reflective call entirely and still proceeds to
        // onInfoLoaded.
        if (dspWeight == null) {
            Logger4.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 155),
                    Base64DecryptUtils.decrypt(new byte[]{}, 139));
            return;
        }

        try {

            // Only a listener whose class string contains the given text receives the weights; any
            // other listener is silently passed over.
            if (loadListener.getClass().toString()
                    .contains(Base64DecryptUtils.decrypt(new byte[]{}, 23))) {
                Class<?> loadListenerClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 80));
                Method setDspWeightFunc = loadListenerClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 89),
                        JSONArray.class);
                setDspWeightFunc.setAccessible(true);
                setDspWeightFunc.invoke(loadListener, dspWeight);
            }
        } catch (Exception e) {
            Logger4.logWithCause(HexDecryptUtils.decrypt(new byte[]{}, 117),
                    Base64DecryptUtils.decrypt(new byte[]{}, 148),
                    e);
        }
    }

    public void load(String code, TemplateAd.TemplateAdLoadListener loadListener) {
        Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 104),
                HexDecryptUtils.decrypt(new byte[]{}, 129));

        this.loadListener = loadListener;

        AdRequest request = new AdRequest();
        // Exactly one ad is requested, matching the callback's use of index 0 only.
        request.adCount = 1;
        request.tagId = code;
        request.extraParam = String.valueOf(0);
        request.listener = new AdLoadCallback() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> baseAdInfos) {
                // A null list and an empty list are treated alike, as error 2001.
                if (baseAdInfos != null && baseAdInfos.size() > 0) {
                    BaseAdInfo adInfo = baseAdInfos.get(0);
                    if (adInfo == null) {
                        onLoadFailed(new AdError(MimoAdError.ERROR_2001));
                        return;
                    }
                    Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 148),
                            Base64DecryptUtils.decrypt(new byte[]{}, 247));
                    // Weights are delivered before onInfoLoaded, so the listener already holds
                    // them when onAdLoaded fires.
                    invokeDspWeight(adInfo);
                    onInfoLoaded(adInfo);
                } else {
                    onLoadFailed(new AdError(MimoAdError.ERROR_2001));
                }
            }

            @Override
            public void onLoadError(AdError stub) {
                String sb = HexDecryptUtils.decrypt(new byte[]{}, 139) + stub.getErrorCode();
                Logger4.logError(Base64DecryptUtils.decrypt(new byte[]{}, 104),
                        sb);
                onLoadFailed(stub);
            }
        };
        // Hands the request off for dispatch; results come back only through the callback set
        // above.
        AdResponse.getInstance().onResult(request);
    }

    public void show(ViewGroup container, TemplateAd.TemplateAdInteractionListener interactionListener) {
        Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 235),
                Base64DecryptUtils.decrypt(new byte[]{}, 4));
        // Renders the ad from the last successful load into the given container, with interaction
        // events going to the given listener.
        adLoader.showAd(mAdInfo, container, interactionListener);
    }

    public void release() {
        Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 249),
                HexDecryptUtils.decrypt(new byte[]{}, 24));
        if (adLoader != null) {
            adLoader.destroy();
        }
    }
}
