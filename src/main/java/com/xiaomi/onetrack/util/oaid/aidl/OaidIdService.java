/*
 * Defines a Binder interface with one call that fetches an OAID string, and a stub that picks a
 * local implementation or a remote proxy. asInterface returns the local object when the binder
 * belongs to this process and otherwise wraps it in OaidIdProxy, whose getOaid sends transaction 1
 * and reads a single string back.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public interface OaidIdService extends IInterface {

  abstract class OaidIdStub extends Binder implements OaidIdService {
    /**
     * Registering this object under the descriptor lets queryLocalInterface on its binder hand
     * back the object itself instead of a proxy.
     */
    public OaidIdStub() {
      this.attachInterface(this,
          Base64DecryptUtils.decrypt(new byte[]{}, 112));
    }

    public OaidIdService asInterface(IBinder service) {
      if (service == null) {
        return null;
      }
      IInterface iInterface = service.queryLocalInterface(
          HexDecryptUtils.decrypt(new byte[]{}, 77));
      if (iInterface instanceof OaidIdService) {
        return (OaidIdService) iInterface;
      }
      // No matching local interface means the binder belongs to another process, so calls go
      // through the proxy.
      return new OaidIdProxy(service);
    }
  }

  class OaidIdProxy implements OaidIdService {

    private IBinder remote;

    public OaidIdProxy(IBinder remote) {
      this.remote = remote;
    }

    public String getOaid() {
      String ans = null;
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
        data.writeInterfaceToken(
            Base64DecryptUtils.decrypt(new byte[]{}, 79));
        this.remote.transact(1, data, reply, 0);
        reply.readException();
        ans = reply.readString();
      } catch (Throwable e) {
        e.printStackTrace();
        ans = null;
      }
      reply.recycle();
      data.recycle();
      return ans;
    }

    @Override
    public IBinder asBinder() {
      return this.remote;
    }
  }

  String getOaid();
}
