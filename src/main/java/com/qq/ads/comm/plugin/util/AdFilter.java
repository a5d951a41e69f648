/*
 * Decides whether a loaded ad may be shown by passing it through an ordered chain of rules kept in
 * a static list. passesAllRules stops at the first rule that rejects. Three rules read a
 * per-placement switch for the ad's posId from the config reader, and they check only when that
 * switch is nonzero. The non-null rule runs first, so the later rules can call getAdDetail without
 * a null check.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.core.config.ConfigReader;
import com.qq.e.comm.plugin.model.AdData;
import com.qq.e.comm.plugin.model.AdDetail;
import com.qq.e.comm.plugin.nativead.NativeAdData;
import com.qq.e.comm.plugin.verify.AdManager;
import com.qq.e.comm.plugin.verify.AdReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告过滤器
 */
public class AdFilter {

    public static final String logTag = HexDecryptUtils.decrypt(new byte[]{}, 224);

    /**
     * Registration order in the static block is evaluation order, and every rule after
     * NonNullFilterRule assumes a non-null AdDetail.
     */
    public static final List<FilterRule> rules = new ArrayList<FilterRule>();

    static {
        rules.add(new NonNullFilterRule());
        rules.add(new TimeRangeFilterRule());
        rules.add(new ContentFilterRule());
        rules.add(new DownloadFilterRule());
    }

    public static String getLogTag() {
        return logTag;
    }

    public interface FilterRule {
        boolean accept(AdData adData);
    }

    /**
     * 执行过滤规则。
     *
     * @param adData 广告数据
     * @return 通过全部规则时，返回true。在过滤时，返回false。
     */
    public static boolean passesAllRules(AdData adData) {
        // This short-circuits: rules after a rejecting one are never called, so their side
        // effects, such as the download rule's reports, do not happen. An empty list accepts every
        // ad.
        for (FilterRule filter : rules) {
            if (!filter.accept(adData)) {
                return false;
            }
        }

        return true;
    }

    public static class NonNullFilterRule implements FilterRule {

        @Override
        public boolean accept(AdData adData) {
            return adData.getAdDetail() != null;
        }
    }

    public static class TimeRangeFilterRule implements FilterRule {

        @Override
        public boolean accept(AdData adData) {
            ConfigReader reader = SdkContext.getInstance().getConfigReader();
            String posId = adData.getPosId();
            // The switch defaults to 0, so the time window applies only to placements configured
            // with a nonzero value.
            if (reader.getPlacementInt(HexDecryptUtils.decrypt(new byte[]{}
                    , 3), posId, 0) != 0) {
                AdDetail adDetail = adData.getAdDetail();
                int endTime = adDetail.getEndTime();
                int startTime = adDetail.getStartTime();
                int currentTime = SdkContext.getInstance().getTimeProvider().getCurrentTime();
                // An endTime of 0 or less means no upper bound. For example, with start 100 and
                // end 0, a time of 50 is rejected and 500 is accepted.
                if (currentTime < startTime || (endTime > 0 && currentTime > endTime)) {
                    return false;
                }
            }

            return true;
        }
    }

    public static class ContentFilterRule implements FilterRule {

        @Override
        public boolean accept(AdData adData) {
            ConfigReader reader = SdkContext.getInstance().getConfigReader();
            String posId = adData.getPosId();
            // The default is 0, so the check is off unless enabled. Non-native ads pass even when
            // it is on.
            if (reader.getPlacementInt(Base64DecryptUtils.decrypt(new byte[]{}, 162), posId, 0) != 0) {
                if (adData.getAdDetail().needsContentCheck()) {
                    if (adData instanceof NativeAdData) {
                        String title = ((NativeAdData) adData).getTitle();
                        if (TextUtils.isEmpty(title)) {
                            return false;
                        }
                        String desc = ((NativeAdData) adData).getDesc();
                        int adType = ((NativeAdData) adData).getCreativeType();
                        boolean needDownload = (!((NativeAdData) adData).isDownloaded());
                        boolean isDownload = AdUtils.isDownloadAd(((NativeAdData) adData).getAdInfo());
                        boolean isFullscreenDownload = (((NativeAdData) adData).getAdInfo() != null && ((NativeAdData) adData).getAdInfo().isFullscreenDownload());

                        LogUtil.log(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 165) + title + HexDecryptUtils.decrypt(new byte[]{}, 70) + adType + HexDecryptUtils.decrypt(new byte[]{}, 135) + desc + HexDecryptUtils.decrypt(new byte[]{}, 218) + needDownload + Base64DecryptUtils.decrypt(new byte[]{}, 197) + isDownload);

                        // An ad survives only with type 30 or 1000, an empty desc, the downloaded
                        // flag set, and no download or fullscreen download. For example, type 30
                        // with an empty desc but isDownloaded false is rejected.
                        if (((adType != 30 && adType != 1000) || !TextUtils.isEmpty(desc) || needDownload || isDownload || isFullscreenDownload)) {
                            return false;
                        }
                    }
                }
            }

            return true;
        }
    }

    public static class DownloadFilterRule implements FilterRule {

        @Override
        public boolean accept(AdData adData) {
            ConfigReader reader = SdkContext.getInstance().getConfigReader();
            String posId = adData.getPosId();
            // Unlike the other switches, this one defaults to 1, so the download check runs unless
            // the placement disables it.
            if (reader.getPlacementInt(HexDecryptUtils.decrypt(new byte[]{}, 146), posId, 1) != 0) {
                AdDetail adDetail = adData.getAdDetail();
                String packageName = adDetail.getPackageName();
                // With no package name, the ad passes only if AdManager finds its detail. Report 0
                // is sent before the lookup, and report 1 only after a failed lookup.
                if (TextUtils.isEmpty(packageName)) {
                    AdReporter.report(0, adData.getAdType(), adDetail);
                    boolean accept = AdManager.getInstance().find(adDetail) != null;

                    if (!accept) {
                        AdReporter.report(1, adData.getAdType(), adDetail);
                    }
                    return accept;
                } else {
                    // With a package name, the ad is rejected only when the name equals one
                    // configured string.
                    return !Base64DecryptUtils.decrypt(new byte[]{}, 95).equals(packageName);
                }
            }

            return true;
        }
    }
}
