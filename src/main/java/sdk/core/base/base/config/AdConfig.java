/*
 * Keeps the app's consent and policy settings in a process-wide singleton. init reads the
 * orientation, agreement tags and age rating through ActivityTracker.getInstance and stores the
 * channel code; the getters return only those stored values. Before init they return defaults: an
 * unspecified orientation, no tags, rating 0 and an empty channel. Policy URLs are not stored but
 * looked up on each call, and openUrl opens a URL with a VIEW intent.
 */
package sdk.core.base.base.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;

import app.common.util.system.support.ActivityTracker;
import app.common.util.system.support.Logger3;

/**
 * The app's consent and policy settings, read once from the manifest meta-data:
 * {@code screen_orientation}, {@code agreement_tags} (comma separated), {@code age_rating} (0-3) and
 * {@code age_policy_url_<rating>}.
 */
public final class AdConfig {

    private static final String TAG = "AdConfig";
    private static final AdConfig INSTANCE = new AdConfig();

    private Context context;
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    private String[] tags = new String[0];
    private int ageRating;
    private String channelCode = "";

    private AdConfig() {
    }

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context ctx, String channel) {
        // Keeps the application context rather than the caller's, so the singleton holds no
        // Activity.
        context = ctx.getApplicationContext();
        orientation = readInt(ctx, "screen_orientation", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        String tagList = ActivityTracker.getInstance(ctx, "agreement_tags");
        // Example: "a,b" gives {"a", "b"}; a null or empty value gives an empty array. Spaces are
        // kept, so "a, b" gives "a" and " b".
        tags = TextUtils.isEmpty(tagList) ? new String[0] : tagList.split(",");
        ageRating = readInt(ctx, "age_rating", 0);
        // A null channel is stored as "", so getChannelCode never returns null.
        channelCode = channel == null ? "" : channel;
    }

    /** The manifest meta-data value as a number, or {@code def}. */
    public static int readInt(Context ctx, String key, int def) {
        try {
            // Integer.parseInt throws NumberFormatException on null too, so a missing key also
            // yields def: "2" gives 2, "two" gives def.
            return Integer.parseInt(ActivityTracker.getInstance(ctx, key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public int getOrientation() {
        return orientation;
    }

    public void initStatistics(Context ctx) {
        // Fills the context only when init has not already done it.
        if (context == null) {
            context = ctx.getApplicationContext();
        }
        Logger3.d(TAG, "statistics for " + ctx.getClass().getSimpleName());
    }

    public String[] getTags() {
        return tags;
    }

    public int getAgeRating() {
        return ageRating;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getPolicyUrl(Context ctx, int rating) {
        // Example: rating 2 reads the key age_policy_url_2.
        return ActivityTracker.getInstance(ctx, "age_policy_url_" + rating);
    }

    public void openUrl(Context ctx, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // When no app handles the URL, the failure is logged instead of thrown to the caller.
        try {
            ctx.startActivity(intent);
        } catch (Exception e) {
            Logger3.logError(TAG, "no app opens " + url);
        }
    }
}
