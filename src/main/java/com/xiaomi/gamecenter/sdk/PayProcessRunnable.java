/*
 * Runs one payment request against the connected service and reports the result to the listener.
 * On ROMs other than two named ones, it first starts a host component and sleeps for half a
 * second, which blocks whichever thread runs it. An invalid buy info, a connect state other than
 * 0, a -18008 reply or any exception all clear the pay state and finish with -18003. Otherwise the
 * service's code goes through checkUserChanged, and only when that returns false is the code
 * reported, with success statistics and SDKAccountUtil.onPaySucceeded for code 0.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.utils.OSUtils;

public class PayProcessRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Activity activity;
    public final MiBuyInfo buyInfo;
    public final OnPayProcessListener listener;

    public PayProcessRunnable(Activity activity, MiBuyInfo miBuyInfo, OnPayProcessListener onPayProcessListener) {
        this.activity = activity;
        this.buyInfo = miBuyInfo;
        this.listener = onPayProcessListener;
    }

    @Override
    public void run() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.a(new Object[0], this, redirect, false, 317, new Class[0], Void.TYPE).a) {
            OSUtils.ROM rom = OSUtils.getRom();
            // On ROMs other than the two checked, start a host activity first and give it a moment.
            if (!Base64DecryptUtils.decrypt(new byte[]{}, 149).equalsIgnoreCase(rom.name())
                    && !HexDecryptUtils.decrypt(new byte[]{}, 204).equalsIgnoreCase(rom.name())) {
                Intent intent = new Intent();
                ComponentName componentName = new ComponentName(AppInfoHelper.hostPackage,
                        Base64DecryptUtils.decrypt(new byte[]{}, 20));
                try {
                    intent.setComponent(componentName);
                    intent.setAction(Base64DecryptUtils.decrypt(new byte[]{}, 134));
                    this.activity.startActivity(intent);
                    // Waits after starting the host component, before the pay call; if starting it
                    // fails, the error is only printed and payment goes on.
                    Thread.sleep(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            MiCommplatform instance = MiCommplatform.getInstance();
            try {
                if (!this.buyInfo.isValid()) {
                    instance.setTouch(false);
                    OnPayProcessListener onPayProcessListener = this.listener;
                    // In each failure branch, clearPayState runs before finishPayProcess, so the
                    // state is already cleared when the listener hears of it.
                    SDKPaymentUtil.clearPayState();
                    onPayProcessListener.finishPayProcess(-18003);
                } else if (SDKConnection.getConnectState() != 0) {
                    instance.setTouch(false);
                    OnPayProcessListener onPayProcessListener2 = this.listener;
                    SDKPaymentUtil.clearPayState();
                    onPayProcessListener2.finishPayProcess(-18003);
                } else {
                    // A blocking remote call; the code it returns decides the branches below, and
                    // the activity's touch is turned off right after it returns.
                    int miUniPay = SDKConnection.getService().miUniPay(this.buyInfo, instance.getVersion(), null);
                    instance.setTouch(false);
                    if (miUniPay == -18008) {
                        // For -18008, a toast message is sent first, and the listener then gets
                        // -18003 rather than the service's code.
                        instance.sendToastMsg();
                        OnPayProcessListener onPayProcessListener3 = this.listener;
                        SDKPaymentUtil.clearPayState();
                        onPayProcessListener3.finishPayProcess(-18003);
                    } else if (!instance.checkUserChanged(this.activity, miUniPay)) {
                        if (miUniPay == 0) {
                            DataCollectFactory collector = DataCollectFactory.getInstance();
                            collector.trackNum(new OneTrackNumBean.Builder().num(153)
                                    .eventType(HexDecryptUtils.decrypt(new byte[]{}, 160)).build());
                            DataCollectFactory.getInstance().trackNum(
                                    new OneTrackNumBean.Builder().num(3091).eventType(
                                            HexDecryptUtils.decrypt(new byte[]{}, 5)).build());
                            SDKAccountUtil.onPaySucceeded(this.activity);
                        } else {
                            // Any nonzero code other than -18008, for example -18005, clears the
                            // pay state but is passed on to the listener unchanged.
                            SDKPaymentUtil.clearPayState();
                        }
                        this.listener.finishPayProcess(miUniPay);
                        // The log goes to the SDK service after the listener call, with the code
                        // appended.
                        instance.sendLogToSDKSerivce(HexDecryptUtils.decrypt(new byte[]{}, 61) + miUniPay);
                    }
                }
            } catch (Exception e2) {
                instance.sendLogToSDKSerivce(Base64DecryptUtils.decrypt(new byte[]{}, 107) + e2.toString());
                e2.printStackTrace();
                // The fallback finish has its own try, so an exception thrown by the listener
                // itself is only printed and does not leave run.
                try {
                    instance.setTouch(false);
                    OnPayProcessListener onPayProcessListener4 = this.listener;
                    SDKPaymentUtil.clearPayState();
                    onPayProcessListener4.finishPayProcess(-18003);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            } finally {
                // Touch is turned off on every path, including branches that have already done so.
                instance.setTouch(false);
            }
        }
    }
}
