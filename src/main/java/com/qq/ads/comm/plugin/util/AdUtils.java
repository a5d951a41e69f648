/*
 * Static helpers that read ad JSON and AdData for an ad SDK. parseAdArray unpacks a server
 * response into an ad array plus result codes. filterAds then pulls out ads whose target app's
 * install state matches their action type, sending those to a tracking batch and reports instead
 * of the returned list. getStartTime and getTimeoutMillis place an ad's start and expiry on the
 * elapsedRealtime clock, which isExpired compares against. The only shared state is the permission
 * flag that hasRequiredPermissions fills once and reportTargetSdkIssue reads.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.apkmanager.install.ApkInstallChecker;
import com.qq.e.comm.plugin.apkmanager.ApkManager;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.ad.AdSlot;
import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.ad.SplashBatch;
import com.qq.e.comm.plugin.data.AdData;
import com.qq.e.comm.plugin.track.UrlBuilder;
import com.qq.e.comm.plugin.report.AdEvent2;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.report.ReportParams;
import com.qq.e.comm.plugin.config.ConfigManager;
import com.qq.e.comm.util.GDTLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告信息判断工具类
 */
public class AdUtils {

    /**
     * Cache for hasRequiredPermissions: null until first computed, then fixed for the process;
     * volatile so the double-checked lock publishes it to other threads.
     */
    public static volatile Boolean hasRequiredPermission;

    public static int getType() {
        return 1;
    }

    /**
     * 根据广告信息与应用安装状态决定处理方式
     * @param context 应用上下文
     * @param adJson 广告json对象
     * @return 0-不处理；1-未安装且动作类型为2；2-已安装且动作类型为1
     */
    public static int resolveApkAction(Context context, JSONObject adJson) {
        // Three ad kinds get an install check, each passing a different string to
        // ApkInstallChecker: download ads their ad URL, type 25 a fixed string, and type 1000 a
        // string read from a nested object.
        boolean isDownloadAd = AdDataParser.isDownloadAd(adJson);
        boolean isSpecialAd25 = isType25(adJson);
        boolean isSpecialType1000Ad = isType1000(adJson);

        JSONObject appObj = adJson.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 242));
        String pkgName = null;
        if (appObj != null) {
            pkgName = appObj.optString(Base64DecryptUtils.decrypt(new byte[]{}, 56));
        }

        // A type-1000 ad only counts when the nested object yields a non-empty string; otherwise
        // there is nothing to check and the method can only return 0.
        if (isSpecialType1000Ad && !TextUtils.isEmpty(pkgName)) {
            isSpecialType1000Ad = true;
        } else {
            isSpecialType1000Ad = false;
        }

        if (isDownloadAd || isSpecialAd25 || isSpecialType1000Ad) {
            String url = null;
            // The if/else order gives precedence to download ads, so an ad that is both a download
            // ad and type 25 is checked by its ad URL.
            if (isDownloadAd) {
                url = AdDataParser.getAdUrl(adJson);
            } else if (isSpecialAd25) {
                url = HexDecryptUtils.decrypt(new byte[]{}, 47);
            } else if (isSpecialType1000Ad) {
                url = pkgName;
            }

            boolean needLaunchAPKCheck = ApkInstallChecker.isInstalled(context, url);
            int appOpenActionType = adJson.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 137));

            // Only two pairs give a non-zero result: installed with action type 1 gives 2, and not
            // installed with action type 2 gives 1. Installed with action type 2 returns 0, and
            // optInt yields 0 for a missing field, so such ads also return 0.
            if (needLaunchAPKCheck && appOpenActionType == 1) {
                return 2;
            }

            if (!needLaunchAPKCheck && appOpenActionType == 2) {
                return 1;
            }
        }

        return 0;
    }

    /**
     * 获取广告的开始时间
     * @param adData 广告数据对象
     * @return 以开机时间计的开始时间，以毫秒为单位
     */
    public static long getStartTime(AdData adData) {
        // The result is in milliseconds on the elapsedRealtime (since-boot) clock, so it can be
        // compared with isExpired and getTimeoutMillis.
        long startTimestamp;
        if (adData != null) {
            startTimestamp = adData.getStartTime();
            // The ad's own start is used only for time-limited ads whose start is not later than
            // the current wall-clock time; every other case, including a null adData, starts now.
            if (adData.isTimeLimited() && startTimestamp <= System.currentTimeMillis()) {
                // 视为绝对时间戳，换算为开机时间
                if (startTimestamp >= 157680000000L) {
                    return startTimestamp - System.currentTimeMillis() + SystemClock.elapsedRealtime();
                }
                // Smaller values are taken to be on the boot clock already and kept only if they
                // are not after the current elapsedRealtime.
                if (startTimestamp <= SystemClock.elapsedRealtime()) {
                    return startTimestamp;
                }
            }
        }

        startTimestamp = SystemClock.elapsedRealtime();
        return startTimestamp;
    }

    /**
     * 获取广告数据
     */
    public static Pair<JSONArray, Pair<Integer, Integer>> parseAdArray(JSONObject response, String key,
                                                                      AdEvent2 adEvent, boolean isPreload) {
        // Each failure is reported through ReportHelper and returns a null array with a pair of
        // (code, stage), where stages 2001 to 2005 name the failing step. A top-level code of 7
        // reports 7 but returns (5004, 2001), while a per-key code of 7 returns (7, 2004); success
        // returns (2000, 2000).
        int resultErrorCode = response.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 180));
        if (resultErrorCode != 0) {
            ReportHelper.reportError(adEvent, resultErrorCode, isPreload);
            return new Pair<JSONArray, Pair<Integer, Integer>>(null,
                    new Pair<>(5004, 2001));
        }

        JSONObject adResponse = response.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 79));
        if (adResponse == null) {
            ReportHelper.reportError(adEvent, 5004, isPreload);
            return new Pair<JSONArray, Pair<Integer, Integer>>(null,
                    new Pair<>(5004, 2002));
        }

        // key picks the per-placement object inside the inner response object.
        JSONObject adObj = adResponse.optJSONObject(key);
        if (adObj == null) {
            ReportHelper.reportError(adEvent, 5004, isPreload);
            return new Pair<JSONArray, Pair<Integer, Integer>>(null,
                    new Pair<>(5004, 2003));
        }

        int errorCode = adObj.optInt(HexDecryptUtils.decrypt(new byte[]{}, 58));
        if (errorCode != 0) {
            ReportHelper.reportError(adEvent, errorCode, isPreload);
            return new Pair<>(null, new Pair<>(errorCode, 2004));
        }

        JSONArray adArray = adObj.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 251));
        // An empty array is treated like a missing one: it is reported as 5025 and returns (5004,
        // 2005).
        if (adArray != null && adArray.length() > 0) {
            return new Pair<JSONArray, Pair<Integer, Integer>>(adArray,
                    new Pair<>(2000, 2000));
        }

        ReportHelper.reportError(adEvent, 5025, isPreload);
        return new Pair<JSONArray, Pair<Integer, Integer>>(null,
                new Pair<>(5004, 2005));

    }

    /**
     * 过滤广告
     */
    public static List<JSONObject> filterAds(JSONArray itemArray, AdSlot slot, String placementId) {
        // Passing null skips both the length check and the per-index policy writes.
        return filterAds(itemArray, slot, placementId, null);
    }

    /**
     * Returns the ads left to show, in input order. When downAPPConfirmPolicy is given it must be
     * as long as itemArray, and index i is set true only when item i is moved into the batch
     * instead of the list.
     */
    public static List<JSONObject> filterAds(JSONArray itemArray, AdSlot slot, String placementId, boolean[] downAPPConfirmPolicy) {
        List<JSONObject> retArray = new ArrayList<>();
        JSONArray filterArray = new JSONArray();
        if (itemArray != null) {
            // On a size mismatch an empty list comes back without touching the batch or sending
            // reports, because i must index both arrays.
            if (downAPPConfirmPolicy != null && itemArray.length() != downAPPConfirmPolicy.length) {
                LogUtil.log(HexDecryptUtils.decrypt(new byte[]{}, 131));
                return retArray;
            }
            LogUtil.log(Base64DecryptUtils.decrypt(new byte[]{}, 185) + itemArray.length(), new Object[0]);
            // The batch collects tracking entries from every item and sends them once, in flush
            // after the loop.
            SplashBatch batch = new SplashBatch();
            Context context = SdkContext.getInstance().getContext();
            // Type-30 ads go through the install check only when this config value is positive;
            // otherwise they are kept like ordinary ads.
            boolean provideAppHideSwitch = SdkContext.getInstance().getConfig().getInt(HexDecryptUtils.decrypt(new byte[]{}, 165), 0) > 0;

            for (int i = 0; i < itemArray.length(); i++) {
                JSONObject item = itemArray.optJSONObject(i);
                boolean isDownloadAd = AdDataParser.isDownloadAd(item);
                boolean isSpecialAd25 = isType25(item);
                boolean isSpecialType1000Ad = isType1000(item);
                boolean isSpecialType30Ad = isType30(item);

                // Ads of none of the checked kinds go straight to the result.
                if (!isDownloadAd && !isSpecialAd25 && !isSpecialType1000Ad && !(provideAppHideSwitch && isSpecialType30Ad)) {
                    retArray.add(item);
                    if (downAPPConfirmPolicy != null) {
                        downAPPConfirmPolicy[i] = false;
                    }
                    continue;
                }

                String apkUrl = null;
                if (isDownloadAd) {
                    apkUrl = AdDataParser.getAdUrl(item);
                } else if (isSpecialAd25) {
                    apkUrl = HexDecryptUtils.decrypt(new byte[]{}, 243);
                } else {
                    JSONObject appObj = item.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 89));
                    if (appObj != null) {
                        apkUrl = appObj.optString(Base64DecryptUtils.decrypt(new byte[]{}, 95));
                    }
                    if (TextUtils.isEmpty(apkUrl)) {
                        retArray.add(item);
                        if (downAPPConfirmPolicy != null) {
                            downAPPConfirmPolicy[i] = false;
                        }
                        continue;
                    }
                }
                boolean installed = ApkInstallChecker.isInstalled(context, apkUrl);
                int actionType = item.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 109));
                try {
                    boolean isToPopupView = false;
                    // The same pairs resolveApkAction maps to 2 and 1 are queued here with those
                    // tags; any other combination keeps the ad in the result.
                    if (installed && actionType == 1) {
                        String loadAppUrl = item.optString(Base64DecryptUtils.decrypt(new byte[]{101, 120, 99, 61, 10}, 29));
                        batch.add(loadAppUrl, 2);
                        isToPopupView = true;
                    } else if (!installed && actionType == 2) {
                        String loadAppUrl = item.optString(HexDecryptUtils.decrypt(new byte[]{-43, -71}, 179));
                        batch.add(loadAppUrl, 1);
                        isToPopupView = true;
                    } else {
                        retArray.add(item);
                    }
                    if (downAPPConfirmPolicy != null) {
                        downAPPConfirmPolicy[i] = isToPopupView;
                    }
                    // Only diverted ads reach the per-ad reports below.
                    if (!isToPopupView) {
                        continue;
                    }

                    InstallReporter.reportAppEventAuto(context, apkUrl, slot, placementId);
                    ReportParams reportParams = new ReportParams();
                    reportParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 244), apkUrl);
                    reportParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 23), System.currentTimeMillis() + "");
                    reportParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 37), installed ? HexDecryptUtils.decrypt(new byte[]{}, 249) : HexDecryptUtils.decrypt(new byte[]{}, 93));
                    reportParams.put(HexDecryptUtils.decrypt(new byte[]{}, 80), placementId);
                    reportParams.put(HexDecryptUtils.decrypt(new byte[]{}, 27), UrlBuilder.buildUrl(slot));
                    // Each diverted ad's params are also gathered in filterArray, which is sent
                    // only when no ad survives.
                    filterArray.put(reportParams);
                    AdEvent2 adEvent = new AdEvent2();
                    adEvent.setPosId(slot.getPlacementId());
                    adEvent.setAdType(slot.getAdType());
                    adEvent.setAdId(item.optString(Base64DecryptUtils.decrypt(new byte[]{}, 35)));
                    adEvent.setAdJson(item);
                    // Event 100202 carries the action type, and 100212 carries the slot's ad-type
                    // code when the slot has one.
                    ReportManager.report(100202, adEvent, actionType, reportParams);
                    if (null != slot.getAdType()) {
                        ReportManager.report(100212, adEvent, slot.getAdType().getCode(), reportParams);
                    }
                } catch (Exception e) {
                    LogUtil.log(Base64DecryptUtils.decrypt(new byte[]{}, 121)
                            + e.getMessage(), new Object[0]);
                }

            }

            int length = retArray.size();
            // For splash slots with more than one surviving ad, each ad after the first whose
            // first tracking field is empty adds its second tracking field to the batch with tag
            // 3. The first ad is never added.
            if (slot.getAdType() == AdType.SPLASH && length > 1) {
                for (int i = 1; i < length; i++) {
                    JSONObject adObject = retArray.get(i);
                    String progTracking = adObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 254));
                    if (TextUtils.isEmpty(progTracking)) {
                        String cptTracking = adObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 167));
                        batch.add(cptTracking, 3);
                    }
                }
            }
            batch.flush();
        }

        // When there was input but every ad was filtered out, one batch report with event 100222
        // carries all collected params.
        if (itemArray != null && itemArray.length() > 0 && retArray.size() == 0 && null != slot.getAdType()) {
            ReportParams reportBatchParams = new ReportParams();
            reportBatchParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 74), filterArray);
            ReportManager.reportBatch(100222, new AdEvent2().setPosId(slot.getPlacementId()),
                    slot.getAdType().getCode(), reportBatchParams);
        }

        LogUtil.log(Base64DecryptUtils.decrypt(new byte[]{}, 96) + retArray.size(), new Object[0]);
        return retArray;
    }

    /**
     * 应用的targetSdkVersion>=30且未声明所需权限时上报
     */
    public static void reportTargetSdkIssue(Context context) {
        // Reports 1130005 only when both the device OS and the app's targetSdkVersion are 30 or
        // higher and the permission check fails; that check is cached after its first run.
        if (context != null) {
            int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
            if (Build.VERSION.SDK_INT >= 30 && targetSdkVersion >= 30 && !hasRequiredPermissions(context)) {
                LogUtil.log(HexDecryptUtils.decrypt(new byte[]{}, 55), new Object[0]);
                ReportManager.report(1130005, null);
            }
        }
    }

    /**
     * 开关打开时缓存响应中的字段值
     */
    public static void reportUserInfo(JSONObject response, Context context) throws JSONException {
        // Returns silently on a null response or context, or when a required response field is
        // empty; nothing is stored in these cases.
        if (response == null || TextUtils.isEmpty(response.optString(HexDecryptUtils.decrypt(new byte[]{}, 97))) || context == null) {
            return;
        }

        // The switch must equal exactly 1; the default of 0 or any other value stores nothing.
        if (SdkContext.getInstance().getConfig().getInt(HexDecryptUtils.decrypt(new byte[]{}, 90), 0) != 1) {
            return;
        }

        String joinId = response.optString(HexDecryptUtils.decrypt(new byte[]{}, 210));
        PreferenceUtil.putString2(HexDecryptUtils.decrypt(new byte[]{}, 55), joinId);
    }

    /**
     * 是否为类型3
     *
     * @param adType int
     * @return 是、否
     */
    public static boolean isType3(int adType) {
        return adType == 3 ? true : false;
    }

    /**
     * 时间过期
     *
     * @param endTimestamp long
     * @return 是、否
     */
    public static boolean isExpired(long endTimestamp) {
        // endTimestamp must be on the elapsedRealtime clock, as produced by getTimeoutMillis; a
        // value of zero or less never expires.
        long currentTimestamp = SystemClock.elapsedRealtime();
        if (currentTimestamp > endTimestamp && endTimestamp > 0) {
            long during = currentTimestamp - endTimestamp;
            // The overrun is logged as hours, minutes and seconds, e.g. 3,725,000 ms gives 1 h, 2
            // min, 5 s.
            GDTLogger.e(String.format(HexDecryptUtils.decrypt(new byte[]{}, 49),
                    currentTimestamp, endTimestamp, during / (1000 * 3600),
                    (during / (1000 * 60)) % 60, (during / 1000) % 60)
            );
            return true;
        }
        return false;
    }

    /**
     * 判断apk是否已经安装
     *
     * @param context 应用上下文
     * @param adData AdData
     * @return true/false 是/否
     */
    public static boolean isInstalledApk(Context context, AdData adData) {
        // hasApk is checked first so getApkInfo is read only when an APK is present; only an
        // install status of 1 counts as installed.
        return adData.hasApk() && ApkManager.getInstance().getInstallStatus(context, adData.getApkInfo().getPackageName()) == 1;
    }

    /**
     * 是否为类型25
     * @param adJson 数据源
     * @return true/false 是/否
     */
    public static boolean isType25(JSONObject adJson) {
        // Null-safe; a missing field reads as 0, so the result is false.
        return adJson != null && adJson.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 111)) == 25;
    }

    /**
     * 获取广告超时时间
     * @param adData 广告对象数据
     * @return long 超时时间
     */
    public static long getTimeoutMillis(AdData adData) {
        // The result is the start time plus a timeout in minutes converted to ms; an ad's own
        // positive timeout overrides every config lookup.
        long startTimeMillis = getStartTime(adData);
        int timeoutMin;
        if (adData.getTimeout() > 0) {
            // 优先使用广告自带的过期时间
            timeoutMin = adData.getTimeout();
        } else {
            // 不同样式的默认过期配置key
            String configKey;
            // Each ad type picks its config key. The fullscreen-interstitial and native cases use
            // the same key call, and unlisted types take the default branch.
            switch (adData.getAdType()) {
                case SPLASH:
                    configKey = Base64DecryptUtils.decrypt(new byte[]{}, 158);
                    break;
                case REWARDVIDEOAD:
                case REWARDVIDEOAD2:
                    configKey = Base64DecryptUtils.decrypt(new byte[]{}, 240);
                    break;
                case UNIFIED_INTERSTITIAL_FULLSCREEN:
                case INTERSTITIAL3_FULL:
                    configKey = HexDecryptUtils.decrypt(new byte[]{}, 201);
                    break;
                case UNIFIED_INTERSTITIAL:
                case INTERSTITIAL3:
                    configKey = Base64DecryptUtils.decrypt(new byte[]{}, 220);
                    break;
                case UNIFIED_BANNER:
                case Banner2:
                    configKey = HexDecryptUtils.decrypt(new byte[]{}, 2);
                    break;
                case NATIVEUNIFIEDAD:
                case NATIVEEXPRESSAD:
                case EXPRESS2:
                    configKey = HexDecryptUtils.decrypt(new byte[]{}, 201);
                    break;
                default:
                    configKey = "";
                    break;
            }

            /*
             * 配置值（单位分钟）
             * 不大于10000: 直接使用
             * 大于10000: 取全局配置的时间，没有则默认1560
             */
            timeoutMin = SdkContext.getInstance().getConfig().getInt(
                    configKey, adData.getPosId(), 1560);

            // Config values from 1 to 10000 are used as they are, e.g. 30 gives 30 minutes. Zero
            // or less becomes 1560 (26 hours). A value such as 20000 is looked up again in
            // ConfigManager under the ad's config key with "20000" as the second argument,
            // defaulting to 1560.
            if (timeoutMin <= 0 || timeoutMin > 10000) {
                if (timeoutMin > 10000) {
                    timeoutMin = ConfigManager.getInstance().getInt(
                            adData.getConfigKey(), String.valueOf(timeoutMin), 1560);
                } else {
                    timeoutMin = 1560;
                }
            }
        }

        // The 1000L makes the last multiplication long; a 1560-minute timeout adds 93,600,000 ms.
        return startTimeMillis + timeoutMin * 60 * 1000L;
    }

    /**
     * 开关打开时读取缓存的值
     * @param context 上下文
     * @return 缓存的值，否则为null
     */
    public static String getPreferredPackage(Context context) {
        // Returns null for a null context or when the switch is not 1; otherwise returns the
        // stored preference, defaulting to an empty string.
        if (context != null) {
            int preferedPkg = SdkContext.getInstance().getConfig().getInt(HexDecryptUtils.decrypt(new byte[]{}, 118), 0);
            if (preferedPkg == 1) {
                return PreferenceUtil.getString2(HexDecryptUtils.decrypt(new byte[]{}, 253), "");
            }
        }
        return null;
    }

    /**
     * 是否为类型46
     * @param unifiedAdType 广告类型
     * @return true/false 是/否
     */
    public static boolean isType46(int unifiedAdType) {
        return unifiedAdType == 46;
    }

    /**
     * 是否为类型1000
     * @param adJson 数据源
     * @return true/false 是/否
     */
    public static boolean isType1000(JSONObject adJson) {
        // Null-safe; a missing field reads as 0, so the result is false.
        return adJson != null && adJson.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 248)) == 1000;
    }

    /**
     * 判断当前应用是否声明了所需权限
     * @param context 应用上下文
     * @return true/false 是/否
     */
    public static boolean hasRequiredPermissions(Context context) {
        // A null context returns false without filling the cache. Otherwise the first caller under
        // the lock presets FALSE, so a missing package or an absent permission list stays cached
        // as false. Later calls return the cached value whatever context they pass.
        if (context != null) {
            if (hasRequiredPermission == null) {
                synchronized (AdUtils.class) {
                    if (hasRequiredPermission == null) {
                        hasRequiredPermission = Boolean.FALSE;
                        String pn = context.getPackageName();
                        try {
                            String[] split = context.getPackageManager().getPackageInfo(pn, PackageManager.GET_PERMISSIONS).requestedPermissions;
                            if (split != null) {
                                for (String permission : split) {
                                    if (HexDecryptUtils.decrypt(new byte[]{}, 162).equals(permission)) {
                                        hasRequiredPermission = true;
                                        break;
                                    }
                                }
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            // ignore
                        }
                    }
                }
            }
            return hasRequiredPermission;
        }
        return false;
    }

    /**
     * 是否为类型30
     * @param adJson 数据源
     * @return true/false 是/否
     */
    public static boolean isType30(JSONObject adJson) {
        // Null-safe; true only when the field reads 30.
        return adJson != null && adJson.optInt(HexDecryptUtils.decrypt(new byte[]{}, 28)) == 30;
    }

    /**
     * 广告数据的类型是否为3
     * @param adData 数据源
     * @return true/false 是/否
     */
    public static boolean isSpecialTypeAd(AdData adData) {
        // Checks the creative type for 3; a null adData gives false.
        return adData == null ? false : isType3(adData.getCreativeType());
    }

    /**
     * 广告数据的类型是否为46
     * @param adData 数据源
     * @return true/false 是/否
     */
    public static boolean isSpecialTypeAd2(AdData adData) {
        // Checks the unified ad type for 46; a null adData gives false.
        return adData == null ? false : isType46(adData.getUnifiedAdType());
    }

    /**
     * json中的类型是否为3
     * @param adJson 数据源
     * @return true/false 是/否
     */
    @Deprecated
    public static boolean isVideoAd(JSONObject adJson) {
        // JSON counterpart of isSpecialTypeAd: null or a missing field gives false.
        return adJson == null ? false : isType3(adJson.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 201)));
    }

    /**
     * 广告数据的类型是否为46或3
     * @param adData 数据源
     * @return true/false 是/否
     */
    public static boolean isDownloadAd(AdData adData) {
        // True when either the unified type is 46 or the creative type is 3.
        return null != adData && (isSpecialTypeAd2(adData) || isSpecialTypeAd(adData));
    }

    /**
     * json中的类型是否为46
     * @param adJson 数据源
     * @return true/false 是/否
     */
    @Deprecated
    public static boolean isSpecialAdType(JSONObject adJson) {
        // JSON counterpart of isSpecialTypeAd2: null or a missing field gives false.
        return adJson == null ? false : isType46(adJson.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 14)));
    }

    /**
     * json中的类型是否为46或3
     * @param adJson 数据源
     * @return true/false 是/否
     */
    @Deprecated
    public static boolean isPopupAd(JSONObject adJson) {
        // Both checks are null-safe, so a null adJson returns false.
        return isSpecialAdType(adJson) || isVideoAd(adJson);
    }

}
