/*
 * Implements BaseAnalytics by forwarding the app's analytics calls to the MobclickAgent and
 * UMGameAgent libraries. Application creation pre-initialises the configuration. init starts the
 * SDK once through UmengSdk and sets the inited flag. Resume, pause and destroy forwarding is
 * skipped until that flag is set, while the other calls forward without checking it. Event reports
 * pass through a sanitising step and a special-case integer conversion before being sent. Pay
 * calls remap the app's channel numbers before reaching the game agent.
 */
package com.sdk.umeng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.device.info.DeviceInfo;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import lib.core.analytics.BaseAnalytics;
import lib.core.analytics.umeng.UmengSdk;
import app.common.util.system.support.ActivityTracker;
import app.common.util.system.support.Logger3;

public class UmengAnalytics extends BaseAnalytics {
    private static final String TAG = null;

    /**
     * Set by init and never cleared here. It gates onResume, onPause and onDestroy.
     */
    private boolean inited = false;

    /**
     * 获取当前设备的deviceId和Mac地址
     */
    public static String[] getTestDeviceInfo(Context context) {
        // Always returns a two-slot array holding the device id and then the MAC. A slot stays
        // null when context is null or its lookup throws, since exceptions are swallowed.
        String[] deviceInfo = new String[2];
        if (context != null) {
            try {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {
            }
        }
        return deviceInfo;
    }

    @Override
    public void applicationOnCreate(Application application) {
        // Runs at Application creation, before init, passing the application and two strings from
        // ActivityTracker and DeviceInfo.
        UMConfigure.preInit(application,
                ActivityTracker.getInstance(application,
                        HexDecryptUtils.decrypt(new byte[]{}, 183)), DeviceInfo.getAppIdentifier());
    }

    @Override
    public void applicationAttachBaseContext(Application application) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void setDebugMode(boolean debugMode) {
    }

    @Override
    public boolean init(Context context) {
        // initSdk runs only on the first call. Later calls just set the flag again, and the result
        // is always true.
        if (!inited) {
            UmengSdk.initSdk(context);
        }
        inited = true;
        return true;
    }

    @Override
    public void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onResume(Activity activity) {
        if (!inited) {
            return;
        }
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void setOpenGLContext(GL10 gl) {

    }

    @Override
    public void onPause(Activity activity) {
        if (!inited) {
            return;
        }
        MobclickAgent.onPause(activity);
    }

    @Override
    public void event(Context context, String eventId) {
        // The cast picks the HashMap overload; a bare null would be ambiguous with the
        // String-label overload.
        event(context, eventId, (HashMap<String, String>) null);
    }

    @Override
    public void event(Context context, String eventId, String label) {
        // The label is stored under the event id itself, so event(ctx, "a", "b") reports event "a"
        // with the parameters {a=b}.
        HashMap<String, String> params = new HashMap<>();
        params.put(eventId, label);
        event(context, eventId, params);
    }

    /**
     * 对特殊事件的参数单独处理后上报到友盟
     */
    @Override
    public void event(Context context, String eventId, HashMap<String, String> valueMap) {
        // The sanitised copy is what gets changed and sent, and it is logged before any rewriting.
        final HashMap<String, Object> newMap = UmengSdk.sanitizeParams(valueMap);
        Logger3.d(Base64DecryptUtils.decrypt(new byte[]{}, 236),
                Base64DecryptUtils.decrypt(new byte[]{}, 34) + eventId
                        + Base64DecryptUtils.decrypt(new byte[]{}, 55) + newMap);

        // Special case: for one event id whose map holds a given key, a string value is parsed
        // into an Integer and stored under another key, so the library receives a number. A
        // non-numeric value or a non-String value throws, and the error is caught and printed. Any
        // removal already done stays in the map.
        if (TextUtils.equals(eventId, HexDecryptUtils.decrypt(new byte[]{}, 248))
                && newMap.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 210))) {
            try {
                String costStr = (String) newMap.get(HexDecryptUtils.decrypt(new byte[]{}, 114));
                newMap.remove(HexDecryptUtils.decrypt(new byte[]{}, 183));
                // Example: a value of "120" is stored as the Integer 120.
                newMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 135), Integer.parseInt(costStr));
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        // An empty map is sent as null instead of an empty parameter object.
        if (newMap.size() == 0) {
            MobclickAgent.onEventObject(context, eventId, null);
        } else {
            MobclickAgent.onEventObject(context, eventId, newMap);
        }
    }

    @Override
    public void eventValue(Context context, String eventId, HashMap<String, String> map, int value) {
        MobclickAgent.onEventValue(context, eventId, map, value);
    }

    @Override
    public void profileSignIn(String uid) {
        MobclickAgent.onProfileSignIn(uid);
    }

    @Override
    public void profileSignIn(String provider, String uid) {
        MobclickAgent.onProfileSignIn(provider, uid);
    }

    @Override
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public void startLevel(String level) {
        UMGameAgent.startLevel(level);
    }

    @Override
    public void finishLevel(String level, String extra) {
        // The extra argument is not forwarded here or in failLevel.
        UMGameAgent.finishLevel(level);
    }

    @Override
    public void failLevel(String level, String extra) {
        UMGameAgent.failLevel(level);
    }

    @Override
    public void bonus(double coin, int channel) {
        UMGameAgent.bonus(coin, channel);
    }

    @Override
    public void bonus(String itemName, int itemNum, double coin, int channel) {
        UMGameAgent.bonus(itemName, itemNum, coin, channel);
    }

    @Override
    public void pay(double money, double coin, int payChannel) {
        // The channel is remapped by convertPayType before reaching the game agent.
        UMGameAgent.pay(money, coin, convertPayType(payChannel));
    }

    @Override
    public void pay(double money, String item, int num, double price, int payChannel) {
        UMGameAgent.pay(money, item, num, price, convertPayType(payChannel));
    }

    @Override
    public void use(String itemName, int itemNum, double amount) {
        UMGameAgent.use(itemName, itemNum, amount);
    }

    @Override
    public void buy(String item, int number, double price) {
        UMGameAgent.buy(item, number, price);
    }

    @Override
    public void setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }

    @Override
    public void setFirstLaunchEvent(Context context, List<String> list) {
        MobclickAgent.setFirstLaunchEvent(context, list);
    }

    @Override
    public void onDestroy(Activity activity) {
        if (!inited) {
            return;
        }
        // Runs only after init, telling the library the process is ending.
        MobclickAgent.onKillProcess(activity);
    }

    /**
     * 充值方式转换：1~29 映射为 21~49，100~149 映射为 50~99，其余为 1
     *
     * @param channel
     * @return 友盟使用的充值方式
     */

    private static int convertPayType(int channel) {
        // Examples: 5 becomes 25, 29 becomes 49, 120 becomes 70, and 0, 30, 99 or any negative
        // becomes 1. The final range check returns 1 for anything outside 1 to 99.
        if (channel < 1 || channel > 29) {
            if (channel >= 100 && channel < 150) {
                channel = channel - 100 + 50;
            } else {
                channel = 1;
            }
        } else {
            channel = channel + 20;
        }
        return channel > 0 && channel < 100 ? channel : 1;
    }
}
