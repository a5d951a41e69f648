/*
 * Client-side Binder binding for an OAID provider service. OaidProviderStub.asInterface returns a
 * same-process implementation when one is registered under the descriptor. Otherwise it wraps the
 * binder in OaidProviderProxy, whose queryOaid sends three strings under transaction code 1 and
 * reads back a single string.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public interface IOaidProvider extends IInterface {
    abstract class OaidProviderStub extends Binder implements IOaidProvider{
        public OaidProviderStub() {
        }

        /**
         * A null binder gives null; a non-null binder always gives an object that can be called.
         */
        public static IOaidProvider asInterface(IBinder obj) {
            if (obj == null){
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(Base64DecryptUtils.decrypt(new byte[]{}, 67));
            if (iInterface != null && iInterface instanceof IOaidProvider) {
                return (IOaidProvider) iInterface;
            }
            return new OaidProviderProxy(obj);
        }

        public static class OaidProviderProxy implements IOaidProvider{

            /**
             * Public, so callers can reach the raw binder; asBinder returns the same reference.
             */
            public IBinder remote = null;

            public OaidProviderProxy(IBinder remote) {
                this.remote = remote;
            }

            public String queryOaid(String packageName, String region, String type) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String result = null;
                try {
                    _data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 106));
                    // The three arguments go in the order package name, region, type, and the
                    // remote side must read them in that order.
                    _data.writeString(packageName);
                    _data.writeString(region);
                    _data.writeString(type);
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    // Null is returned when transact or readException throws, and the error is
                    // only printed.
                    result = _reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Recycled in finally, so the pooled Parcels go back to the pool even when the
                    // call fails.
                    _data.recycle();
                    _reply.recycle();
                }
                return result;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
