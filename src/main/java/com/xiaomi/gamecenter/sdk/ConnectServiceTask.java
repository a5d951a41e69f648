/*
 * Runs the connection handshake with a freshly bound IGameCenterSDK and records the outcome on the
 * SDKConnection that the SDKServiceConnection holds. A zero result registers the client callback
 * and publishes the service. Result 2 and every other non-zero result report the service's last
 * error for this app, or a refused or failed notice when there is none. The finally block releases
 * any connect latch so a waiting thread resumes, and it resets the connection on any non-zero
 * outcome.
 */
package com.xiaomi.gamecenter.sdk;

import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class ConnectServiceTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final SDKServiceConnection connectionCallback;
    public final IGameCenterSDK sdk;

    public ConnectServiceTask(SDKServiceConnection connectCallback, IGameCenterSDK sdk) {
        this.connectionCallback = connectCallback;
        this.sdk = sdk;
    }

    @Override
    public void run() {
        // When the patch proxy reports the call as handled, the method returns before the try
        // block, so neither the latch countdown nor the reset in finally runs.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 290, new Class[0], void.class).isSupported) {
            return;
        }
        // Starting at -1 means an exception thrown before ConnServiceNew returns still counts as a
        // non-zero result, so finally resets the connection.
        int result = -1;
        try {
            // Stores the host package's version code in a static before connecting, so it is set
            // even if the handshake then fails.
            MiAppInfo.sServiceVerCode = SDKConnection.getVersionCode(
                    SDKConnection.getContext(connectionCallback.connection), AppInfoHelper.hostPackage);
            result = sdk.ConnServiceNew(
                    SDKConnection.getAppInfo(connectionCallback.connection), SDKConnection.getClientId(connectionCallback.connection));
            if (result == 0) {
                sdk.registCallback(
                        SDKConnection.getCallback(connectionCallback.connection), SDKConnection.getClientId(connectionCallback.connection));
                // The callback is registered before the service is published, so a caller that
                // sees the service also has its callback in place.
                SDKConnection.setService(connectionCallback.connection, sdk);
            } else if (result == 2) {
                // On code 2 the service is asked for an ErrorInfo keyed by this app's id; a null
                // answer becomes a refused notice instead of an error.
                ErrorInfo info = sdk.getLastConnectError(SDKConnection.getAppInfo(connectionCallback.connection).getAppId());
                if (info == null) {
                    connectionCallback.connection.notifyConnectRefused();
                } else {
                    connectionCallback.connection.onConnectError(info);
                }
            } else {
                ErrorInfo info = sdk.getLastConnectError(SDKConnection.getAppInfo(connectionCallback.connection).getAppId());
                if (info == null) {
                    connectionCallback.connection.notifyConnectFailed();
                } else {
                    connectionCallback.connection.onConnectError(info);
                }
            }
            Log.i(Base64DecryptUtils.decrypt(new byte[]{}, 116), Base64DecryptUtils.decrypt(new byte[]{}, 175) + result);
        } catch (Exception e) {
            Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 193), Logger.getStackTraceString(e));
        } finally {
            // The null check lets a connection with no waiting thread pass through without a
            // NullPointerException.
            if (SDKConnection.getConnectLatch(connectionCallback.connection) != null) {
                SDKConnection.getConnectLatch(connectionCallback.connection).countDown();
            }
            if (result != 0) {
                SDKConnection.resetConnection(connectionCallback.connection);
            }
        }
    }
}
