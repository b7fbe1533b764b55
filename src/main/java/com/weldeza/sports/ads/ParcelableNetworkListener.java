/*
 * Carries network-request callbacks across Binder. A Proxy writes each call's arguments into a
 * Parcel and sends a numbered transaction, and Stub.onTransact reads them back in the same order
 * and dispatches them to a subclass's methods. Nullable parcelable arguments travel as an int
 * marker, 1 for present and 0 for null, followed by the object. Each call blocks until a reply
 * arrives: the Stub writes a no-exception header before any return value, and the Proxy rethrows
 * any exception found there.
 */
package com.weldeza.sports.ads;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.DefaultProgressEvent;
import anetwork.channel.aidl.ParcelableHeader;

/**
 * Binder interface for network callbacks. Stub receives the calls and Proxy sends them, so both
 * sides must agree on the descriptor string, on transaction codes 1 to 5 and on the field order
 * inside each parcel.
 */
public interface ParcelableNetworkListener extends IInterface {
    /**
     * Sent as transaction 5; the byte result follows the reply header.
     */
    byte getResultCode() throws RemoteException;

    /**
     * Transaction 2; a null event is sent as marker 0 and arrives as null.
     */
    void onFinished(DefaultFinishEvent defaultFinishEvent) throws RemoteException;

    /**
     * Transaction 1, with the same null-marker encoding as onFinished.
     */
    void onProgress(DefaultProgressEvent defaultProgressEvent) throws RemoteException;

    /**
     * Transaction 4; the session travels as a binder, and a null session as a null binder.
     */
    void setInputStream(ISession iSession) throws RemoteException;

    /**
     * Transaction 3; the boolean result comes back as an int, with any nonzero value read as true.
     */
    boolean onHeaderReceived(int i, ParcelableHeader parcelableHeader) throws RemoteException;

    /**
     * Receiving side: a concrete subclass supplies the five methods, and Binder delivers incoming
     * transactions to onTransact.
     */
    abstract class Stub extends Binder implements ParcelableNetworkListener {
        public Stub() {
            // Registering under the descriptor lets queryLocalInterface in the same process return
            // this object directly, so local callers skip parceling.
            attachInterface(this, "anetwork.channel.aidl.ParcelableNetworkListener");
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the Binder, so it returns itself.
            return this;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            ISession iSession = null;
            String str = "anetwork.channel.aidl.ParcelableNetworkListener";
            ParcelableHeader parcelableHeader = null;
            DefaultFinishEvent defaultFinishEvent = null;
            DefaultProgressEvent defaultProgressEvent = null;
            switch (i) {
                case 1:
                    // Checks the token the sender wrote with writeInterfaceToken and throws
                    // SecurityException when it does not match, so parcels for another interface
                    // are rejected.
                    parcel.enforceInterface(str);
                    // Marker 0 leaves the event null; any other value makes CREATOR read the event
                    // fields that follow.
                    if (parcel.readInt() != 0) {
                        defaultProgressEvent = DefaultProgressEvent.CREATOR.createFromParcel(parcel);
                    }
                    onProgress(defaultProgressEvent);
                    // The sender's readException expects this header in the reply.
                    parcel2.writeNoException();
                    return true;
                case 2:
                    parcel.enforceInterface(str);
                    if (parcel.readInt() != 0) {
                        defaultFinishEvent = DefaultFinishEvent.CREATOR.createFromParcel(parcel);
                    }
                    onFinished(defaultFinishEvent);
                    parcel2.writeNoException();
                    return true;
                case 3:
                    parcel.enforceInterface(str);
                    // The header index is read before the null marker, matching the write order in
                    // Proxy.onHeaderReceived. Swapping them would misread both values.
                    int readInt = parcel.readInt();
                    if (parcel.readInt() != 0) {
                        parcelableHeader = ParcelableHeader.CREATOR.createFromParcel(parcel);
                    }
                    boolean onHeaderReceived = onHeaderReceived(readInt, parcelableHeader);
                    parcel2.writeNoException();
                    // Encodes the boolean as 1 or 0 for Proxy.onHeaderReceived to read back.
                    parcel2.writeInt(onHeaderReceived ? 1 : 0);
                    return true;
                case 4:
                    parcel.enforceInterface(str);
                    IBinder readStrongBinder = parcel.readStrongBinder();
                    // A null binder means no session was passed, and setInputStream then receives
                    // null.
                    if (readStrongBinder != null) {
                        IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("anetwork.channel.aidl.ParcelableInputStream");
                        // A binder in this process registered as an ISession is used directly;
                        // otherwise it is wrapped in ISession.Stub.Proxy2 so calls go over Binder.
                        if (queryLocalInterface == null || !(queryLocalInterface instanceof ISession)) {
                            iSession = new ISession.Stub.Proxy2(readStrongBinder);
                        } else {
                            iSession = (ISession) queryLocalInterface;
                        }
                    }
                    setInputStream(iSession);
                    parcel2.writeNoException();
                    return true;
                case 5:
                    parcel.enforceInterface(str);
                    byte resultCode = getResultCode();
                    parcel2.writeNoException();
                    // The byte follows the header, matching the read order in Proxy.getResultCode.
                    parcel2.writeByte(resultCode);
                    return true;
                // Answered with the descriptor string and no enforceInterface check.
                case IBinder.INTERFACE_TRANSACTION:
                    parcel2.writeString(str);
                    return true;
                default:
                    // Other codes fall back to Binder's default handling, which covers standard
                    // system transactions and returns false for unknown ones.
                    return super.onTransact(i, parcel, parcel2, i2);
            }
        }

        /**
         * Sending side: wraps a remote IBinder and turns each method into a transact call using
         * the code the Stub expects for it.
         */
        static final class Proxy implements ParcelableNetworkListener {
            /**
             * asBinder returns this binder, so the proxy can be passed on as the remote object.
             */
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final byte getResultCode() throws RemoteException {
                // The first parcel holds the request and the second the reply; both are recycled
                // in finally, even when transact or readException throws.
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("anetwork.channel.aidl.ParcelableNetworkListener");
                    // Flag 0 makes this a blocking two-way call, so the reply is filled when
                    // transact returns.
                    this.remote.transact(5, obtain, obtain2, 0);
                    // Must run before reading the result, so that a remote exception is thrown
                    // here rather than read as data.
                    obtain2.readException();
                    return obtain2.readByte();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public final void onFinished(DefaultFinishEvent defaultFinishEvent) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("anetwork.channel.aidl.ParcelableNetworkListener");
                    // Writes the marker that the Stub checks before reading the event.
                    if (defaultFinishEvent != null) {
                        obtain.writeInt(1);
                        defaultFinishEvent.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    this.remote.transact(2, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public final void onProgress(DefaultProgressEvent defaultProgressEvent) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("anetwork.channel.aidl.ParcelableNetworkListener");
                    if (defaultProgressEvent != null) {
                        obtain.writeInt(1);
                        defaultProgressEvent.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    // Code 1 is the onProgress case in Stub.onTransact.
                    this.remote.transact(1, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public final void setInputStream(ISession iSession) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("anetwork.channel.aidl.ParcelableNetworkListener");
                    IBinder iBinder = null;
                    // A null session is sent as a null binder, which the Stub turns back into
                    // null.
                    if (iSession != null) {
                        iBinder = iSession.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(4, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public final boolean onHeaderReceived(int i, ParcelableHeader parcelableHeader) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("anetwork.channel.aidl.ParcelableNetworkListener");
                    // The int goes first, then the marker and the header, the order Stub case 3
                    // reads them in.
                    obtain.writeInt(i);
                    boolean z = true;
                    if (parcelableHeader != null) {
                        obtain.writeInt(1);
                        parcelableHeader.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    this.remote.transact(3, obtain, obtain2, 0);
                    obtain2.readException();
                    // Any nonzero reply int is read as true.
                    if (obtain2.readInt() == 0) {
                        z = false;
                    }
                    return z;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
