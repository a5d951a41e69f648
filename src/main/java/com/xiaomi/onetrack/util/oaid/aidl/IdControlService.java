/*
 * Declares a Binder interface for an identifier service and a client proxy that turns each call
 * into a Parcel transaction on the remote IBinder. Each transacting proxy method writes an
 * interface token, transacts with a fixed code, then calls readException so that a remote failure
 * becomes a Java exception, which the method catches. isLimited answers locally and never contacts
 * the service.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public interface IdControlService extends IInterface {

  boolean isSupported();

  boolean isLimited();

  String getIdentifier();

  void reset();

  abstract class IdControlStub extends Binder implements IdControlService {

    public static class IdControlProxy implements IdControlService {

      private IBinder remote;

      public IdControlProxy(IBinder remote) {
        this.remote = remote;
      }

      public boolean isSupported() {
        // Stays false unless the reply is read and its int is zero; a thrown exception also leaves
        // it false.
        boolean ans = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(
              HexDecryptUtils.decrypt(new byte[]{}, 196));
          // Flags 0 makes this a blocking two-way call, so reply holds the service's answer once
          // transact returns.
          remote.transact(2, data, reply, 0);
          reply.readException();
          // a zero reply code means supported
          if (reply.readInt() == 0) {
            reply.recycle();
            data.recycle();
            ans = true;
          }
        } catch (Throwable e) {
          reply.recycle();
          data.recycle();
          e.printStackTrace();
        }
        return ans;
      }

      public boolean isLimited() {
        return false;
      }

      public IBinder asBinder() {
        return remote;
      }

      public String getIdentifier() {
        String ans = null;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(
              Base64DecryptUtils.decrypt(new byte[]{}, 138));
          remote.transact(3, data, reply, 0);
          reply.readException();
          ans = reply.readString();
        } catch (Throwable e) {
          // Any failure in the transaction or in reading makes the method return null rather than
          // throw.
          ans = null;
        }
        reply.recycle();
        data.recycle();
        return ans;
      }

      public void reset() {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(
              Base64DecryptUtils.decrypt(new byte[]{}, 120));
          // Code 6 sends no arguments, and the reply carries no value beyond a possible exception
          // for readException.
          remote.transact(6, data, reply, 0);
          reply.readException();
        } catch (Throwable e) {
          // the parcels are recycled once, below
        }
        reply.recycle();
        data.recycle();
      }

    }
  }
}
