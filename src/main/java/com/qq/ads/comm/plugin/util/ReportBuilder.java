/*
 * Assembles device and ad-support data into JSON and turns it into an encrypted, URL-safe Base64
 * string. buildEncodedReport and buildExtendedReport each fill a JSONObject, serialize it and pass
 * it to encodeBase64Report, which encrypts it with AES through CipherUtil. decodeBase64Report
 * performs the reverse steps. Both builders catch any Exception, log it and return an empty
 * string, so callers get "" instead of an exception.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.apkmanager.install.ApkInstallChecker;
import com.qq.e.comm.plugin.encoding.CharsetConstants;
import com.qq.e.comm.plugin.feature.FeatureGate;
import com.qq.e.comm.plugin.gdtnativead.NativeExpressAdUtil;
import com.qq.e.comm.plugin.identifier.IdentifierType;
import com.qq.e.comm.plugin.intersitial2.InterstitialAdUtil;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.support.AdSupportChecker;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportBuilder {
    public static final String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 21);

    public static String buildEncodedReport(String bid) {
        try {
            JSONObject job = new JSONObject();
            // Stores, as a boolean, whether one fixed package is installed.
            job.put(Base64DecryptUtils.decrypt(new byte[]{}, 51), ApkInstallChecker.isInstalled(SdkContext.getInstance().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 0)));
            job.put(HexDecryptUtils.decrypt(new byte[]{}, 212), FeatureGate.getValue());
            job.put(HexDecryptUtils.decrypt(new byte[]{}, 37), AdFlagUtils.buildUserFlags(bid));
            job.put(Base64DecryptUtils.decrypt(new byte[]{}, 183), AppVersionUtil.getSampledVersionName());
            // Stored as a nested JSON object built from the same bid, not as a string.
            job.put(HexDecryptUtils.decrypt(new byte[]{}, 6), buildSupportedAdTypes(bid));
            String rawReportJson = job.toString();
            String encodedReport = encodeBase64Report(rawReportJson);
            Logger2.d(logTag, HexDecryptUtils.decrypt(new byte[]{}, 199), rawReportJson, encodedReport);
            return encodedReport;
        } catch (Exception e) {
            Logger2.e(logTag, e.getMessage());
            return "";
        }

    }


    /**
     * 构造基础数据，加密后输出为 URL-safe Base64
     */
    public static String buildExtendedReport(Map<String, Object> rmi) {
        // Sent before the try block, so the event fires even when building fails.
        ReportManager.report(1408000, null);
        try {
            int rmiDuplicateIndex = 0;
            if (rmi != null) {
                Object uniqueObj = rmi.get(HexDecryptUtils.decrypt(new byte[]{}, 228));
                if (uniqueObj instanceof String) {
                    // The index is looked up only when rmi holds a String under that key;
                    // otherwise it stays 0.
                    rmiDuplicateIndex = ErrorReporter.getInstance().indexOf((String) uniqueObj);
                }
            }
            int errorCount = ErrorReporter.getInstance().size();
            JSONObject job = new JSONObject();
            // One config switch, on only when it equals 1, controls both the second device-ID
            // value and the Android ID.
            boolean idOamEnable = SdkContext.getInstance().getConfig().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 86), 0) == 1;
            Pair<String, String> oaid = DeviceIdUtil.getIdPair();
            if (null != oaid) {
                // The first value of the pair is added whenever DeviceIdUtil returns a non-null
                // pair.
                job.put(Base64DecryptUtils.decrypt(new byte[]{}, 181), oaid.first);
                if (idOamEnable) {
                    job.put(Base64DecryptUtils.decrypt(new byte[]{}, 168), oaid.second);
                }
            }
            if (idOamEnable) {
                job.put(Base64DecryptUtils.decrypt(new byte[]{}, 96), IdentifierType.ANDROIDID.getValue(SdkContext.getInstance().getContext()));
            }
            job.put(HexDecryptUtils.decrypt(new byte[]{}, 134), IdUtils.getId());
            // Sum of the lookup index and the error count; for example, index 2 with 5 recorded
            // errors gives 7.
            job.put(Base64DecryptUtils.decrypt(new byte[]{}, 85), rmiDuplicateIndex + errorCount);
            String rawReportJson = job.toString();
            String encodedReport = encodeBase64Report(rawReportJson);
            Logger2.d(logTag, HexDecryptUtils.decrypt(new byte[]{}, 4), rawReportJson, encodedReport);
            return encodedReport;
        } catch (Exception e) {
            Logger2.e(logTag, e.getMessage());
            return "";
        }
    }

    /**
     * 构造所支持的广告类型。
     */
    public static JSONObject buildSupportedAdTypes(String bid) throws JSONException {
        JSONObject adTypesJO = new JSONObject();
        // Splash is always listed. Every listed type gets the value 2, and unsupported types are
        // left out instead of getting another value.
        adTypesJO.put(String.valueOf(AdType.SPLASH.code), 2);
        if (InterstitialAdUtil.isSupported(bid)) {
            adTypesJO.put(String.valueOf(AdType.UNIFIED_INTERSTITIAL.code), 2);
        }
        if (NativeExpressAdUtil.isSupported(bid)) {
            adTypesJO.put(String.valueOf(AdType.NATIVEEXPRESSAD.code), 2);
        }
        Context ctx = SdkContext.getInstance().getContext();
        // The full-screen interstitial and reward video types are listed only when both the
        // support check and the cached-ad check pass.
        if (AdSupportChecker.check(HexDecryptUtils.decrypt(new byte[]{}, 154), ctx, bid) && AdSelectionUtil.isAdCached(HexDecryptUtils.decrypt(new byte[]{}, 87), bid)) {
            adTypesJO.put(String.valueOf(AdType.UNIFIED_INTERSTITIAL_FULLSCREEN.code), 2);
        }
        if (AdSupportChecker.check(HexDecryptUtils.decrypt(new byte[]{}, 146), ctx, bid) && AdSelectionUtil.isAdCached(HexDecryptUtils.decrypt(new byte[]{}, 192), bid)) {
            adTypesJO.put(String.valueOf(AdType.REWARDVIDEOAD.code), 2);
        }
        return adTypesJO;
    }

    /**
     * 加密原始报文并以 URL-safe Base64 输出
     */
    public static String encodeBase64Report(String rawReportJson) throws CipherUtil.CodecException {
        String output = "";
        // Empty or null input logs an error and returns "" without encrypting.
        if (TextUtils.isEmpty(rawReportJson)) {
            Logger2.e(HexDecryptUtils.decrypt(new byte[]{}, 226), Base64DecryptUtils.decrypt(new byte[]{}, 158));
        } else {
            // 加密后 Base64
            output = Base64.encodeToString(CipherUtil.encryptAes(rawReportJson.getBytes(CharsetConstants.CHARSET)), Base64.URL_SAFE | Base64.NO_WRAP)
                    .replaceAll(HexDecryptUtils.decrypt(new byte[]{}, 72), "");
            Logger2.d(Base64DecryptUtils.decrypt(new byte[]{}, 191) + rawReportJson
                    + Base64DecryptUtils.decrypt(new byte[]{}, 10) + output, new Object[0]);
        }
        return output;
    }


    public static String decodeBase64Report(String encryptedReport) throws CipherUtil.CodecException {
        if (!TextUtils.isEmpty(encryptedReport)) {
            // The flags must match the encoder, because URL-safe output uses '-' and '_' in place
            // of '+' and '/'.
            byte[] decoded = Base64.decode(encryptedReport, Base64.URL_SAFE | Base64.NO_WRAP);
            byte[] aesResult = CipherUtil.decryptAes(decoded);
            // A null decryption result yields "", just as empty input does, instead of an
            // exception.
            if (null != aesResult) {
                return new String(aesResult, CharsetConstants.CHARSET);
            }
        }
        return "";
    }
}
