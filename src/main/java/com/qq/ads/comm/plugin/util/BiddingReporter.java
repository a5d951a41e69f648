/*
 * Sends bid-outcome and exposure callbacks for bidding ads and remembers which ones were sent.
 * reportBidResult and reportExposure each fire a ReportManager event first. They consult
 * reportedKeys through isReported only when isBiddingSwitchOn is true, and they add the bidId and
 * ad pair afterwards in every case. Both methods build the same key, so with the switch on, a bid
 * result already sent for a pair also suppresses its exposure, and the reverse. Callback URLs
 * carry a response code encrypted by encodeId, which delegates to
 * ReportBuilder.encodeBase64Report.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.plugin.data.AdData;
import com.qq.e.comm.plugin.report.AdEvent2;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.core.SdkContext;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BiddingReporter {
    // 缓存 bidId 对应的加密值
    public static final Map<String, String> idCache = new HashMap<>();

    // 已上报的 (bidId + Bidding实例) 标记
    public static final Set<String> reportedKeys = new HashSet<>();

    public static final String logTag = HexDecryptUtils.decrypt(new byte[]{}, 254);

    /**
     * 竞价结果上报
     *
     * @param bidId  bid 的唯一 ID
     * @param adData 广告数据
     * @param ad     AD对象（用于标记已上报）
     */
    public static void reportBidResult(int responseCode, int resultCode, String bidSuccExt, String bidId, AdData adData, AdEvent2 plugin, IBidding ad) {
        // The event is sent before the duplicate check, so it fires on every call, including
        // repeated ones.
        ReportManager.report(1408005, plugin, resultCode);
        // With the switch off the check is skipped and every call reports again.
        boolean isReported = isBiddingSwitchOn() && isReported(bidId, ad);
        if (isReported) {
            Logger2.d(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 244));
            return;
        }
        Logger2.d(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 59), responseCode, resultCode, bidSuccExt, bidId);
        // Result code 1 requests the bid notice URL. Codes 3, 4 and 10001 send failure code 5052
        // and code 2 sends 5051, but only when adData is null. Any other code sends nothing beyond
        // the event above.
        switch (resultCode) {
            case 1:
                if (adData != null) {
                    // bidSuccExt fills the second macro, the one reportReplacedUrl's parameter
                    // calls bidId.
                    reportReplacedUrl(adData.getBidNoticeUrl(), bidSuccExt, responseCode);
                }
                break;
            case 3:
            case 4:
            case 10001:
                if (adData == null) {
                    reportFailure(bidId, 5052);
                }
                break;
            case 2:
                if (adData == null) {
                    reportFailure(bidId, 5051);
                }
                break;
        }
        // Recorded even with the switch off, so turning the switch on later suppresses pairs
        // already seen.
        reportedKeys.add(buildReportKey(bidId, ad));
    }

    /**
     * 曝光上报
     *
     * @param bidId bid 的唯一 ID
     * @param ad  AD对象（用于标记已上报）
     */
    public static void reportExposure(int responseCode, AdData adData, String bidId, AdEvent2 plugin, IBidding ad) {
        ReportManager.report(1408004, plugin);
        boolean isReported = isBiddingSwitchOn() && isReported(bidId, ad);
        if (isReported) {
            Logger2.d(logTag, HexDecryptUtils.decrypt(new byte[]{}, 96));
            return;
        }
        if (adData != null) {
            reportUrlWithId(adData.getExposureNoticeUrl(), responseCode);
        }
        reportedKeys.add(buildReportKey(bidId, ad));
    }

    /**
     * 加密 responseCode 并按 bidId 缓存
     *
     * @param bidId      bid 的唯一 ID
     * @param responseCode 待加密的值
     */
    public static void cacheEncodedId(String bidId, int responseCode) {
        // An empty or null bidId is not cached, and idCache stays unchanged.
        if (TextUtils.isEmpty(bidId)) {
            return;
        }
        try {
            String encrypted = encodeId(responseCode);
            Logger2.d(logTag, HexDecryptUtils.decrypt(new byte[]{}, 184), encrypted);
            idCache.put(bidId, encrypted);
        } catch (CipherUtil.CodecException e) {
            Logger2.d(logTag, HexDecryptUtils.decrypt(new byte[]{}, 16) + e.getMessage(), e);
        }
    }

    public static String encodeId(int responseCode) throws CipherUtil.CodecException {
        // The int is written in decimal, so 200 becomes "200" and the encoder never gets empty
        // input.
        String input = String.valueOf(responseCode);
        return ReportBuilder.encodeBase64Report(input);
    }

    /**
     * 取出并移除缓存的加密值
     */
    public static String removeCachedId(String bidId) {
        // Returns null when nothing was cached for bidId. The entry is removed, so a second call
        // also returns null.
        return idCache.remove(bidId);
    }

    /**
     * 替换竞价上报中的占位符宏，并发起请求
     *
     * @param urlTemplate 带宏的竞价回调 URL
     * @param responseCode 待加密的值
     * @param bidId       用于宏替换
     */
    public static void reportReplacedUrl(String urlTemplate, String bidId, int responseCode) {
        if (TextUtils.isEmpty(urlTemplate)) {
            return;
        }
        try {
            String encodedId = encodeId(responseCode);
            Logger2.d(logTag, HexDecryptUtils.decrypt(new byte[]{}, 242), responseCode, encodedId, bidId);
            // String.replace swaps every occurrence of each macro. The third macro always gets a
            // fixed value that does not depend on the arguments.
            String url = urlTemplate
                    .replace(HexDecryptUtils.decrypt(new byte[]{}, 76), encodedId)
                    .replace(HexDecryptUtils.decrypt(new byte[]{}, 96), bidId)
                    .replace(HexDecryptUtils.decrypt(new byte[]{}, 126), Base64DecryptUtils.decrypt(new byte[]{}, 242));
            EventTracker.requestUrl(url, true);
        } catch (CipherUtil.CodecException e) {
            Logger2.d(logTag, HexDecryptUtils.decrypt(new byte[]{}, 136) + e.getMessage(), e);
        }
    }

    public static String buildReportKey(String bidId, IBidding ad) {
        // Plain concatenation: bidId "b1" with hash code 42 gives "b142". A null ad throws
        // NullPointerException.
        return bidId + ad.hashCode();
    }

    public static void reportUrlWithId(String urlTemplate, int resultCode) {
        if (TextUtils.isEmpty(urlTemplate)) {
            return;
        }
        try {
            String encodedId = encodeId(resultCode);
            Logger2.d(logTag, HexDecryptUtils.decrypt(new byte[]{}, 242), resultCode, encodedId);
            // Only one macro is replaced here, with the encrypted code.
            String url = urlTemplate.replace(HexDecryptUtils.decrypt(new byte[]{}, 32), encodedId);
            EventTracker.requestUrl(url, true);
        } catch (CipherUtil.CodecException e) {
            Logger2.d(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 81) + e.getMessage(), e);
        }
    }

    public static boolean isReported(String bidId, IBidding ad) {
        return reportedKeys.contains(buildReportKey(bidId, ad));
    }

    /**
     * 上报失败码
     *
     * @param bidId bid 的唯一 ID
     */
    public static void reportFailure(String bidId, int code) {
        // Starts from a fixed template; bidId and the numeric code, such as 5051, replace its two
        // macros.
        String url = HexDecryptUtils.decrypt(new byte[]{}, 106);
        url = StringUtil.replace(url, HexDecryptUtils.decrypt(new byte[]{}, 60), bidId);
        url = StringUtil.replace(url, HexDecryptUtils.decrypt(new byte[]{}, 243), String.valueOf(code));
        Logger2.d(logTag, HexDecryptUtils.decrypt(new byte[]{}, 242), url);
        EventTracker.requestUrl(url, true);
    }

    /**
     * 检查开关
     *
     * @return 是否开启
     */
    public static boolean isBiddingSwitchOn() {
        // Only a config value of exactly 1 turns the switch on. A missing value defaults to 0 and
        // counts as off.
        return SdkContext.getInstance().getConfig().getInt(HexDecryptUtils.decrypt(new byte[]{}, 53), 0) == 1;
    }
}
