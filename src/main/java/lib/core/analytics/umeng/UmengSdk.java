package lib.core.analytics.umeng;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.data.store.analytics.PlaceholderStub;

/** The analytics library's set-up and event parameters, for {@link com.sdk.umeng.UmengAnalytics}. */
public final class UmengSdk {

    private UmengSdk() {
    }

    public static void initSdk(Context context) {
        PlaceholderStub.init(context);
    }

    /** A copy of the parameters without null keys or values; an empty map for null. */
    public static HashMap<String, Object> sanitizeParams(HashMap<String, String> params) {
        HashMap<String, Object> result = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return result;
    }
}
