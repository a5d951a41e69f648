/*
 * Sends analytics events through the AnalyticsHub singleton and does nothing while that instance
 * is null. reportAdType classifies a string with AdTypeChecker2 and reports the string with a
 * flag, while reportWithMap adds the string to a map the caller supplies and sends that map.
 */
package app.common.util.system.support;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.adcheck.AdTypeChecker2;

import com.valtavel.k.AnalyticsHub;

import java.util.HashMap;

public class AdPlugin {
    public static void reportAdType(Context context, String str) {
        // The flag is 1 for an ad and 0 otherwise, sent as "1" or "0" through string
        // concatenation.
        int isAd = AdTypeChecker2.isAd(str) ? 1 : 0;
        if (AnalyticsHub.getInstance() != null) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 151), str);
            hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 167), "" + isAd);
            AnalyticsHub.getInstance().event(context, HexDecryptUtils.decrypt(new byte[]{}, 231), hashMap);
        }
    }

    public static void reportWithMap(Context context, String str, HashMap<String, String> hashMap) {
        if (AnalyticsHub.getInstance() != null) {
            // This writes into the caller's map, and that same map instance is then passed to
            // event.
            hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 142), str);
            AnalyticsHub.getInstance().event(context, Base64DecryptUtils.decrypt(new byte[]{}, 128), hashMap);
        }
    }
}
