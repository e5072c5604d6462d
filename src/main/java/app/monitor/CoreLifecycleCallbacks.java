/*
 * Defines a Binder IPC contract for agent lifecycle events: started, stopped, paused, resumed and
 * an int state change. Stub is the receiving side. onTransact checks the interface token, reads
 * any argument and calls the matching abstract method on the local implementation. Proxy is the
 * calling side: it packs the token and argument into a Parcel and sends it to the remote binder
 * under the same transaction code. Both sides must agree on the descriptor string and on each
 * code, or calls are rejected or reach the wrong method.
 */
package app.monitor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Listener interface
 */
public interface CoreLifecycleCallbacks extends IInterface {

    // On called when agent is started
    void onCoreStarted() throws RemoteException;
    // On called when agent is stopped
    void onCoreStopped() throws RemoteException;
    // On called when agent is paused
    void onCorePaused() throws RemoteException;
    // On called when agent is resumed
    void onCoreResumed() throws RemoteException;
    // On called when agent state changes
    void onCoreStateChanged(int stateValue) throws RemoteException;


    /**
     * Subclass this to receive callbacks. The instance itself is the binder handed to other
     * processes.
     */
    abstract class Stub extends Binder implements CoreLifecycleCallbacks {

        /**
         * Written by every Proxy call and checked by onTransact, so both ends must use exactly
         * this string.
         */
        private static final String DESCRIPTOR = "com.v3d.equalcore.inpc.aidl.ICoreLifecycleCallbacks";
        static final int TRANSACTION_onCoreStarted = 1;
        static final int TRANSACTION_onCoreStopped = 2;
        static final int TRANSACTION_onCorePaused = 3;
        /**
         * Resumed uses 5 and state-changed uses 4. Only the pairing of each code with its case
         * matters, so a code must not be changed on just one side.
         */
        static final int TRANSACTION_onCoreResumed = 5;
        static final int TRANSACTION_onCoreStateChanged = 4;

        /**
         * Attaching itself under DESCRIPTOR lets queryLocalInterface in asInterface return this
         * object when caller and stub share a process.
         */
        public Stub() {
            this.attachInterface(Stub.this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.v3d.equalcore.inpc.aidl.ICoreLifecycleCallbacks interface,
         * generating a proxy if needed.
         */
        public static CoreLifecycleCallbacks asInterface(IBinder obj) {
            // A null binder yields null rather than a proxy.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // In the same process the local object is returned directly, so calls skip Parcel
            // marshalling.
            if (((iin != null) && (iin instanceof CoreLifecycleCallbacks))) {
                return ((CoreLifecycleCallbacks) iin);
            }
            // Otherwise the binder belongs to another process and is wrapped so that calls go
            // through transact.
            return new CoreLifecycleCallbacks.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only application call codes carry an interface token. System codes such as
            // INTERFACE_TRANSACTION are handled without this check.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                // Answers a descriptor query with the same string the Proxy writes.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_onCoreStarted: {
                    this.onCoreStarted();
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_onCoreStopped: {
                    this.onCoreStopped();
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_onCorePaused: {
                    this.onCorePaused();
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_onCoreResumed: {
                    this.onCoreResumed();
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_onCoreStateChanged: {
                    // The int is read right after the token, matching the write order in
                    // Proxy.onCoreStateChanged.
                    int _arg0 = data.readInt();
                    this.onCoreStateChanged(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not listed above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Inner proxy class
         */
        private static class Proxy implements CoreLifecycleCallbacks{

            /**
             * The binder of the remote Stub. It is also what asBinder hands back.
             */
            private IBinder remote;

            Proxy(IBinder remo) {
                this.remote = remo;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onCoreStarted() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a blocking two-way call that waits for the reply parcel.
                    remote.transact(TRANSACTION_onCoreStarted, _data, _reply, 0);
                    // Rethrows on this side any exception that the remote side wrote into the
                    // reply.
                    _reply.readException();
                } finally {
                    // Both parcels came from Parcel.obtain and are returned to the pool even when
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCoreStopped() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_onCoreStopped, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCorePaused() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_onCorePaused, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCoreResumed() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_onCoreResumed, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public void onCoreStateChanged(int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Must follow the token and precede transact so that onTransact's readInt
                    // finds it.
                    _data.writeInt(status);
                    remote.transact(TRANSACTION_onCoreStateChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }


    }

}
