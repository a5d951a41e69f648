/*
 * Decides the order in which ad sources are tried for an AdData, and stores or reads per-placement
 * switches. getAdSequence combines getAdChannel, isServerSide and isReadyToShow into a deque whose
 * head is tried first. Channel values above 10000 are codes that ConfigManager maps, per app id,
 * to a real channel. saveAdCount and isAdCached share that mapping through SharedPreferences keys
 * built by buildPrefKey. The static lastAdCount carries the last mapped value between calls so
 * that changes can be reported.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.codec.JsonCodec;
import com.qq.e.comm.plugin.config.ConfigManager;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.core.component.ChannelRecorder;
import com.qq.e.comm.plugin.core.component.ComponentHolder;
import com.qq.e.comm.plugin.model.AdData;
import com.qq.e.comm.plugin.report.AdEvent2;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.type.AdStyleUtil;

import java.util.Deque;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class AdSelectionUtil {
    public static final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 73);
    /**
     * Integer.MIN_VALUE means no mapped channel has been seen yet in this process.
     */
    public static int lastAdCount = Integer.MIN_VALUE;

    /**
     * Primary and secondary styles read different placement settings, each defaulting to 1; any
     * other style yields 0.
     */
    public static int getAdChannel(AdData adData) {
        String key;
        if (AdStyleUtil.isPrimaryStyle(adData)) {
            key = HexDecryptUtils.decrypt(new byte[]{}, 128);
        } else if (!AdStyleUtil.isSecondaryStyle(adData)) {
            return 0;
        } else {
            key = HexDecryptUtils.decrypt(new byte[]{}, 255);
        }
        return SdkContext.getInstance().getSettings().getPlacementInt(key, adData.getPosId(), 1);
    }

    public static String buildPrefKey(String str, String str2) {
        return String.format(Base64DecryptUtils.decrypt(new byte[]{}, 146), new Object[]{str, str2});
    }

    public static boolean hasExtraJson(AdData adData) {
        String ext = adData.getExt();
        if (!TextUtils.isEmpty(ext)) {
            try {
                // The data is nested two levels deep. A field of the decoded ext holds a JSON
                // string, and a field of that object holds another JSON string. Only a non-empty
                // innermost object returns true. A missing inner field gives "" from optString,
                // which fails to parse and so ends in false.
                String optString = JsonCodec.getInstance().decode(new JSONObject(ext)).optString(HexDecryptUtils.decrypt(new byte[]{}, 140));
                if (!TextUtils.isEmpty(optString)) {
                    if (new JSONObject(new JSONObject(optString).optString(Base64DecryptUtils.decrypt(new byte[]{}, 215))).length() > 0) {
                        return true;
                    }
                    return false;
                }
            } catch (JSONException unused) {
            }
            return false;
        }
        return false;
    }

    public static void saveAdCount(String str, String str2, AdData adData) {
        if (TextUtils.isEmpty(str2) || TextUtils.isEmpty(str)) {
            LogUtil.warn(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 17) + str2 + Base64DecryptUtils.decrypt(new byte[]{}, 131) + str);
            return;
        }
        int value = SdkContext.getInstance().getSettings().getPlacementInt(str, str2, 0);
        // values above 10000 are mapped through the remote config
        if (value > 10000) {
            value = ConfigManager.getInstance().getInt(adData.getAppId(), String.valueOf(value), 0);
        }
        SdkContext.getInstance().getContext().getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 76), 0).edit().putInt(buildPrefKey(str, str2), value).apply();
    }

    public static Deque<Integer> getAdSequence(AdData adData) {
        int configChannel;
        boolean isServerSide = isServerSide(adData);
        boolean isReadyToShow = isReadyToShow(adData);
        int adChannel = getAdChannel(adData);
        if (adChannel > 10000 && (configChannel = ConfigManager.getInstance().getInt(adData.getAppId(), String.valueOf(adChannel), 0)) > 0) {
            // Bit 0 is always set, bit 1 is added when ready to show (giving 3), and bit 2 when
            // isServerSide passes; both true gives 7.
            int i = 1;
            if (isReadyToShow) {
                i = 3;
            }
            if (isServerSide) {
                i |= 4;
            }
            LogUtil.info(TAG, HexDecryptUtils.decrypt(new byte[]{}, 119), new Object[]{Integer.valueOf(configChannel), Integer.valueOf(i)});
            ReportManager.report(9411106, AdEvent2.from(adData), Integer.valueOf(configChannel), Integer.valueOf(i), null);
            // Reports 0 when the mapped value equals the one from the previous call and 1 when it
            // changed; the first call only records it.
            if (lastAdCount != Integer.MIN_VALUE) {
                ReportManager.report(9411104, AdEvent2.from(adData), Integer.valueOf(lastAdCount == configChannel ? 0 : 1));
            }
            lastAdCount = configChannel;
        }
        Deque<Integer> linkedList = new LinkedList<>();
        // push adds at the head, so 10 ends up last and each later push goes in front of it;
        // pushing 3 gives the order 3, 10.
        linkedList.push(10);
        if (isServerSide && isReadyToShow) {
            if (adChannel > 10000) {
                int mappedChannel = ConfigManager.getInstance().getInt(adData.getAppId(), String.valueOf(adChannel), 0);
                if (mappedChannel > 0) {
                    adData.setChannel(mappedChannel);
                    // Original and mapped channel are recorded as one number; for example, 10005
                    // mapped to 3 is recorded as 1000503.
                    ComponentHolder.get(adData.getAdId(), ChannelRecorder.class).record((adChannel * 100) + mappedChannel);
                }
                // A code with no mapping becomes 0, which falls to the branch that returns a deque
                // holding only 10.
                adChannel = mappedChannel;
            }
            if (adChannel == 3) {
                linkedList.push(3);
            } else if (adChannel != 2) {
                return linkedList;
            } else {
                linkedList.push(2);
            }
            return linkedList;
        } else if (isServerSide(adData)) {
            linkedList.push(3);
            return linkedList;
        } else if (!isReadyToShow(adData)) {
            return linkedList;
        } else {
            linkedList.push(2);
            return linkedList;
        }
    }

    public static boolean isAdCached(String str, String str2) {
        int value;
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
            LogUtil.warn(TAG, HexDecryptUtils.decrypt(new byte[]{}, 78) + str + HexDecryptUtils.decrypt(new byte[]{}, 37) + str2);
            return false;
        }
        int raw = SdkContext.getInstance().getSettings().getPlacementInt(str, str2, 0);
        // values above 10000 were stored by saveAdCount after mapping
        if (raw > 10000) {
            value = SdkContext.getInstance().getContext().getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 10), 0).getInt(buildPrefKey(str, str2), 0);
        } else {
            value = raw;
        }
        if (value == 1) {
            return true;
        }
        return false;
    }

    public static boolean isTypeAbove(AdData adData) {
        return getAdChannel(adData) > 10000;
    }

    public static boolean isServerSide(AdData adData) {
        return AdFilter.passesAllRules(adData);
    }

    public static boolean isReadyToShow(AdData adData) {
        boolean hasExt = !TextUtils.isEmpty(adData.getExt());
        boolean z = true;
        // A non-empty ext decides on its own. Otherwise the placement switch (default 1) must
        // equal 1 and EnvUtil.isRestricted must be false.
        if (hasExt) {
            z = hasExtraJson(adData);
        } else {
            String str = AdStyleUtil.isPrimaryStyle(adData)
                    ? Base64DecryptUtils.decrypt(new byte[]{}, 48)
                    : HexDecryptUtils.decrypt(new byte[]{}, 165);
            int enabled = SdkContext.getInstance().getSettings().getPlacementInt(str, adData.getPosId(), 1) == 1 ? 1 : 0;
            if (enabled == 0 || EnvUtil.isRestricted()) {
                z = false;
            }
        }
        return z;
    }
}
