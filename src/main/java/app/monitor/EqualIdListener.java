/*
 * Defines a Binder IPC interface with two callbacks, onStarted and onIdResult, in the usual AIDL
 * stub and proxy form. On the calling side, Proxy writes the descriptor token into a parcel, then
 * the arguments, and sends transaction 1 or 2. On the receiving side, Stub.onTransact checks the
 * token, reads the arguments and calls the local implementation. ParcelUtils writes an int flag in
 * front of a nullable Parcelable so the reader knows whether an object follows. The descriptor
 * string and the transaction codes must match on both sides.
 */
package app.monitor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import app.error.ErrorInfo;

public interface EqualIdListener extends IInterface {

    static abstract class ParcelUtils {
        static Object readParcelable(Parcel parcel, Parcelable.Creator creator) {
            return readNullable(parcel, creator);
        }

        static void writeParcelable(Parcel parcel, Parcelable parcelable, int flags) {
            writeNullable(parcel, parcelable, flags);
        }

        /**
         * Reads the flag that writeNullable wrote: 0 means null, and any other value means the
         * creator builds the object from the bytes that follow.
         */
        private static Object readNullable(Parcel parcel, Parcelable.Creator creator) {
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel);
            }
            return null;
        }

        private static void writeNullable(Parcel parcel, Parcelable parcelable, int flags) {
            if (parcelable != null) {
                parcel.writeInt(1);
                parcelable.writeToParcel(parcel, flags);
                return;
            }
            parcel.writeInt(0);
        }
    }

    void onIdResult(ErrorInfo errorInfo) throws RemoteException;

    void onStarted() throws RemoteException;

    static abstract class Stub extends Binder implements EqualIdListener {
        /**
         * A null binder gives null. A binder in the same process that already implements this
         * interface is returned as is. Anything else is wrapped in a Proxy that marshals calls.
         */
        public static EqualIdListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.v3d.equalcore.inpc.aidl.IDqaIdListener");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof EqualIdListener)) {
                return new Proxy(iBinder);
            }
            return (EqualIdListener) queryLocalInterface;
        }

        private static class Proxy implements EqualIdListener {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onStarted() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.v3d.equalcore.inpc.aidl.IDqaIdListener");
                    // Code 1 must match the onStarted branch of onTransact. Flags 0 makes this a
                    // two-way call that waits for the reply.
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows any exception the remote side wrote into the reply.
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool in finally, even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onIdResult(ErrorInfo errorInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.v3d.equalcore.inpc.aidl.IDqaIdListener");
                    // Writes 1 followed by the error info, or only 0 when errorInfo is null.
                    ParcelUtils.writeParcelable(data, errorInfo, 0);
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, "com.v3d.equalcore.inpc.aidl.IDqaIdListener");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only call transactions carry the interface token, so only they are checked. System
            // codes such as INTERFACE_TRANSACTION skip the check.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface("com.v3d.equalcore.inpc.aidl.IDqaIdListener");
            }
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString("com.v3d.equalcore.inpc.aidl.IDqaIdListener");
                return true;
            } else if (code == 1) {
                onStarted();
                reply.writeNoException();
                return true;
            } else if (code != 2) {
                // Codes other than 1 and 2 fall back to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
            } else {
                // The reader mirrors writeParcelable, so a 0 flag delivers null to onIdResult.
                onIdResult((ErrorInfo) ParcelUtils.readParcelable(data, ErrorInfo.CREATOR));
                // Writing no exception lets the proxy's readException return normally.
                reply.writeNoException();
                return true;
            }
        }
    }
}
