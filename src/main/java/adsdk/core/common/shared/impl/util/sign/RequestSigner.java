package adsdk.core.common.shared.impl.util.sign;

import com.xiaomi.gamecenter.sdk.utils.MD5;

import adsdk.core.common.shared.impl.server.request.ActivityStack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Signs a request: MD5 of the method, the URL, the parameters sorted by name, and the secret, joined by '&'. */
public final class RequestSigner {

    private RequestSigner() {
    }

    public static String sign(String method, String url, List<ActivityStack> params, String secret) {
        List<String> pairs = new ArrayList<>();
        if (params != null) {
            for (ActivityStack param : params) {
                pairs.add(param.getName() + "=" + param.getValue());
            }
        }
        Collections.sort(pairs);
        StringBuilder sb = new StringBuilder(method).append('&').append(url);
        for (String pair : pairs) {
            sb.append('&').append(pair);
        }
        return MD5.a(sb.append('&').append(secret).toString());
    }
}
