/*
 * Defines the callback contract that reports the result of an ad load: either a loaded
 * IAcbInterstitialAd or a load error. Proxy sends the ad as its binder, and Stub turns that binder
 * back into an IAcbInterstitialAd through its asInterface, so the receiver can call show, destroy
 * and the rest on it. The error travels as a presence int followed, when non-zero, by the
 * ParcelableAcbError fields.
 */
package com.weldeza.sports.ads;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.bridazo.test.interstitialproxy.ParcelableAcbError;

public interface IAcbInterstitialAdLoadListener extends IInterface {
    void onAdLoaded(IAcbInterstitialAd ad) throws RemoteException;

    void onAdLoadFailed(ParcelableAcbError error) throws RemoteException;

    abstract class Stub extends Binder implements IAcbInterstitialAdLoadListener {
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            ParcelableAcbError error;

            switch (code) {
                case 1:
                    data.enforceInterface("com.bridazo.test.interstitialproxy.IAcbInterstitialAdLoadListener");
                    // The ad binder becomes a local object or a Proxy; a null binder gives a null
                    // ad.
                    onAdLoaded(IAcbInterstitialAd.Stub.asInterface(data.readStrongBinder()));
                    break;
                case 2:
                    data.enforceInterface("com.bridazo.test.interstitialproxy.IAcbInterstitialAdLoadListener");
                    // Non-zero means Proxy wrote an error after the flag; zero gives
                    // onAdLoadFailed a null error.
                    if (data.readInt() != 0) {
                        error = ParcelableAcbError.CREATOR.createFromParcel(data);
                    } else {
                        error = null;
                    }
                    onAdLoadFailed(error);
                    break;
                case 1598968902:
                    reply.writeString("com.bridazo.test.interstitialproxy.IAcbInterstitialAdLoadListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            // Both event cases break to here, so each callback that returns normally ends with the
            // no-exception header that Proxy's readException expects.
            reply.writeNoException();
            return true;
        }

        /**
         * Caller-side implementation used when the listener is in another process;
         * IAcbInterstitialAdLoader.Stub case 1 creates it around the received binder.
         */
        static final class Proxy implements IAcbInterstitialAdLoadListener {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void onAdLoaded(IAcbInterstitialAd ad) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.bridazo.test.interstitialproxy.IAcbInterstitialAdLoadListener");
                    // Only the ad's binder crosses: a Stub sends itself, a Proxy sends the binder
                    // it wraps, and null goes as a null binder.
                    _data.writeStrongBinder(ad != null ? ad.asBinder() : null);
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onAdLoadFailed(ParcelableAcbError error) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.bridazo.test.interstitialproxy.IAcbInterstitialAdLoadListener");
                    if (error != null) {
                        _data.writeInt(1);
                        // writeToParcel with flags 0 writes the error's fields right after the
                        // flag 1; the receiver reads them back with CREATOR.
                        error.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
