/*
 * Defines the loading side of the ad protocol, whose Stub decodes two transactions: code 1 carries
 * a load-listener binder for setLoadListener and code 2 calls loadAd. Both check the interface
 * token first and end with a no-exception reply.
 */
package com.weldeza.sports.ads;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAcbInterstitialAdLoader extends IInterface {
    void setLoadListener(IAcbInterstitialAdLoadListener listener);

    void loadAd();

    abstract class Stub extends Binder implements IAcbInterstitialAdLoader {
        public Stub() {
            // Registers this object under the loader descriptor so queryLocalInterface on its
            // binder returns it within the same process.
            this.attachInterface(this, "com.bridazo.test.interstitialproxy.IAcbInterstitialAdLoader");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.bridazo.test.interstitialproxy.IAcbInterstitialAdLoader");
                    IBinder binder = data.readStrongBinder();
                    IAcbInterstitialAdLoadListener listener;
                    // A null binder is passed on to setLoadListener as a null listener.
                    if (binder == null) {
                        listener = null;
                    } else {
                        // An in-process listener is used directly; a binder from another process
                        // is wrapped in Proxy.
                        IInterface localInterface = binder.queryLocalInterface("com.bridazo.test.interstitialproxy.IAcbInterstitialAdLoadListener");
                        if (localInterface != null && localInterface instanceof IAcbInterstitialAdLoadListener) {
                            listener = (IAcbInterstitialAdLoadListener) localInterface;
                        } else {
                            listener = new IAcbInterstitialAdLoadListener.Stub.Proxy(binder);
                        }
                    }
                    setLoadListener(listener);
                    break;
                case 2:
                    data.enforceInterface("com.bridazo.test.interstitialproxy.IAcbInterstitialAdLoader");
                    loadAd();
                    break;
                case 1598968902:
                    // Answers this code with the descriptor string only, without an interface
                    // check or exception header.
                    reply.writeString("com.bridazo.test.interstitialproxy.IAcbInterstitialAdLoader");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            // Reached by both cases after the implementation returns, so a caller reading the
            // reply sees the no-exception header.
            reply.writeNoException();
            return true;
        }
    }
}
