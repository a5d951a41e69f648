/*
 * Declares what each analytics platform adapter must provide: setup from a config string,
 * forwarding of Activity lifecycle calls, event sending, a support check, and reports for
 * location, events and payments.
 */
package analytics.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * 服务插件
 * 基础服务
 */
public abstract class PlatformBridge {

    /**
     * 初始化sdk
     */
    public abstract void init(Context context, String config);

    /**
     * 生命周期管理
     */
    public abstract void onCreate(Activity activity);
    public abstract void onPause(Activity activity);
    public abstract void onResume(Activity activity);
    public abstract void onDestroy(Activity activity);
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * 发送事件
     */
    public abstract void sendEvent(Context context, String taskKey, HashMap<String, String> params);

    public abstract boolean isSupported(Context context);
    /**
     * The only non-abstract member. It does nothing unless a subclass overrides it, so callers can
     * invoke it on any adapter.
     */
    public void logEvent(Context context, String key, HashMap<String, String> eventParam) {}

    public abstract void reportLocation(double latitude, double longitude, int timestamp);
    public abstract void trackEvent(Context context, String event, String label);
    public abstract void reportPayment(double amount, String currency, int quantity, double unitPrice, int category);
}
