/*
 * Defines a Binder interface for reading OAID and VAID values, both for the device and for a given
 * package, along with a support flag. OaidExtensionStub is the service side: onTransact checks the
 * interface token, sends transaction codes 1 to 5 to the abstract methods and writes each result
 * into the reply. OaidExtensionProxy is the client side: each method writes the token and any
 * package name, sends the matching code and reads back the result. asInterface chooses between a
 * local implementation in the same process and a new proxy around a remote binder.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public interface IOaidExtension extends IInterface {
    String getOaid();

    String getVaid();

    boolean isSupported();

    String getAppOaid(String packageName);

    String getAppVaid(String packageName);

    abstract class OaidExtensionStub extends Binder implements IOaidExtension {
        public OaidExtensionStub() {
        }

        /**
         * A null binder yields null, so callers must check the result before using it.
         */
        public static IOaidExtension asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns the object itself only when the binder lives in this
            // process under this descriptor; calls then skip marshalling.
            IInterface iInterface = obj.queryLocalInterface(Base64DecryptUtils.decrypt(new byte[]{}, 115));
            if (iInterface != null && iInterface instanceof IOaidExtension) {
                return (IOaidExtension) iInterface;
            }
            // Any other binder is wrapped, so its calls go through transact.
            return new OaidExtensionProxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // This token is checked against incoming data and returned for INTERFACE_TRANSACTION;
            // the proxy must write the same string, or enforceInterface throws.
            String descriptor = HexDecryptUtils.decrypt(new byte[]{}, 10);
            switch (code) {
                // Lets a client ask the binder which interface it implements.
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }

                // The codes must match the proxy: 1 getOaid, 2 getVaid, 3 isSupported, 4
                // getAppOaid, 5 getAppVaid.
                case 1: {
                    data.enforceInterface(descriptor);
                    String result_0 = getOaid();
                    // writeNoException must come before the result, because the proxy calls
                    // readException before it reads the value.
                    reply.writeNoException();
                    reply.writeString(result_0);
                    return true;
                }

                case 2: {
                    data.enforceInterface(descriptor);
                    String result_1 = getVaid();
                    reply.writeNoException();
                    reply.writeString(result_1);
                    return true;
                }

                case 3: {
                    data.enforceInterface(descriptor);
                    boolean result_2 = isSupported();
                    reply.writeNoException();
                    // Booleans travel as an int, 1 for true and 0 for false.
                    reply.writeInt(result_2 ? 1 : 0);
                    return true;
                }

                case 4: {
                    data.enforceInterface(descriptor);
                    // Reads the package name the proxy wrote after the token; if the write and
                    // read order differed, the values would be misread.
                    String result_3 = getAppOaid(data.readString());
                    reply.writeNoException();
                    reply.writeString(result_3);
                    return true;
                }

                case 5: {
                    data.enforceInterface(descriptor);
                    String result_4 = getAppVaid(data.readString());
                    reply.writeNoException();
                    reply.writeString(result_4);
                    return true;
                }

                default: {
                    // Unknown codes go to Binder's default handling, which deals with standard
                    // system transactions and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client side of the interface. Each call takes two pooled Parcels and recycles both in
         * finally, so they are returned even when the transaction fails.
         */
        public static class OaidExtensionProxy implements IOaidExtension {
            private IBinder remote = null;

            public OaidExtensionProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public String getOaid() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Stays null if the transaction or the remote method throws, since exceptions here
                // are only printed and swallowed.
                String result = null;
                try {
                    data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 99));
                    // Flags of 0 make this a blocking two-way call, so the caller waits for the
                    // remote reply.
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public IBinder asBinder() {
                return null;
            }

            @Override
            public String getVaid() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result = null;
                try {
                    data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 247));
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean isSupported() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 184));
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    // Any nonzero int reads as true; on any Throwable, the default false is
                    // returned without logging.
                    result = reply.readInt() == 0 ? false : true;
                } catch (Throwable th) {
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public String getAppOaid(String packageName) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result = null;
                try {
                    data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 117));
                    // The package name follows the token, in the same order the stub reads it
                    // under code 4.
                    data.writeString(packageName);
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public String getAppVaid(String packageName) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result = null;
                try {
                    // Code 5 carries the package name the same way code 4 does; a null package
                    // name is written as a null string.
                    data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 114));
                    data.writeString(packageName);
                    remote.transact(5, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }
}
