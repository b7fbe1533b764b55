/*
 * Binder interface for a remote connection, whose session, state, protocol, headers and statistics
 * can be read, or the connection closed, across processes. Stub turns incoming transactions into
 * calls on these methods and writes each result into the reply Parcel under the descriptor
 * "anetwork.channel.aidl.Connection".
 */
package com.weldeza.sports.ads;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface IConnection extends IInterface {
    void close();

    ISession getSession() throws RemoteException;
    NetworkStatistics getStatistics();
    Map getHeaders() throws RemoteException;
    int getState() throws RemoteException;
    String getProtocol() throws RemoteException;

    abstract class Stub extends Binder implements IConnection {
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if(code == INTERFACE_TRANSACTION) {
                reply.writeString("anetwork.channel.aidl.Connection");
                return true;
            } else {
                switch(code) {
                    case 1:
                        // enforceInterface rejects a Parcel whose interface token does not match
                        // the descriptor, before the method runs.
                        data.enforceInterface("anetwork.channel.aidl.Connection");
                        ISession session = this.getSession();
                        reply.writeNoException();
                        // The session crosses as a binder, or as null when there is none.
                        reply.writeStrongBinder(session != null?session.asBinder():null);
                        return true;
                    case 2:
                        data.enforceInterface("anetwork.channel.aidl.Connection");
                        int state = this.getState();
                        reply.writeNoException();
                        reply.writeInt(state);
                        return true;
                    case 3:
                        data.enforceInterface("anetwork.channel.aidl.Connection");
                        String protocol = this.getProtocol();
                        reply.writeNoException();
                        reply.writeString(protocol);
                        return true;
                    case 4:
                        data.enforceInterface("anetwork.channel.aidl.Connection");
                        Map headers = this.getHeaders();
                        reply.writeNoException();
                        reply.writeMap(headers);
                        return true;
                    case 5:
                        data.enforceInterface("anetwork.channel.aidl.Connection");
                        NetworkStatistics statistics = this.getStatistics();
                        reply.writeNoException();
                        // A leading 1 or 0 tells the reader whether a Serializable follows, so a
                        // null result is sent without a body.
                        if(statistics != null) {
                            reply.writeInt(1);
                            reply.writeSerializable(statistics);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case 6:
                        data.enforceInterface("anetwork.channel.aidl.Connection");
                        this.close();
                        reply.writeNoException();
                        return true;
                    default:
                        // Unknown codes go to Binder, which handles its own system transactions
                        // and returns false otherwise.
                        return super.onTransact(code, data, reply, flags);
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            // Registering the descriptor lets queryLocalInterface hand this object back directly
            // to callers in the same process.
            this.attachInterface(this, "anetwork.channel.aidl.Connection");
        }
    }
}
