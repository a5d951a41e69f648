/*
 * Binder client for a remote service that reports an OAID and whether it is supported. Both proxy
 * methods write the interface token, send transaction code 1 and read the reply. They return null
 * or false when the call throws.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public interface IOaidTracking extends IInterface {
    String getOaid();
    boolean isSupported();
    final class IOaidTrackingProxy implements IOaidTracking{
        private IBinder remote = null;

        public IOaidTrackingProxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public String getOaid() {
            String result = null;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // The token is written first, so a remote enforceInterface check accepts the call.
                data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 1));
                remote.transact(1, data, reply, 0);
                reply.readException();
                // readException rethrows a failure reported by the remote side, and the catch
                // turns it into a null result.
                result = reply.readString();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            data.recycle();
            reply.recycle();
            return result;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public boolean isSupported() {
            boolean result = false;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 188));
                remote.transact(1, data, reply, 0);
                reply.readException();
                // A reply int of 0 sets the result to true; any other value, or any Throwable,
                // leaves it false.
                if (reply.readInt() == 0) {
                    result = true;
                }
            } catch (Throwable th) {
            }
            // Both Parcels are recycled after the try, whether the call succeeded or failed.
            data.recycle();
            reply.recycle();
            return result;
        }
    }
}
