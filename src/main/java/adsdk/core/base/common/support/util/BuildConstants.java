/*
 * Computes several device build checks once, in the static initializer, when the class is first
 * loaded. Each flag compares Build fields, or values read through ActivityUtils.getValue, against
 * strings supplied by Base64DecryptUtils and HexDecryptUtils. The results stay fixed for the life
 * of the process.
 */
package adsdk.core.base.common.support.util;

import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import adsdk.core.core.core.core.common.core.ActivityUtils;

public class BuildConstants extends Build {
    public static final boolean buildTypeMatches;
    public static final boolean incrementalValid;
    public static final boolean containsFlag;
    public static final boolean propertySuffixMatches;

    static {
        // A null or empty INCREMENTAL gives false before matches is called.
        incrementalValid = !TextUtils.isEmpty(Build.VERSION.INCREMENTAL) && Build.VERSION.INCREMENTAL.matches(Base64DecryptUtils.decrypt(new byte[]{}, 125));

        // Reads incrementalValid, so it must be computed after it. It is true only when TYPE
        // matches and the incremental check failed.
        buildTypeMatches = Base64DecryptUtils.decrypt(new byte[]{}, 44).equals(Build.TYPE) && !incrementalValid;

        String value =
                ActivityUtils.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 220), "");
        // True if either of the two property values, each read with an empty-string default, ends
        // with its own suffix.
        propertySuffixMatches = value.endsWith(HexDecryptUtils.decrypt(new byte[]{}, 213)) || ActivityUtils.getValue(HexDecryptUtils.decrypt(new byte[]{}, 228), "").endsWith(HexDecryptUtils.decrypt(new byte[]{}, 192));

        String property = ActivityUtils.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 47));
        // the result of this comparison is not used
        Base64DecryptUtils.decrypt(new byte[]{}, 241).equals(property);

        containsFlag = ActivityUtils.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 241), "").contains(HexDecryptUtils.decrypt(new byte[]{}, 174));

        propertyContainsMarker();

    }

    /**
     * Reads the property again on each call instead of caching the result like the fields do.
     */
    public static boolean propertyContainsMarker() {
        return ActivityUtils.getValue(HexDecryptUtils.decrypt(new byte[]{}, 141), "").contains(HexDecryptUtils.decrypt(new byte[]{}, 187));
    }


}
