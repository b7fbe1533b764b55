/*
 * Defines the callback contract an ad uses to report events back to the app, with Stub on the
 * receiving side and Proxy on the sending side. Proxy packs each event into a Parcel under the
 * listener descriptor and transacts it synchronously; Stub checks the token, calls the matching
 * method, and then writes the no-exception header shared by all four event codes. A
 * display-failure event may carry a ParcelableAcbError or none, marked by a leading int.
 */
package com.weldeza.sports.ads;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.bridazo.test.interstitialproxy.ParcelableAcbError;

/**
 * Callbacks from the ad side to the app: 1 loaded, 2 clicked, 3 closed, 4 display failed. Stub and
 * Proxy must agree on these codes and on the descriptor.
 */
public interface IAcbInterstitialAdListener extends IInterface {
    void onAdLoaded() throws RemoteException;

    void onAdClicked() throws RemoteException;

    void onAdClosed() throws RemoteException;

    void onAdDisplayFailed(ParcelableAcbError error) throws RemoteException;

    abstract class Stub extends Binder implements IAcbInterstitialAdListener {
        public Stub() {
            // Registering under the listener descriptor is what lets IAcbInterstitialAd.Stub case
            // 2 recognise an in-process listener with queryLocalInterface and skip Proxy.
            this.attachInterface(this, "com.bridazo.test.interstitialproxy.IAcbInterstitialAdListener");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            ParcelableAcbError error;
            switch (code) {
                case 1:
                    data.enforceInterface("com.bridazo.test.interstitialproxy.IAcbInterstitialAdListener");
                    onAdLoaded();
                    // break instead of return sends every event case to the shared
                    // writeNoException below; only the descriptor case and the default return
                    // early.
                    break;
                case 2:
                    data.enforceInterface("com.bridazo.test.interstitialproxy.IAcbInterstitialAdListener");
                    onAdClicked();
                    break;
                case 3:
                    data.enforceInterface("com.bridazo.test.interstitialproxy.IAcbInterstitialAdListener");
                    onAdClosed();
                    break;
                case 4:
                    data.enforceInterface("com.bridazo.test.interstitialproxy.IAcbInterstitialAdListener");
                    // Reads the presence flag Proxy wrote: non-zero means the error's fields
                    // follow and are read by CREATOR, 0 means onAdDisplayFailed gets null. For
                    // example, a null error arrives as the single int 0.
                    if (data.readInt() != 0) {
                        error = ParcelableAcbError.CREATOR.createFromParcel(data);
                    } else {
                        error = null;
                    }
                    onAdDisplayFailed(error);
                    break;
                case 1598968902:
                    reply.writeString("com.bridazo.test.interstitialproxy.IAcbInterstitialAdListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            // Written only after the event method returns, so the synchronous caller's
            // readException completes once the handler has finished.
            reply.writeNoException();
            return true;
        }

        /**
         * Used by IAcbInterstitialAd.Stub to wrap a listener binder from another process; asBinder
         * returns that binder, so sending it on passes the original object rather than this
         * wrapper.
         */
        static final class Proxy implements IAcbInterstitialAdListener {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void onAdLoaded() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.bridazo.test.interstitialproxy.IAcbInterstitialAdListener");
                    // Flag 0 makes the call synchronous, so it blocks until the receiving handler
                    // returns. AcbInterstitialAdProxyListener posts to the main thread unless it is
                    // already on it.
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Parcels are recycled in finally so they return to the pool even when
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onAdDisplayFailed(ParcelableAcbError error) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.bridazo.test.interstitialproxy.IAcbInterstitialAdListener");
                    // Writes 1 then the error's own fields, or 0 alone, so Stub case 4 knows
                    // whether to unparcel an error.
                    if (error != null) {
                        _data.writeInt(1);
                        error.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Code 4 here, and 2 and 3 below, must match the Stub's cases; the method
                    // order in this class differs from the code order.
                    this.remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onAdClicked() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.bridazo.test.interstitialproxy.IAcbInterstitialAdListener");
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onAdClosed() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.bridazo.test.interstitialproxy.IAcbInterstitialAdListener");
                    this.remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
