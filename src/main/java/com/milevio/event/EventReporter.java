/*
 * Sends app analytics to Umeng on behalf of the shared platform bridge. sendEvent copies the
 * caller's parameters, adds device identifiers from DeviceInfo, converts the map with
 * PlaceholderStub.toEventParams and posts it through MobclickAgent under either the raw action
 * name or a composed name. The composed name is used when the action matches one of a fixed set of
 * constants. reportPayment and reportLocation pass their values straight to the Umeng agents.
 * isSupported initialises PlaceholderStub and reports support; the lifecycle hooks, init and
 * trackEvent do nothing.
 */
package com.milevio.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.device.info.DeviceInfo;

import java.util.HashMap;

import app.data.store.analytics.PlaceholderStub;
import analytics.bridge.PlatformBridge;
import app.common.util.system.support.Logger3;

/**
 * 统计SDK服务类（事件跟踪上报）
 */
public class EventReporter extends PlatformBridge {

    private static final String adInfo = null;

    /**
     * The lifecycle hooks are empty because the reporter keeps no per-activity state.
     */
    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int i, int i1, Intent intent) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    /**
     * Does nothing; the only setup in this class is the PlaceholderStub.init call in isSupported.
     */
    @Override
    public void init(Context context, String s) {

    }

    /**
     * Both action and para must be non-null, since action.equals and para.keySet are called on
     * them without checks.
     */
    @Override
    public void sendEvent(Context context, String action, HashMap<String, String> para) {
        Logger3.d(Base64DecryptUtils.decrypt(new byte[]{}, 24),
                HexDecryptUtils.decrypt(new byte[]{}, 102) + action);
        HashMap<String, Object> affWithType = new HashMap<>();
        // map the event name to its type suffix; empty means a plain event
        String affType = "";
        // The first matching constant wins. If none match, affType stays empty and the event is
        // later sent under the plain action name.
        if (action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 141))) {
            affType = HexDecryptUtils.decrypt(new byte[]{}, 140);
        } else if (action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 178))) {
            affType = HexDecryptUtils.decrypt(new byte[]{}, 0);
        } else if (action.equals(HexDecryptUtils.decrypt(new byte[]{}, 183))) {
            affType = Base64DecryptUtils.decrypt(new byte[]{}, 240);
        } else if (action.equals(HexDecryptUtils.decrypt(new byte[]{}, 47))) {
            affType = HexDecryptUtils.decrypt(new byte[]{}, 213);
        } else if (action.equals(HexDecryptUtils.decrypt(new byte[]{}, 76))) {
            affType = Base64DecryptUtils.decrypt(new byte[]{}, 99);
        } else if (action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 14))) {
            affType = HexDecryptUtils.decrypt(new byte[]{}, 192);
        }

        // Copies every entry except the one key skipped below; para itself is only read, never
        // changed.
        for (String key : para.keySet()){
            if (HexDecryptUtils.decrypt(new byte[]{}, 251).equals(key)){
                continue;
            }
            String value = para.get(key);
            // marked keys are sent as integers when their value parses
            if (key.contains(Base64DecryptUtils.decrypt(new byte[]{}, 44)) && !TextUtils.isEmpty(value)){
                try{
                    affWithType.put(key, Integer.valueOf(value));
                }catch (Exception e){
                    affWithType.put(key, value);
                }
            }else{
                affWithType.put(key, value);
            }
        }
        // The device fields are written after the copy loop, so they replace any caller entry that
        // has the same key.
        affWithType.put(HexDecryptUtils.decrypt(new byte[]{}, 51), DeviceInfo.getLocalDeviceId());
        affWithType.put(HexDecryptUtils.decrypt(new byte[]{}, 163), DeviceInfo.getHashedDeviceId());
        affWithType.put(Base64DecryptUtils.decrypt(new byte[]{}, 98), DeviceInfo.getIdHashInt());
        // The optional identifiers are added only when non-empty, so the map lacks the key rather
        // than holding an empty value.
        if (!TextUtils.isEmpty(DeviceInfo.getStoredDeviceId())) {
            affWithType.put(HexDecryptUtils.decrypt(new byte[]{}, 112), DeviceInfo.getStoredDeviceId());
        }

        if (!TextUtils.isEmpty(DeviceInfo.getSecondaryDeviceId()))
        {
            affWithType.put(HexDecryptUtils.decrypt(new byte[]{}, 218), DeviceInfo.getSecondaryDeviceId());
        }
        Logger3.d(HexDecryptUtils.decrypt(new byte[]{}, 249),
                HexDecryptUtils.decrypt(new byte[]{}, 236) + action + Base64DecryptUtils.decrypt(new byte[]{}, 234) + affType
                + HexDecryptUtils.decrypt(new byte[]{}, 88) + affWithType.toString());
        // The map is converted once, and the same eventParams object goes to every onEventObject
        // call below.
        HashMap<String, Object> eventParams = PlaceholderStub.toEventParams(affWithType);
        if(affType.length() > 0){
            // These three actions send an extra event in addition to the composed one, so each of
            // them produces two Umeng events.
            if (action.equals(HexDecryptUtils.decrypt(new byte[]{}, 158))
                    || action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 139))
                    || action.equals(HexDecryptUtils.decrypt(new byte[]{}, 81))) {
                MobclickAgent.onEventObject(context, HexDecryptUtils.decrypt(new byte[]{}, 106)
                        + para.get(Base64DecryptUtils.decrypt(new byte[]{}, 254))
                        + Base64DecryptUtils.decrypt(new byte[]{}, 43) + affType, eventParams);
            }
            // For the first mapped action, affType is exactly the constant tested here, so its id
            // is always replaced by a fixed string.
            String id = para.get(HexDecryptUtils.decrypt(new byte[]{}, 93));
            if (affType.contains(HexDecryptUtils.decrypt(new byte[]{}, 140))) {
                id = HexDecryptUtils.decrypt(new byte[]{}, 22);
            }
            // The name is built as prefix + para value + separator + id + separator + affType. A
            // missing para entry or null id is concatenated as the text "null".
            MobclickAgent.onEventObject(context, Base64DecryptUtils.decrypt(new byte[]{}, 179)
                    + para.get(HexDecryptUtils.decrypt(new byte[]{}, 217))
                    + HexDecryptUtils.decrypt(new byte[]{}, 234) + id
                    + HexDecryptUtils.decrypt(new byte[]{}, 134) + affType, eventParams);
        }else{
            MobclickAgent.onEventObject(context, action, eventParams);
        }
    }

    /**
     * The arguments are forwarded to UMGameAgent.pay unchanged and in the same order.
     */
    @Override
    public void reportPayment(double successPurchaseCount,
                              String purchaseItemName,
                              int onlinliPaymentCount,
                              double isoCurrencyCode,
                              int virtualCurrencyAmount) {
        UMGameAgent.pay(successPurchaseCount,
                purchaseItemName,
                onlinliPaymentCount,
                isoCurrencyCode,
                virtualCurrencyAmount);
    }

    /**
     * Runs PlaceholderStub.init on every call and returns true in all cases.
     */
    @Override
    public boolean isSupported(Context context) {
        Logger3.d(Base64DecryptUtils.decrypt(new byte[]{}, 6),
                Base64DecryptUtils.decrypt(new byte[]{}, 104));
        PlaceholderStub.init(context);
        return true;
    }

    @Override
    public void reportLocation(double x, double y, int serverId) {
        // Only the coordinates are passed on; serverId is ignored.
        MobclickAgent.setLocation(x, y);
    }

    /**
     * This is a no-op, so events that must reach Umeng have to go through sendEvent.
     */
    @Override
    public void trackEvent(Context context, String eventId, String eventLabel) {

    }
}
