/*
 * Reports the app's connectivity state. isNetworkConnected gives a yes or no answer using the
 * context held by AppContextProvider. getNetType sorts the active network of a given context into
 * Wi-Fi, Ethernet, a mobile generation, not connected or unknown. Both read
 * ConnectivityManager.getActiveNetworkInfo, and any exception is logged and turned into a fallback
 * value instead of being thrown.
 */
package com.xiaomi.onetrack.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.event2.AppContextProvider;
import com.xiaomi.onetrack.util.Logger2;

public class NetworkUtils {
    
    private static final String TAG = null;
    private static final int CODE_16 = 16;
    private static final int CODE_17 = 17;
    private static final int CODE_18 = 18;
    private static final int CODE_19 = 19;
    private static final int CODE_20 = 20;

    @SuppressLint("MissingPermission")
    public static boolean isNetworkConnected() {
        // A null context skips the lookup, and the method returns false.
        Context context = AppContextProvider.getContext();
        if (context != null) {
            try {
                NetworkInfo activeNetwork = ((ConnectivityManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 212))).getActiveNetworkInfo();
                if (activeNetwork != null) {
                    // A network that is still connecting counts as connected, so a link that is
                    // only coming up already yields true.
                    return activeNetwork.isConnectedOrConnecting();
                }
            } catch (Exception e) {
                Logger2.i(HexDecryptUtils.decrypt(new byte[]{}, 15), HexDecryptUtils.decrypt(new byte[]{}, 136));
            }
        }
        // Reached when there is no context or no active network, or after an exception has been
        // logged.
        return false;
    }

    public static OneTrack.NetType getNetType(Context context) {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 71))).getActiveNetworkInfo();
            // Stricter than isNetworkConnected: a network that is connecting but not yet connected
            // is reported as NOT_CONNECTED.
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                return OneTrack.NetType.NOT_CONNECTED;
            }
            // In ConnectivityManager, type 1 is Wi-Fi, 0 is mobile and 9 is Ethernet; any other
            // type falls through to UNKNOWN at the end.
            if (activeNetworkInfo.getType() == 1) {
                return OneTrack.NetType.WIFI;
            }
            if (activeNetworkInfo.getType() == 0) {
                // Map the mobile subtype to a network generation
                switch (activeNetworkInfo.getSubtype()) {
                    // Subtype values are TelephonyManager network-type codes; for example, subtype
                    // 13 (LTE) lands in MOBILE_4G and 20 (NR) in MOBILE_5G.
                    case 16:
                    case 7:
                    case 1:
                    case 2:
                    case 4:
                    case 11:
                        return OneTrack.NetType.MOBILE_2G;
                    case 17:
                    case 12:
                    case 14:
                    case 8:
                    case 9:
                    case 10:
                    case 3:
                    case 5:
                    case 6:
                    case 15:
                        return OneTrack.NetType.MOBILE_3G;
                    // CODE_18 and CODE_19 hold 18 and 19, so these labels match subtypes 18 and 19
                    // just as the plain literals do.
                    case CODE_18:
                    case CODE_19:
                    case 13:
                        return OneTrack.NetType.MOBILE_4G;
                    case CODE_20:
                        return OneTrack.NetType.MOBILE_5G;
                    default:
                        // A mobile subtype not listed here, such as 0, maps to UNKNOWN rather than
                        // NOT_CONNECTED.
                        return OneTrack.NetType.UNKNOWN;
                }
            }
            if (activeNetworkInfo.getType() == 9) {
                return OneTrack.NetType.ETHERNET;
            }
        } catch (Exception e) {
            Logger2.e(HexDecryptUtils.decrypt(new byte[]{}, 43), HexDecryptUtils.decrypt(new byte[]{}, 237), e);
        }
        // Reached for connected networks of other types and after a logged exception, including
        // the one a null context raises inside the try.
        return OneTrack.NetType.UNKNOWN;
    }
}
