/*
 * Receives bind and unbind callbacks for the SDK service on behalf of one SDKConnection. On bind
 * it wraps the binder as IGameCenterSDK and hands the handshake to ConnectServiceTask on the work
 * executor, which publishes the service only on success. On disconnect it clears the bind state
 * and the stored service.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.sdk.utils.OSUtils;

public class SDKServiceConnection implements ServiceConnection {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final SDKConnection connection;


    public SDKServiceConnection(SDKConnection sdkConnection) {
        this.connection = sdkConnection;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (PatchProxy.proxy(new Object[]{name, service}, this, changeQuickRedirect, false, 289,
                new Class[]{ComponentName.class, IBinder.class}, void.class).isSupported) {
            return;
        }
        Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 66), HexDecryptUtils.decrypt(new byte[]{}, 162));
        OSUtils.ROM rom = OSUtils.getRom();
        // The bind state is cleared here on every ROM except one name.
        if (!HexDecryptUtils.decrypt(new byte[]{}, 139).equalsIgnoreCase(rom.name())) {
            connection.clearBindState();
        }
        IGameCenterSDK sdk = IGameCenterSDK.Stub.asInterface(service);
        // The handshake runs on the work executor instead of the thread that delivers this
        // callback.
        AppExecutors.getInstance().getWorkExecutor().execute(new ConnectServiceTask(this, sdk));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        if (PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 288, new Class[]{ComponentName.class},
                void.class).isSupported) {
            return;
        }
        // Clearing the stored service lets later getService callers see null instead of a dead
        // binder.
        connection.clearBindState();
        SDKConnection.setService(connection, null);
        Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 112), Base64DecryptUtils.decrypt(new byte[]{}, 188));
    }

}
