/*
 * Static Android helpers with no shared state: reading manifest meta-data, hiding system bars,
 * checking the screen size class, labelling the active network, resolving a resource id by name
 * and dividing with decimal rounding. The meta-data lookup is the one ActivityStack and
 * LogSettingsEntry build on.
 */
package app.common.util.system.support;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.math.BigDecimal;

public final class ActivityTracker {
    // Reads a value from the application's manifest meta-data, or "" if absent
    public static String getInstance(Context context, String key) {
        String value = "";
        try {
            // 128 is PackageManager.GET_META_DATA, without which metaData is not filled in; a null
            // bundle throws on the next line and is caught, so the method returns "".
            Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
            if (bundle.get(key) != null) {
                // Concatenating onto "" turns non-string meta-data such as integers or booleans
                // into their text form.
                value = value + bundle.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static void setImmersiveMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            // 5894 combines the View flags LAYOUT_STABLE, LAYOUT_HIDE_NAVIGATION,
            // LAYOUT_FULLSCREEN, HIDE_NAVIGATION, FULLSCREEN and IMMERSIVE_STICKY
            // (256+512+1024+2+4+4096); IMMERSIVE_STICKY needs API 19.
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    public static boolean isTablet(Context context) {
        // Masks out the size bits, so large and xlarge layouts count as tablets while small,
        // normal and undefined do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getNetworkType(Context context) {
        if (context != null) {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 42))).getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                if (activeNetworkInfo.getTypeName().toLowerCase().equals(Base64DecryptUtils.decrypt(new byte[]{}, 160))) {
                    return HexDecryptUtils.decrypt(new byte[]{}, 175);
                }
                String defaultType = HexDecryptUtils.decrypt(new byte[]{}, 233);
                // maps the mobile network subtype to a label
                switch (activeNetworkInfo.getSubtype()) {
                    // Case values are TelephonyManager network type codes, for example 3 is UMTS
                    // and 13 is LTE; any other subtype, including 0 for unknown, falls to
                    // defaultType.
                    case 3:
                        return HexDecryptUtils.decrypt(new byte[]{-72, -1}, 139);
                    case 8:
                        return HexDecryptUtils.decrypt(new byte[]{}, 222);
                    case 9:
                        return Base64DecryptUtils.decrypt(new byte[]{}, 27);
                    case 12:
                        return HexDecryptUtils.decrypt(new byte[]{}, 242);
                    case 13:
                        return HexDecryptUtils.decrypt(new byte[]{-123, -62}, 177);
                    case 15:
                        return Base64DecryptUtils.decrypt(new byte[]{}, 233);
                    case 5:
                        return Base64DecryptUtils.decrypt(new byte[]{}, 95);
                    case 6:
                        return HexDecryptUtils.decrypt(new byte[]{-107, -46}, 166);
                    case 14:
                        return HexDecryptUtils.decrypt(new byte[]{}, 111);
                    case 7:
                        return Base64DecryptUtils.decrypt(new byte[]{}, 166);
                    case 10:
                        return Base64DecryptUtils.decrypt(new byte[]{}, 9);
                    default:
                        return defaultType;
                }
            }
        }
        // Reached for a null context or when no network is connected or connecting.
        return "";
    }

    public static double divide(double dividend, double divisor, int scale) {
        // Going through Double.toString keeps the short decimal form, so 0.1 is not expanded to
        // its binary value; rounding mode 4 is half-up, so divide(2, 3, 2) gives 0.67, and a zero
        // divisor throws ArithmeticException.
        return new BigDecimal(Double.toString(dividend)).divide(new BigDecimal(Double.toString(divisor)), scale, 4).doubleValue();
    }

    public static int getResourceId(Context context) {
        if (context != null) {
            return getResourceIdentifier(context, Base64DecryptUtils.decrypt(new byte[]{}, 43), Base64DecryptUtils.decrypt(new byte[]{}, 52));
        } else {
            return 0;
        }
    }

    public static int getResourceIdentifier(Context context, String name, String type) {
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            int id = 0;
            try {
                // getIdentifier returns 0 when no resource matches, so a missing name gives 0 just
                // like a null context or unknown package.
                id = packageManager.getResourcesForApplication(context.getPackageName()).getIdentifier(name, type, context.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return 0;
            }
            return id;
        } else {
            return 0;
        }
    }
}
