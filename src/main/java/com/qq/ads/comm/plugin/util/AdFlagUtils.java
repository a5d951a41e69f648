/*
 * Builds an int bit mask from placement, device and config checks for an ad request.
 * buildPlacementFlags gives the shared base, and computeFlags and buildUserFlags each add bits 0,
 * 6 and 11 under their own conditions. isAllowedAdType caches a config-supplied set of type codes
 * in a static field on first use.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.ad.AdConfig;
import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.app.AppChecker;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.feature.FeatureGate;
import com.qq.e.comm.plugin.intersitial3.InterstitialHelper;
import com.qq.e.comm.plugin.splash.SplashUtils;

import java.util.HashSet;

/**
 * 广告标记工具类
 */
public class AdFlagUtils {

    public static HashSet<Integer> allowedAdTypes;

    /**
     * 计算广告标记
     *
     * @param adConfig 广告配置信息
     * @return 最终标记值
     */
    public static int computeFlags(AdConfig adConfig) {
        int flags = buildPlacementFlags(adConfig.getPlacementId());

        boolean isInstalledStoreApp = SdkContext.getInstance().getConfigReader().getInt(HexDecryptUtils.decrypt(new byte[]{}, 223), 0) == 1;
        // Bit 0 needs this outer switch (default 1) on, and then either the store config value
        // equal to 1 or a matching device store name.
        if (SdkContext.getInstance().getConfigReader().getInt(HexDecryptUtils.decrypt(new byte[]{}, 40), 1) == 1) {
            if (isInstalledStoreApp) {
                flags |= 1;
            } else {
                String storeAppName = SdkContext.getInstance().getDeviceInfo().getStoreName();
                if (HexDecryptUtils.decrypt(new byte[]{}, 245).equals(storeAppName)) {
                    flags |= 1;
                }
            }
        }

        if (adConfig.isEnabled()) {
            flags |= 1 << 1;
        }

        if (isAllowedAdType(adConfig.getAdType())) {
            flags |= 1 << 6;
        }

        // Bit 11 is considered only for splash ads.
        if (SplashUtils.isSplashAd(adConfig)) {
            if (hasExtraUserData()) {
                flags |= 1 << 11;
            }
        }

        return flags;
    }

    public static int buildPlacementFlags(String placementId) {
        // 60 is binary 111100, so bits 2 to 5 start set. Bits 9, 10, 13 and 14 are always added,
        // and bits 7, 12, 15 and 16 depend on their checks.
        int flags = 60;
        if (isPlacementEnabled(placementId)) {
            flags |= 1 << 7;
        }
        flags |= 1 << 9;
        flags |= 1 << 10;
        if (InterstitialHelper.isSupported(placementId)) {
            flags |= 1 << 12;
        }
        flags |= 1 << 13;
        flags |= 1 << 14;
        if (FeatureGate.isEnabled(true)) {
            flags |= 1 << 15;
        }
        if (AppChecker.isAvailable(SdkContext.getInstance().getContext())) {
            flags |= 1 << 16;
        }
        return flags;
    }

    public static boolean hasExtraUserData() {
        // Returns true when the extra user data value under one key differs from a configured
        // string.
        return !Base64DecryptUtils.decrypt(new byte[]{}, 24).equals(GlobalSetting.getExtraUserData().get(HexDecryptUtils.decrypt(new byte[]{}, 222)));
    }

    public static boolean isPlacementEnabled(String placementId) {
        return SdkContext.getInstance().getConfigReader().getPlacementInt(HexDecryptUtils.decrypt(new byte[]{}, 154), placementId, 1) == 1;
    }

    /**
     * 广告类型在配置下发的列表中或属于内置支持的类型时返回true
     *
     * @param adType 广告类型
     * @return 是否允许该广告
     */
    public static boolean isAllowedAdType(int adType) {
        // The set is filled once. A parse failure partway keeps the entries added before it, and
        // this code does not rebuild the set, so later config changes are not seen.
        if (allowedAdTypes == null) {
            allowedAdTypes = new HashSet<Integer>();
            try {
                String[] specifiedAdTypes = SdkContext.getInstance().getConfigReader().getString
                        (Base64DecryptUtils.decrypt(new byte[]{}, 1), Base64DecryptUtils.decrypt(new byte[]{}, 70)).split(Base64DecryptUtils.decrypt(new byte[]{}, 208));
                for (String str : specifiedAdTypes) {
                    allowedAdTypes.add(Integer.parseInt(str));
                }
            } catch (Exception e) {
                LogUtil.log(e.getMessage(), e);
            }
        }

        // The config list only widens the six built-in types; an empty set falls back to those
        // alone.
        return (!allowedAdTypes.isEmpty() && allowedAdTypes.contains(adType)) ||
                adType == AdType.EXPRESS2.getCode() ||
                adType == AdType.NATIVEUNIFIEDAD.getCode() ||
                adType == AdType.UNIFIED_INTERSTITIAL_FULLSCREEN.getCode() ||
                adType == AdType.INTERSTITIAL3_FULL.getCode() ||
                adType == AdType.REWARDVIDEOAD.getCode() ||
                adType == AdType.REWARDVIDEOAD2.getCode();
    }

    /**
     * Shares the base with computeFlags, but bit 6 is unconditional and bit 0 depends only on the
     * store name, with no config switch.
     */
    public static int buildUserFlags(String placementId) {
        int flags = buildPlacementFlags(placementId);
        String storeName = SdkContext.getInstance().getDeviceInfo().getStoreName();
        if (Base64DecryptUtils.decrypt(new byte[]{}, 242).equals(storeName)) {
            flags |= 1;
        }
        flags |= 1 << 6;
        if (hasExtraUserData()) {
            flags |= 1 << 11;
        }
        return flags;
    }
}
