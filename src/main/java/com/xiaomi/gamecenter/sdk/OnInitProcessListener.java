/*
 * Game-side callback told the init result, its login methods, and the splash end.
 */
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {

    void finishInitProcess(List<String> loginMethods, int code);

    void onMiSplashEnd();
}
