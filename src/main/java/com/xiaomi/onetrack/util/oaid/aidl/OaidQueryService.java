/*
 * Provides a client proxy for a remote query service that takes a token, a package name and a UUID
 * and returns a string. asInterface uses a same-process implementation when one is registered and
 * otherwise wraps the binder in OaidQueryProxy. query writes the interface token and the three
 * strings, sends transaction 1 and reads one string back, or returns null on failure.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public interface OaidQueryService extends IInterface {

  abstract class OaidQueryStub extends Binder implements OaidQueryService {
    public static OaidQueryService asInterface(IBinder service) {
      if (service == null) {
        return null;
      }
      IInterface iInterface = service.queryLocalInterface(HexDecryptUtils.decrypt(
          new byte[]{}, 185));
      if (iInterface != null && iInterface instanceof OaidQueryService) {
        return (OaidQueryService) iInterface;
      }
      return new OaidQueryProxy(service);
    }

    public static class OaidQueryProxy implements OaidQueryService {

      public IBinder remote;

      public OaidQueryProxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder() {
        return remote;
      }

      public String query(String jwtToken, String packageName, String uuid) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(Base64DecryptUtils.decrypt(
              new byte[]{}, 160));
          // Parcel values are read back in the order they were written, so swapping these lines
          // would change which value the service takes as each argument.
          data.writeString(jwtToken);
          data.writeString(packageName);
          data.writeString(uuid);
          remote.transact(1, data, reply, 0);
          reply.readException();
          String result = reply.readString();
          return result;
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          data.recycle();
          reply.recycle();
        }
        return null;
      }
    }
  }
}
