/*
 * Turns a URI string, a package name, or both into an Intent and starts it as a new-task activity.
 * launch builds the intent; launchIntent first tries a copy pinned to a package chosen by the
 * launch package's AdResponse, then falls back to the intent as given; tryStart reports failure as
 * false instead of throwing.
 */
package sdk.core.common.base.lib.launch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.net.URISyntaxException;

import adsdk.core.base.common.support.util.Logger4;
import adsdk.core.core.core.core.common.core.DeviceUtils;

public class ActivityUtils implements PlaceholderStub {

    @Override
    public boolean launch(Context context, String uri, String pkg) {
        Intent intent = null;
        if (!TextUtils.isEmpty(uri)) {
            try {
                intent = Intent.parseUri(uri, 0);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clears any explicit component and selector and drops the URI-permission grant
                // flags, so the intent matches only activities with browsable filters and carries
                // no read or write grants.
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setFlags(intent.getFlags()
                        & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            } catch (URISyntaxException e) {
                Logger4.logWarning(
                        Base64DecryptUtils.decrypt(new byte[]{}, 74),
                        Base64DecryptUtils.decrypt(new byte[]{}, 70),
                        e);
            }
        }
        // An installed package either narrows the parsed intent to that app or, when the URI was
        // empty or unparseable, supplies the app's launch intent, which may itself be null.
        if (!TextUtils.isEmpty(pkg) && DeviceUtils.isPackageInstalled(context, pkg)) {
            if (intent == null) {
                intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
            } else {
                intent.setPackage(pkg);
            }
        }

        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return launchIntent(context, intent);
        }
        return false;
    }

    public boolean launchIntent(Context context, Intent intent) {
        if (context == null || intent == null) {
            Logger4.logError(
                    Base64DecryptUtils.decrypt(new byte[]{}, 95),
                    HexDecryptUtils.decrypt(new byte[]{}, 128));
            return false;
        }

        boolean launched = false;
        // A package is chosen only when none is set; working on a copy keeps the caller's intent
        // unchanged for the fallback start.
        if (TextUtils.isEmpty(intent.getPackage())) {
            Intent copy = new Intent(intent);
            AdResponse.setPreferredPackage(copy, context);
            launched = tryStart(copy, context);
        }

        if (!launched) {
            launched = tryStart(intent, context);
        }

        return launched;
    }

    /**
     * Any exception from startActivity, such as no matching activity, yields false.
     */
    public final boolean tryStart(Intent intent, Context targetContext) {
        try {
            targetContext.startActivity(intent);
            return true;
        } catch (Exception e) {
        }
        return false;
    }
}
