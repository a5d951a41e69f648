/*
 * Singleton that gives the consent screen its agreement type and opens its terms, privacy and
 * children-policy pages. Each open method builds a meta-data key from a prefix and the company
 * index (index 1 gives privacy_url_1), looks up the URL through ActivityTracker and passes it to
 * AdConfig.openUrl.
 */
package sdk.core.base.base.sdk;

import android.content.Context;
import android.text.TextUtils;

import app.common.util.system.support.ActivityTracker;
import sdk.core.base.base.config.AdConfig;

/**
 * The consent screen's agreement type and policy pages, from the manifest meta-data:
 * {@code agreement_type} (-1 when unset) and {@code terms_url_<company>}, {@code privacy_url_<company>},
 * {@code children_policy_url_<company>}.
 */
public final class AgreementManager {

    private static final AgreementManager INSTANCE = new AgreementManager();

    private AgreementManager() {
    }

    public static AgreementManager getInstance() {
        return INSTANCE;
    }

    public int getAgreementType() {
        // Reads the global AppContext.context, so the result is -1 before that is set;
        // AdConfig.readInt also gives -1 when the value does not parse.
        Context ctx = app.launcher.AppContext.context;
        return ctx == null ? -1 : AdConfig.readInt(ctx, "agreement_type", -1);
    }

    public void openTerms(Context ctx, int companyIndex) {
        open(ctx, "terms_url_" + companyIndex);
    }

    public void openPrivacy(Context ctx, int companyIndex) {
        open(ctx, "privacy_url_" + companyIndex);
    }

    public void openChildrenPolicy(Context ctx, int companyIndex) {
        open(ctx, "children_policy_url_" + companyIndex);
    }

    private void open(Context ctx, String key) {
        String url = ActivityTracker.getInstance(ctx, key);
        // A null or empty URL is skipped, and nothing is opened.
        if (!TextUtils.isEmpty(url)) {
            AdConfig.getInstance().openUrl(ctx, url);
        }
    }
}
