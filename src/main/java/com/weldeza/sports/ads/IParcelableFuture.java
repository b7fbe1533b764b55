/*
 * Binder interface for a remote future that yields a NetworkResponse, with a Stub that unpacks
 * incoming transactions and calls the local cancel, isCancelled, isDone or get. Each call checks
 * the interface descriptor, writes a no-exception marker and then its result, so callers must use
 * the same transaction codes and parcel layout.
 */
package com.weldeza.sports.ads;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import anetwork.channel.aidl.NetworkResponse;

public interface IParcelableFuture extends IInterface {

  boolean cancel(boolean mayInterruptIfRunning);

  NetworkResponse get(long timeout);

  boolean isCancelled();

  boolean isDone();

  abstract class Stub extends Binder implements IParcelableFuture {
    public Stub() {
      attachInterface(this, "anetwork.channel.aidl.ParcelableFuture");
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {
      // Codes 1 to 4 select cancel, isCancelled, isDone and get; INTERFACE_TRANSACTION replies
      // with the descriptor, and any other code goes to Binder.
      if (code != 1) {
        if (code != 2) {
          if (code != 3) {
            if (code != 4) {
              if (code != IBinder.INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
              } else {
                reply.writeString("anetwork.channel.aidl.ParcelableFuture");
                return true;
              }
            } else {
              data.enforceInterface("anetwork.channel.aidl.ParcelableFuture");
              NetworkResponse response = (NetworkResponse) this
                  .get((long) (data.readLong()));
              reply.writeNoException();
              if (response != null) {
                // A leading 1 or 0 tells the reader whether a response follows; flag 1 is
                // PARCELABLE_WRITE_RETURN_VALUE.
                reply.writeInt(1);
                response.writeToParcel(reply, 1);
              } else {
                reply.writeInt(0);
              }
              return true;
            }
          } else {
            data.enforceInterface("anetwork.channel.aidl.ParcelableFuture");
            boolean isDone = (boolean) this.isDone();
            reply.writeNoException();
            reply.writeInt(isDone ? 1 : 0);
            return true;
          }
        } else {
          data.enforceInterface("anetwork.channel.aidl.ParcelableFuture");
          boolean cancelled = (boolean) this.isCancelled();
          reply.writeNoException();
          reply.writeInt(cancelled ? 1 : 0);
          return true;
        }
      } else {
        data.enforceInterface("anetwork.channel.aidl.ParcelableFuture");
        // mayInterruptIfRunning arrives as an int, and any nonzero value counts as true.
        boolean isCancel = (boolean) this.cancel(data.readInt() != 0);
        reply.writeNoException();
        reply.writeInt(isCancel ? 1 : 0);
        return true;
      }
    }
  }
}
