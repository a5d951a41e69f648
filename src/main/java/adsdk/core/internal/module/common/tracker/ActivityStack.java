/*
 * Reports ad events without blocking the caller: sendEvent queues a task that builds an action
 * from the inherited loadListener, the event and the string, then sends it.
 */
package adsdk.core.internal.module.common.tracker;

import android.content.Context;

import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import adsdk.internal.ads.core.module.analytics.AdResponse;
import adsdk.internal.ads.core.module.util.AppExecutors2;

public class ActivityStack extends AdResponse {

    public ActivityStack(Context context, String str ) {
        super(context, str );
    }

    /**
     * 发送事件
     */
    public void sendEvent(final AdEvent adEvent, final String str1) {
        // The event and string are captured as finals so the worker task can read them later.
        AppExecutors2.workerExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AdAction adAction = buildAction(loadListener, adEvent, null, str1);
                sendAction(adAction);
            }
        });
    }
}
