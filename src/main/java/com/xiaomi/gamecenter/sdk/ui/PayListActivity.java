/*
 * Runs the cashier for one purchase. start stores the caller's PayCallback in CallModel and sends
 * the returned key, with the MiBuyInfo, as intent extras. onCreate reads both back, shows the
 * order id and asks MiAntiSDK to verify the real name through a PayListRealNameListener built on
 * this activity. onRealNameVerified goes straight to continuePay, which hands the order id to
 * HyDjPay with a PayResultEventCallback. notifyPaySuccess and notifyPayFailed each take the
 * callback out of CallModel by the key, call it if present and finish the activity.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.pay.PayCallback;
import com.xiaomi.hy.dj.HyDjPay;

/** The in-app cashier: the player's real name is checked, then the payment SDK pays; the caller's callback gets the result. */
public class PayListActivity extends Activity {

    /**
     * Extra keys shared by start and onCreate; the callback itself never goes in the Intent, only
     * the key CallModel gives back for it.
     */
    static final String EXTRA_CALL_KEY = "callKey";
    static final String EXTRA_BUY_INFO = "buyInfo";

    private String callKey;
    private MiBuyInfo buyInfo;

    /**
     * The callback must be registered before the activity starts, since onCreate only has the key
     * to find it again later.
     */
    public static void start(Activity activity, MiBuyInfo buyInfo, PayCallback callback) {
        Intent intent = new Intent(activity, PayListActivity.class);
        intent.putExtra(EXTRA_CALL_KEY, CallModel.add(callback));
        intent.putExtra(EXTRA_BUY_INFO, buyInfo);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callKey = getIntent().getStringExtra(EXTRA_CALL_KEY);
        buyInfo = getIntent().getParcelableExtra(EXTRA_BUY_INFO);
        TextView text = new TextView(this);
        // A missing buy info shows an empty text here instead of failing.
        text.setText(buyInfo == null ? "" : buyInfo.getCpOrderId());
        setContentView(text);
        MiAntiSDK.verifyRealName(new PayListRealNameListener(this));
    }

    /** Leaving before the payment is a payment that failed its real-name step. */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this method does not finish the activity itself;
        // closing is left to the exit listener.
        new PayRealNameExitListener(this).onFailure();
    }

    public static String getCallKey(PayListActivity activity) {
        return activity.callKey;
    }

    public static void onRealNameVerified(PayListActivity activity) {
        continuePay(activity);
    }

    /** A cashier that is finishing (the player left with Back) pays nothing. */
    public static void continuePay(PayListActivity activity) {
        // The real-name check finishes later, so the player may already have left; continuePay
        // pays only for an activity that is not finishing.
        if (activity.isFinishing()) {
            return;
        }
        HyDjPay.pay(activity, activity.buyInfo.getCpOrderId(), new PayResultEventCallback(activity));
    }

    public static void notifyPaySuccess(PayListActivity activity, String orderId) {
        // A missing callback is skipped, yet the activity still finishes, so the cashier never
        // stays open after a result.
        PayCallback callback = CallModel.remove(activity.callKey);
        if (callback != null) {
            callback.onSuccess(orderId);
        }
        activity.finish();
    }

    public static void notifyPayFailed(PayListActivity activity, int code, String message) {
        // Same order as on success: the callback is taken out by the key, told the code and
        // message, and then the activity closes.
        PayCallback callback = CallModel.remove(activity.callKey);
        if (callback != null) {
            callback.onPayFailed(code, message);
        }
        activity.finish();
    }

    /** The cashier that a pay-limit notice was shown over. */
    public static class PayNoticeHolder {
        public PayListActivity activity;
    }
}
