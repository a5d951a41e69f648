/*
 * Shows the dialogs that answer the SDK connection's callbacks, and pushes the game's anti setting
 * to the connected service. One shared instance comes from getInstance. It must receive setContext
 * before syncAntiSettings runs, because that method reads the stored context for the package name
 * and host version. connected leads to syncAntiSettings, onTimeout to showTimeoutDialog,
 * onTimeoutCanceled to dismissDialog and onConnectFailed to showConnectFailedDialog. Both dialogs
 * are built on the activity that MiAntiSDK.getActivity returns, and nothing is built when it is
 * null; only the timeout dialog is kept in a field, so only it can be reshown or dismissed later.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.anti.MiAntiConstants;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.core.reporter.HeartBeatTimeReporter;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

public class AntiDialogHelper implements SDKConnection.Callback {
    /**
     * Passed to PatchProxy.a at the top of every method, together with a number for that method;
     * when the returned object's a field is true, the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final AntiDialogHelper sInstance = new AntiDialogHelper();
    /**
     * Holds the application context, so the singleton does not keep an activity alive; it stays
     * null until setContext runs, and syncAntiSettings would then throw a NullPointerException at
     * getPackageName, which its RemoteException catch does not handle.
     */
    private Context context;
    /**
     * The most recent timeout dialog, remembered together with its owner activity so that a
     * repeated timeout can reuse it; connect-failed dialogs are never stored here.
     */
    private AlertDialog dialog;

    private void showTimeoutDialog() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.a(new Object[0], this, redirect, false, 298, new Class[0], Void.TYPE).a) {
            return;
        }
        // Touch is turned off on MiCommplatform before any dialog work, so it happens even on the
        // early return when there is no activity.
        MiCommplatform.getInstance().setTouch(false);
        AlertDialog alertDialog = this.dialog;
        // a dialog made for an earlier activity is not shown again: one is made for the current one
        if (alertDialog == null || alertDialog.getOwnerActivity() != MiAntiSDK.getActivity()) {
            Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 3));
            // Without a current activity there is nothing to attach a dialog to, so the method
            // returns and any old dialog stays in the field.
            if (MiAntiSDK.getActivity() == null) {
                return;
            }
            Activity activity = MiAntiSDK.getActivity();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            View view = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity,
                    HexDecryptUtils.decrypt(new byte[]{}, 67)), null);
            Button button = (Button) view.findViewById(ResourceUtils.getId(activity,
                    Base64DecryptUtils.decrypt(new byte[]{}, 2)));
            Button button2 = (Button) view.findViewById(ResourceUtils.getId(activity,
                    HexDecryptUtils.decrypt(new byte[]{}, 235)));
            Button button3 = (Button) view.findViewById(ResourceUtils.getId(activity,
                    Base64DecryptUtils.decrypt(new byte[]{}, 249)));
            AlertDialog newDialog = builder.create();
            // The owner is recorded so that the check above can later tell whether this dialog
            // belongs to the activity that is current then.
            newDialog.setOwnerActivity(activity);
            this.dialog = newDialog;
            // The content view is set on the window after show, because AlertDialog installs its
            // own content while being shown and would replace a view set earlier.
            newDialog.show();
            this.dialog.getWindow().setContentView(view);
            // 17 is Gravity.CENTER, so the window is centred on screen.
            this.dialog.getWindow().setGravity(17);
            // Neither the back key nor a tap outside closes the dialog; it stays until code
            // dismisses it, for example dismissDialog.
            this.dialog.setCancelable(false);
            this.dialog.setCanceledOnTouchOutside(false);
            // The first two listeners receive this dialog instance; the third receives the
            // activity and opens a web page through BrowserLaunchClickListener.
            button.setOnClickListener(new TimeoutDialogFirstButtonListener(this, newDialog));
            button2.setOnClickListener(new TimeoutDialogSecondButtonListener(this, newDialog));
            button3.setOnClickListener(new BrowserLaunchClickListener(this, activity));
        } else if (!alertDialog.isShowing()) {
            this.dialog.show();
        }
    }

    private AntiDialogHelper() {
    }

    public static AntiDialogHelper getInstance() {
        return sInstance;
    }

    public void setContext(Context context) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.a(new Object[]{context}, this, redirect, false, 292, new Class[]{Context.class}, Void.TYPE).a) {
            // Only the application context of the argument is kept; a null argument throws here.
            this.context = context.getApplicationContext();
        }
    }

    /**
     * Tells the connected service whether anti and heartbeat reporting are on for this package,
     * choosing the calls by host version. Example: at version 7000500 with anti off, it sends
     * disableAnti(pkg, true), clears HeartBeatTimeReporter.reportEnabled and sends
     * disableHeartBeatReport(pkg, true). At 6010100 with anti off, nothing is sent and only
     * reportEnabled is cleared. A RemoteException is logged and swallowed, and a null sdk does
     * nothing.
     */
    public void syncAntiSettings(IGameCenterSDK sdk) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.a(new Object[]{sdk}, this, redirect, false, 297, new Class[]{
                IGameCenterSDK.class
        }, Void.TYPE).a) {
            if (sdk != null) {
                try {
                    Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 166) + MiAntiConstants.antiEnabled);
                    // Starts as true, so heartbeat reporting is asked to be disabled unless anti
                    // is on.
                    boolean disableHeartBeat = true;
                    // The host version is looked up once and cached in the shared MiAppInfo field;
                    // zero or less means it is not known yet.
                    if (MiAppInfo.sServiceVerCode <= 0) {
                        MiAppInfo.sServiceVerCode = AppInfoHelper.getHostVersionCode(this.context);
                    }
                    String packageName = this.context.getPackageName();
                    // Newer service versions accept the full setting; older ones are only told when anti stays on.
                    if (MiAppInfo.sServiceVerCode > 6010100) {
                        sdk.disableAnti(packageName, !MiAntiConstants.antiEnabled);
                        // At 7000500 and above, the heartbeat setting is also sent and follows the
                        // anti flag.
                        if (MiAppInfo.sServiceVerCode >= 7000500) {
                            if (!MiAntiConstants.antiEnabled) {
                                HeartBeatTimeReporter.reportEnabled = false;
                            }
                            if (MiAntiConstants.antiEnabled) {
                                disableHeartBeat = false;
                            }
                            sdk.disableHeartBeatReport(packageName, disableHeartBeat);
                        }
                    } else if (MiAntiConstants.antiEnabled) {
                        sdk.disableAnti(packageName, false);
                        if (MiAppInfo.sServiceVerCode >= 7000500) {
                            sdk.disableHeartBeatReport(packageName, false);
                        }
                    } else {
                        // An older service with anti off gets no remote call; only the local
                        // reporter flag is cleared.
                        HeartBeatTimeReporter.reportEnabled = false;
                    }
                } catch (RemoteException e) {
                    Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 138));
                }
            }
        }
    }

    @Override
    public void connected(IGameCenterSDK sdk) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.a(new Object[]{sdk}, this, redirect, false, 293, new Class[]{
                IGameCenterSDK.class
        }, Void.TYPE).a) {
            syncAntiSettings(sdk);
        }
    }

    @Override
    public void onTimeout() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.a(new Object[0], this, redirect, false, 294, new Class[0], Void.TYPE).a) {
            showTimeoutDialog();
        }
    }

    @Override
    public void onTimeoutCanceled() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.a(new Object[0], this, redirect, false, 295, new Class[0], Void.TYPE).a) {
            dismissDialog();
        }
    }

    /**
     * Closes only the stored timeout dialog. The dialog stays in the field, so showTimeoutDialog
     * can show it again for the same activity.
     */
    public void dismissDialog() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.a(new Object[0], this, redirect, false, 299, new Class[0], Void.TYPE).a) {
            AlertDialog alertDialog = this.dialog;
            if (alertDialog != null && alertDialog.isShowing()) {
                this.dialog.dismiss();
            }
        }
    }

    @Override
    public void onConnectFailed() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.a(new Object[0], this, redirect, false, 296, new Class[0], Void.TYPE).a) {
            showConnectFailedDialog();
        }
    }

    /**
     * A new dialog is built on every call and is not stored, so dismissDialog and the reuse check
     * in showTimeoutDialog never reach it.
     */
    public void showConnectFailedDialog() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.a(new Object[0], this, redirect, false, 300, new Class[0], Void.TYPE).a && MiAntiSDK.getActivity() != null) {
            Activity activity = MiAntiSDK.getActivity();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            View view = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity,
                    Base64DecryptUtils.decrypt(new byte[]{}, 228)), null);
            Button button = (Button) view.findViewById(ResourceUtils.getId(activity,
                    HexDecryptUtils.decrypt(new byte[]{}, 25)));
            Button button2 = (Button) view.findViewById(ResourceUtils.getId(activity,
                    HexDecryptUtils.decrypt(new byte[]{}, 252)));
            AlertDialog newDialog = builder.create();
            // As in showTimeoutDialog, show comes before setContentView so the custom layout is
            // not replaced by the dialog's own content.
            newDialog.show();
            newDialog.getWindow().setContentView(view);
            newDialog.getWindow().setGravity(17);
            newDialog.setCancelable(false);
            newDialog.setCanceledOnTouchOutside(false);
            // The first button's listener gets both the activity and this dialog; the second opens
            // the web page through BrowserLaunchFallbackListener.
            button.setOnClickListener(new ConnectFailedDialogListener(this, activity, newDialog));
            button2.setOnClickListener(new BrowserLaunchFallbackListener(this, activity));
        }
    }
}
