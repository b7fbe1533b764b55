/*
 * Defines the binder contract for a single interstitial ad and both halves of its transport: Stub,
 * which the ad side extends and which turns incoming transactions back into method calls, and
 * Proxy, which a caller gets from asInterface and which packs each method into a Parcel and calls
 * transact. For every call Proxy writes the interface token, Stub checks it with enforceInterface,
 * the implementation runs, and the reply carries an exception header followed by any result.
 * setListener passes a listener binder, so the ad side can call back into the app through
 * IAcbInterstitialAdListener.
 */
package com.weldeza.sports.ads;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract for one loaded interstitial. The descriptor string and the codes 1 to 5 must
 * match in Stub.onTransact and Proxy.
 */
public interface IAcbInterstitialAd extends IInterface {
    void show();

    void destroy() throws RemoteException;

    String getAdId() throws RemoteException;

    boolean isLoaded() throws RemoteException;

    void setListener(IAcbInterstitialAdListener listener);

    abstract class Stub extends Binder implements IAcbInterstitialAd {
        public Stub() {
            // attachInterface registers this object under the descriptor, which is what lets
            // queryLocalInterface in asInterface find it when caller and ad share a process.
            this.attachInterface(this, "com.bridazo.test.interstitialproxy.IAcbInterstitialAd");
        }

        /**
         * A null binder gives null. An in-process object is returned as is, with no parceling, and
         * any other binder is wrapped in Proxy.
         */
        public static IAcbInterstitialAd asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface localInterface = obj.queryLocalInterface("com.bridazo.test.interstitialproxy.IAcbInterstitialAd");
            if (localInterface != null && localInterface instanceof IAcbInterstitialAd) {
                return (IAcbInterstitialAd) localInterface;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // enforceInterface throws if the token the caller wrote differs from this
                    // descriptor, so every case checks it before reading arguments or calling the
                    // implementation.
                    data.enforceInterface("com.bridazo.test.interstitialproxy.IAcbInterstitialAd");
                    show();
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.bridazo.test.interstitialproxy.IAcbInterstitialAd");
                    // A null binder becomes a null listener; a binder from this process is used as
                    // is, and any other is wrapped in the listener's Proxy so callbacks travel
                    // back over binder.
                    IBinder binder = data.readStrongBinder();
                    IAcbInterstitialAdListener listener;
                    if (binder == null) {
                        listener = null;
                    } else {
                        IInterface localInterface = binder.queryLocalInterface("com.bridazo.test.interstitialproxy.IAcbInterstitialAdListener");
                        if (localInterface != null && localInterface instanceof IAcbInterstitialAdListener) {
                            listener = (IAcbInterstitialAdListener) localInterface;
                        } else {
                            listener = new IAcbInterstitialAdListener.Stub.Proxy(binder);
                        }
                    }
                    setListener(listener);
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("com.bridazo.test.interstitialproxy.IAcbInterstitialAd");
                    destroy();
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface("com.bridazo.test.interstitialproxy.IAcbInterstitialAd");
                    // writeNoException must come before the result, because Proxy calls
                    // readException before readString.
                    String res = getAdId();
                    reply.writeNoException();
                    reply.writeString(res);
                    return true;
                case 5:
                    data.enforceInterface("com.bridazo.test.interstitialproxy.IAcbInterstitialAd");
                    boolean res2 = isLoaded();
                    reply.writeNoException();
                    // Booleans travel as an int, 1 or 0; Proxy reads any non-zero value as true.
                    reply.writeInt(res2 ? 1 : 0);
                    return true;
                // This code is answered with the descriptor string alone, without enforceInterface
                // or an exception header.
                case 1598968902:
                    reply.writeString("com.bridazo.test.interstitialproxy.IAcbInterstitialAd");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Caller-side implementation for an ad that lives behind a binder; remote is the binder
         * given to asInterface, and every method is one synchronous transact with flag 0.
         */
        static final class Proxy implements IAcbInterstitialAd {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void show() {
                // show and setListener do not declare RemoteException, so the outer catch passes
                // any failure from transact or readException, checked or not, on through rethrow.
                try {
                    // Both parcels come from the pool and go back to it in finally, even when
                    // transact or readException throws.
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.bridazo.test.interstitialproxy.IAcbInterstitialAd");
                        this.remote.transact(1, data, reply, 0);
                        // readException rethrows an exception the ad side wrote into the reply;
                        // otherwise it just consumes the no-exception header.
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable throwable) {
                    // rethrow never returns; the throw is there so the method needs no return path
                    // after the catch.
                    throw rethrow(throwable);
                }
            }

            @Override
            public final void setListener(IAcbInterstitialAdListener listener) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.bridazo.test.interstitialproxy.IAcbInterstitialAd");
                        // A null listener is sent as a null binder, which Stub case 2 turns back
                        // into null.
                        data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                        this.remote.transact(2, data, reply, 0);
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable throwable) {
                    throw rethrow(throwable);
                }
            }

            @Override
            public final void destroy() throws RemoteException {
                // destroy, getAdId and isLoaded declare RemoteException, so a failed transact
                // reaches the caller directly instead of through rethrow.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.bridazo.test.interstitialproxy.IAcbInterstitialAd");
                    this.remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final String getAdId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.bridazo.test.interstitialproxy.IAcbInterstitialAd");
                    this.remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final boolean isLoaded() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.bridazo.test.interstitialproxy.IAcbInterstitialAd");
                    this.remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            // Rethrows any throwable, checked ones included, without declaring it
            private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                // Because T is erased, the cast does nothing at run time and the original
                // throwable itself is thrown.
                throw (T) thrown;
            }
        }
    }
}
