/*
 * Minimal Binder client for a remote OAID service: the proxy writes the interface token, sends
 * transaction code 3 and reads a single string reply.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public interface IOaidService extends IInterface {
    String getOaid();

    public final class IOaidServiceProxy implements IOaidService {
        private IBinder remote;

        public IOaidServiceProxy(IBinder iBinder) {
            this.remote = iBinder;
        }

        @Override
        public String getOaid() {
            String str = null;
            Parcel obtain = Parcel.obtain();
            Parcel obtain2 = Parcel.obtain();
            try {
                obtain.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 6));
                // Code 3 must match the number the remote service gives its OAID method, or a
                // different remote method handles the call.
                this.remote.transact(3, obtain, obtain2, 0);
                obtain2.readException();
                str = obtain2.readString();
            } catch (Throwable th) {
                th.printStackTrace();
            }
            // Recycling happens after the catch, so it still runs when the call fails.
            obtain.recycle();
            obtain2.recycle();
            return str;
        }

        @Override
        public IBinder asBinder() {
            return this.remote;
        }
    }
}
