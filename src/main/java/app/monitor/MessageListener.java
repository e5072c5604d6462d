/*
 * Defines a Binder IPC interface for sending error-info messages, one at a time or as a list, and
 * a flush signal. Stub.asInterface picks between the local object and a Proxy. The Proxy writes
 * the descriptor token and the arguments into a parcel and sends onMessages as code 1, onFlush as
 * code 2 and onMessage as code 3. MessageParcelUtils encodes each nullable Parcelable with a
 * presence flag and each list with a size prefix.
 */
package app.monitor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import app.error.ErrorInfo;

import java.util.List;

public interface MessageListener extends IInterface {

    static abstract class MessageParcelUtils {
        static void writeValue(Parcel parcel, Parcelable parcelable, int flags) {
            writeParcelable(parcel, parcelable, flags);
        }

        static void writeList(Parcel parcel, List list, int flags) {
            writeParcelableList(parcel, list, flags);
        }

        /**
         * A 1 flag precedes the object's own data, while null writes only 0.
         */
        private static void writeParcelable(Parcel parcel, Parcelable parcelable, int flags) {
            if (parcelable != null) {
                parcel.writeInt(1);
                parcelable.writeToParcel(parcel, flags);
                return;
            }
            parcel.writeInt(0);
        }

        /**
         * A null list is written as -1. Otherwise the size comes first, then each element with its
         * own presence flag, so null elements are kept. Example: [a, null] writes 2, 1, a's data,
         * 0.
         */
        private static void writeParcelableList(Parcel parcel, List list, int flags) {
            if (list == null) {
                parcel.writeInt(-1);
                return;
            }
            int size = list.size();
            parcel.writeInt(size);
            for (int index = 0; index < size; index++) {
                writeParcelable(parcel, (Parcelable) list.get(index), flags);
            }
        }
    }

    void onFlush() throws RemoteException;

    void onMessage(ErrorInfo errorInfo) throws RemoteException;

    void onMessages(List list) throws RemoteException;

    static abstract class Stub extends Binder implements MessageListener {
        /**
         * A null binder gives null. A same-process implementation is returned directly. Any other
         * binder is wrapped in a Proxy.
         */
        public static MessageListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.v3d.equalcore.inpc.aidl.message.IMessageListener");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof MessageListener)) {
                return new Proxy(iBinder);
            }
            return (MessageListener) queryLocalInterface;
        }

        private static class Proxy implements MessageListener {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onFlush() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.v3d.equalcore.inpc.aidl.message.IMessageListener");
                    // The codes must match the receiving side: flush uses 2, the list uses 1 and a
                    // single message uses 3.
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    // Parcels are recycled in finally, even when the call throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onMessages(List list) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.v3d.equalcore.inpc.aidl.message.IMessageListener");
                    MessageParcelUtils.writeList(data, list, 0);
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows any exception written by the remote side.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onMessage(ErrorInfo errorInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.v3d.equalcore.inpc.aidl.message.IMessageListener");
                    // Null error info is sent as a lone 0 flag.
                    MessageParcelUtils.writeValue(data, errorInfo, 0);
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
