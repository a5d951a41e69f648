/*
 * Declares nine remote calls and the binder pair that carries them. On the calling side, Proxy
 * writes the interface token and arguments into a Parcel in a fixed order, transacts with the
 * call's code, then reads an exception header before the result. On the service side, Stub checks
 * the token, reads the arguments back in the same order, calls the abstract method and writes the
 * reply. Nullable Parcelables travel as a 0/1 flag followed by the object, through Stub.read and
 * Stub.write. Both sides must agree on the codes, the argument order and DESCRIPTOR, or calls are
 * misread.
 */
package com.xiaomi.gamecenter.sdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

/** The binder interface of the game-channel service app. */
public interface IGameCenterSDK extends IInterface {

    int ConnServiceNew(MiAppInfo appInfo, String clientId) throws RemoteException;

    void registCallback(IBinder callback, String clientId) throws RemoteException;

    ErrorInfo getLastConnectError(String appId) throws RemoteException;

    void disableAnti(String packageName, boolean disable) throws RemoteException;

    void disableHeartBeatReport(String packageName, boolean disable) throws RemoteException;

    int miUniPay(MiBuyInfo buyInfo, int version, Bundle extra) throws RemoteException;

    LoginResult miLogin(int version, String extra, Bundle data) throws RemoteException;

    String getFuid(String appId) throws RemoteException;

    void sendLog(String message) throws RemoteException;

    /** The service side: unpacks each call and runs it. */
    abstract class Stub extends Binder implements IGameCenterSDK {

        /**
         * Each proxy call writes this as its interface token, the Stub checks it with
         * enforceInterface, and it is also the key for queryLocalInterface. If only one side
         * changes it, every call fails the check.
         */
        static final String DESCRIPTOR = "com.xiaomi.gamecenter.sdk.IGameCenterSDK";
        /**
         * The codes are consecutive. The range check in onTransact relies on CONNECT being the
         * lowest and SEND_LOG the highest, so a new code must also widen that check.
         */
        static final int CONNECT = FIRST_CALL_TRANSACTION;
        static final int REGIST_CALLBACK = FIRST_CALL_TRANSACTION + 1;
        static final int LAST_ERROR = FIRST_CALL_TRANSACTION + 2;
        static final int DISABLE_ANTI = FIRST_CALL_TRANSACTION + 3;
        static final int DISABLE_HEART_BEAT = FIRST_CALL_TRANSACTION + 4;
        static final int PAY = FIRST_CALL_TRANSACTION + 5;
        static final int LOGIN = FIRST_CALL_TRANSACTION + 6;
        static final int FUID = FIRST_CALL_TRANSACTION + 7;
        static final int SEND_LOG = FIRST_CALL_TRANSACTION + 8;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
            // returns it directly.
            attachInterface(this, DESCRIPTOR);
        }

        public static IGameCenterSDK asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // In the service's own process the Stub itself is found and called with no parceling.
            // Anywhere else, a Proxy wraps the remote binder.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IGameCenterSDK) {
                return (IGameCenterSDK) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // This is answered with the descriptor before the token is enforced.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside the interface's range go to Binder's own handling.
            if (code < CONNECT || code > SEND_LOG) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException when the caller's token doesn't match DESCRIPTOR.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case CONNECT:
                    reply.writeNoException();
                    // Arguments are read in the order the proxy wrote them: the flagged MiAppInfo,
                    // then clientId. This relies on Java evaluating arguments left to right.
                    reply.writeInt(ConnServiceNew(read(data, MiAppInfo.CREATOR), data.readString()));
                    break;
                case REGIST_CALLBACK:
                    registCallback(data.readStrongBinder(), data.readString());
                    reply.writeNoException();
                    break;
                case LAST_ERROR:
                    ErrorInfo info = getLastConnectError(data.readString());
                    reply.writeNoException();
                    write(reply, info);
                    break;
                case DISABLE_ANTI:
                    // Booleans travel as ints, and any nonzero value means true.
                    disableAnti(data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    break;
                case DISABLE_HEART_BEAT:
                    disableHeartBeatReport(data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    break;
                case PAY:
                    // The order is the flagged MiBuyInfo, the int version, then the flagged
                    // Bundle. The result is held in payCode so that the exception header is
                    // written before it.
                    int payCode = miUniPay(read(data, MiBuyInfo.CREATOR), data.readInt(), read(data, Bundle.CREATOR));
                    reply.writeNoException();
                    reply.writeInt(payCode);
                    break;
                case LOGIN:
                    LoginResult result = miLogin(data.readInt(), data.readString(), read(data, Bundle.CREATOR));
                    reply.writeNoException();
                    write(reply, result);
                    break;
                case FUID:
                    String fuid = getFuid(data.readString());
                    reply.writeNoException();
                    reply.writeString(fuid);
                    break;
                // This can only be SEND_LOG, because the range check above has already turned away
                // every code that has no case.
                default:
                    sendLog(data.readString());
                    reply.writeNoException();
                    break;
            }
            // Returning true for every handled code tells the binder the call was consumed.
            return true;
        }

        static <T> T read(Parcel parcel, Parcelable.Creator<T> creator) {
            // A 0 flag means null, with nothing else written. Any other flag is followed by the
            // object's own fields.
            return parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
        }

        static void write(Parcel parcel, Parcelable value) {
            // Mirrors read: null writes only 0, and anything else writes 1 followed by the
            // object's fields.
            if (value == null) {
                parcel.writeInt(0);
            } else {
                parcel.writeInt(1);
                value.writeToParcel(parcel, 0);
            }
        }
    }

    /** The SDK side: packs each call and sends it to the service. */
    class Proxy implements IGameCenterSDK {

        private final IBinder remote;

        /**
         * Package-private, so outside code gets a Proxy only through Stub.asInterface.
         */
        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            // Returns the remote binder rather than this wrapper, so asInterface on the result
            // wraps the same remote.
            return remote;
        }

        /**
         * Sends data with flags 0, a two-way call that waits for the reply. On success the caller
         * owns the reply and must recycle it, while on failure it is recycled here. data is
         * recycled in every case, so callers must not use it afterwards.
         */
        private Parcel call(int code, Parcel data) throws RemoteException {
            Parcel reply = Parcel.obtain();
            try {
                remote.transact(code, data, reply, 0);
                // Rethrows any exception the Stub side recorded, before any result is read.
                reply.readException();
                return reply;
            } catch (RemoteException | RuntimeException e) {
                reply.recycle();
                throw e;
            } finally {
                data.recycle();
            }
        }

        private static Parcel start() {
            Parcel data = Parcel.obtain();
            // Each call begins with the token that the Stub checks.
            data.writeInterfaceToken(Stub.DESCRIPTOR);
            return data;
        }

        @Override
        public int ConnServiceNew(MiAppInfo appInfo, String clientId) throws RemoteException {
            Parcel data = start();
            // Written with a presence flag, so a null MiAppInfo arrives at the service as null.
            Stub.write(data, appInfo);
            data.writeString(clientId);
            Parcel reply = call(Stub.CONNECT, data);
            // Read only after call() has consumed the exception header.
            int result = reply.readInt();
            reply.recycle();
            return result;
        }

        @Override
        public void registCallback(IBinder callback, String clientId) throws RemoteException {
            Parcel data = start();
            data.writeStrongBinder(callback);
            data.writeString(clientId);
            // Void calls recycle the reply right away, once call() has checked it for an
            // exception.
            call(Stub.REGIST_CALLBACK, data).recycle();
        }

        @Override
        public ErrorInfo getLastConnectError(String appId) throws RemoteException {
            Parcel data = start();
            data.writeString(appId);
            Parcel reply = call(Stub.LAST_ERROR, data);
            ErrorInfo info = Stub.read(reply, ErrorInfo.CREATOR);
            reply.recycle();
            return info;
        }

        @Override
        public void disableAnti(String packageName, boolean disable) throws RemoteException {
            Parcel data = start();
            data.writeString(packageName);
            data.writeInt(disable ? 1 : 0);
            call(Stub.DISABLE_ANTI, data).recycle();
        }

        @Override
        public void disableHeartBeatReport(String packageName, boolean disable) throws RemoteException {
            Parcel data = start();
            data.writeString(packageName);
            data.writeInt(disable ? 1 : 0);
            call(Stub.DISABLE_HEART_BEAT, data).recycle();
        }

        @Override
        public int miUniPay(MiBuyInfo buyInfo, int version, Bundle extra) throws RemoteException {
            Parcel data = start();
            // Must match the PAY case: the flagged MiBuyInfo, the version, then the flagged
            // Bundle.
            Stub.write(data, buyInfo);
            data.writeInt(version);
            Stub.write(data, extra);
            Parcel reply = call(Stub.PAY, data);
            int result = reply.readInt();
            reply.recycle();
            return result;
        }

        @Override
        public LoginResult miLogin(int version, String extra, Bundle bundle) throws RemoteException {
            Parcel data = start();
            // Must match the LOGIN case: the version, extra, then the flagged Bundle. The
            // LoginResult that comes back may be null.
            data.writeInt(version);
            data.writeString(extra);
            Stub.write(data, bundle);
            Parcel reply = call(Stub.LOGIN, data);
            LoginResult result = Stub.read(reply, LoginResult.CREATOR);
            reply.recycle();
            return result;
        }

        @Override
        public String getFuid(String appId) throws RemoteException {
            Parcel data = start();
            data.writeString(appId);
            Parcel reply = call(Stub.FUID, data);
            // Null when the service wrote a null string.
            String fuid = reply.readString();
            reply.recycle();
            return fuid;
        }

        @Override
        public void sendLog(String message) throws RemoteException {
            Parcel data = start();
            data.writeString(message);
            call(Stub.SEND_LOG, data).recycle();
        }
    }
}
