/*
 * Opens URLs through one of three routes chosen by prefix. A URL with one of two prefixes goes to
 * the in-app web view activity with its options as extras. A deep link goes to one fixed package.
 * Anything else is parsed as an intent URI and handed to launchIntent, which picks a single
 * handling package when none is named and falls back to the unmodified intent if that start fails.
 * All routes read the shared context from AppContext and log failures through Logger2 instead of
 * throwing, reporting the outcome as a boolean.
 */
package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.landingpage.sdk.activity.WebViewActivity;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class IntentLauncher {

    /**
     * Returns true once any startActivity call succeeds; package selection works on a copy, so the
     * retry at the end can still start the caller's intent unchanged.
     */
    public static boolean launchIntent(Intent originalIntent) {
        Context externalContext = AppContext.getContext();
        // A null intent ends here with an error log and false.
        if (externalContext == null || originalIntent == null) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 248), Base64DecryptUtils.decrypt(new byte[]{}, 149));
            return false;
        }

        boolean success = false;

        // Only an intent without a package is resolved; one that already names a package skips to
        // the plain start below, since success is still false.
        if (TextUtils.isEmpty(originalIntent.getPackage())) {
            Intent intent = new Intent(originalIntent);
            // Without a scheme no resolution is tried, but the copy is still started as it is.
            if (intent.getScheme() != null) {
                PackageManager pm = externalContext.getPackageManager();
                // 64 = GET_RESOLVED_FILTER, so each match carries its intent filter
                List<ResolveInfo> matches = pm.queryIntentActivities(intent, 64);
                ResolveInfo selected = null;
                if (matches != null) {
                    // A single match is used directly; with no matches selected stays null and the
                    // copy is started without a package.
                    if (matches.size() == 1) {
                        selected = matches.get(0);
                    } else if (matches.size() > 1) {
                        // Sorting by display label makes matches.get(0), the last-resort choice,
                        // the alphabetically first app rather than the resolver's order.
                        Collections.sort(matches, new ResolveInfo.DisplayNameComparator(pm));
                        ResolveInfo preferred = null;
                        ResolveInfo fallback = null;
                        // If several matches share one of the two named packages, the last one
                        // seen is kept.
                        for (ResolveInfo info : matches) {
                            if (TextUtils.equals(info.activityInfo.packageName, HexDecryptUtils.decrypt(new byte[]{}, 4))) {
                                fallback = info;
                            } else if (TextUtils.equals(info.activityInfo.packageName, HexDecryptUtils.decrypt(new byte[]{}, 219))) {
                                preferred = info;
                            }
                        }
                        // Order of preference: the second named package, then the first app by
                        // label whose filter lists the URI's host, then the first named package,
                        // then the first app by label.
                        if (preferred != null) {
                            selected = preferred;
                        } else {
                            // Prefer an activity whose filter declares the URI's host
                            for (ResolveInfo info : matches) {
                                boolean match = false;
                                Uri data = intent.getData();
                                if (data != null && info.filter.hasDataAuthority(data)) {
                                    Iterator<IntentFilter.AuthorityEntry> it = info.filter.authoritiesIterator();
                                    while (it != null && it.hasNext()) {
                                        IntentFilter.AuthorityEntry entry = it.next();
                                        // Hosts are compared with TextUtils.equals, so only an
                                        // exact host string counts as a match.
                                        if (TextUtils.equals(entry.getHost(), data.getHost())) {
                                            match = true;
                                            break;
                                        }
                                    }
                                }
                                if (match) {
                                    selected = info;
                                    break;
                                }
                            }
                            if (selected == null && fallback != null) {
                                selected = fallback;
                            }
                            if (selected == null) {
                                selected = matches.get(0);
                            }
                        }
                    }
                }
                if (selected != null) {
                    // Pinning the package restricts resolution of the copy to the chosen app.
                    intent.setPackage(selected.activityInfo.packageName);
                }
            }

            // A failed start of the narrowed copy leaves success false, so the original intent is
            // tried next.
            try {
                externalContext.startActivity(intent);
                success = true;
            } catch (Exception e) {
                Logger2.logException(Base64DecryptUtils.decrypt(new byte[]{}, 205), Base64DecryptUtils.decrypt(new byte[]{}, 136), e);
            }
        }

        // Also reached directly when the intent already named a package, so such an intent gets
        // exactly one attempt.
        if (!success) {
            try {
                externalContext.startActivity(originalIntent);
                success = true;
            } catch (Exception e) {
                Logger2.logException(HexDecryptUtils.decrypt(new byte[]{}, 48), HexDecryptUtils.decrypt(new byte[]{}, 160), e);
            }
        }

        return success;
    }

    /**
     * Returns true only when the scheme equals one fixed value and the host ends with one of three
     * suffixes; a null scheme, an empty host or a parse error gives false.
     */
    public static boolean isTrustedUrl(String url) {
        boolean trusted = false;

        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (TextUtils.equals(scheme, HexDecryptUtils.decrypt(new byte[]{}, 16))) {
                String host = uri.getHost();

                if (!TextUtils.isEmpty(host)) {
                    if (host.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 48)) || host.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 161)) || host.endsWith(HexDecryptUtils.decrypt(new byte[]{}, 167))) {
                        trusted = true;
                    }
                }
            }
        } catch (Exception e) {
            Logger2.logException(HexDecryptUtils.decrypt(new byte[]{}, 116), Base64DecryptUtils.decrypt(new byte[]{}, 160), e);
        }

        return trusted;
    }

    /**
     * type and requestCode do not affect routing; they are only logged and forwarded as extras to
     * the web view activity.
     */
    public static boolean openUrl(String url, boolean type, int requestCode) {

        // Reads the field directly, so a missing context returns false with a log instead of the
        // exception getContext would throw.
        if (!(AppContext.context != null)) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 24), HexDecryptUtils.decrypt(new byte[]{}, 1));
            return false;
        }

        if (TextUtils.isEmpty(url)) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 49), HexDecryptUtils.decrypt(new byte[]{}, 246));
            return false;
        }

        try {
            Logger2.logDebugArgs(HexDecryptUtils.decrypt(new byte[]{}, 98), Base64DecryptUtils.decrypt(new byte[]{}, 185), url, Base64DecryptUtils.decrypt(new byte[]{}, 155), type + HexDecryptUtils.decrypt(new byte[]{}, 55) + requestCode);

            // Checked first, so these two prefixes take precedence over the deep-link and
            // intent-URI routes.
            boolean inSdk = !TextUtils.isEmpty(url) && (url.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 103)) || url.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 129)));
            if (inSdk) {
                Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 35), Base64DecryptUtils.decrypt(new byte[]{}, 188));
                try {
                    Context c = AppContext.getContext();
                    Intent i = new Intent(c, WebViewActivity.class);
                    // NEW_TASK lets startActivity run from a context that is not an activity, such
                    // as the stored context.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putString(Base64DecryptUtils.decrypt(new byte[]{}, 82), url);
                    bundle.putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 224), type);
                    bundle.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 58), requestCode);
                    i.putExtras(bundle);
                    c.startActivity(i);
                    return true;
                } catch (Exception e) {
                    Logger2.logException(Base64DecryptUtils.decrypt(new byte[]{}, 240), HexDecryptUtils.decrypt(new byte[]{}, 74), e);
                    return false;
                }
            }

            boolean deepLink = isDeepLink(url);
            if (deepLink) {
                Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 76), Base64DecryptUtils.decrypt(new byte[]{}, 67));

                boolean success = false;
                Context externalContext = AppContext.getContext();
                if (!TextUtils.isEmpty(url) && isDeepLink(url)) {
                    try {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(url));
                        // The deep link is pinned to one fixed package; if that start throws, the
                        // error is logged and false is returned with no fallback to other apps.
                        intent.setPackage(HexDecryptUtils.decrypt(new byte[]{}, 175));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Together with NEW_TASK, these flags start the target in a separate task
                        // that is left out of the recents list.
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        externalContext.startActivity(intent);
                        success = true;
                    } catch (Exception e) {
                        Logger2.logException(Base64DecryptUtils.decrypt(new byte[]{}, 187), Base64DecryptUtils.decrypt(new byte[]{}, 196), e);
                    }

                    return success;
                }

                return false;
            }

            Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 115), HexDecryptUtils.decrypt(new byte[]{}, 88));

            boolean success = false;
            Intent intent = null;
            if (!TextUtils.isEmpty(url)) {
                try {
                    // Flags 0 parses the string as an intent URI; a malformed one is logged and
                    // leaves intent null, so false is returned.
                    intent = Intent.parseUri(url, 0);
                } catch (Exception e) {
                    Logger2.logException(Base64DecryptUtils.decrypt(new byte[]{}, 222), Base64DecryptUtils.decrypt(new byte[]{}, 236), e);
                }
            }

            if (intent != null) {
                // Adding BROWSABLE and clearing the component and selector limit the parsed intent
                // to activities that accept browser links, whatever target the URI itself named.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                success = IntentLauncher.launchIntent(intent);
            }

            return success;
        } catch (Exception e) {
            Logger2.logException(Base64DecryptUtils.decrypt(new byte[]{}, 111), Base64DecryptUtils.decrypt(new byte[]{}, 101), e);
            return false;
        }
    }

    /**
     * True when the URL starts with either of two fixed prefixes; openUrl only calls it after
     * rejecting empty URLs.
     */
    public static boolean isDeepLink(String url) {
        return url.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 162))
                || url.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 14));
    }
}
