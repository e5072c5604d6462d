/*
 * Binder interface for registering a MessageListener and sending MessageEvent objects across
 * processes. asInterface gives the caller either the local implementation or a proxy. The proxy
 * writes the interface token and arguments into a Parcel and transacts code 1 for registerCallback
 * or code 2 for sendMessage. The stub's onTransact decodes the same layout and calls the
 * implementation. Both methods declare RemoteException, so the proxy lets transport failures
 * propagate as checked exceptions.
 */
package app.monitor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import messaging.MessageEvent;

public interface MessageManagerApi extends IInterface {
    void registerCallback(MessageListener messageListener) throws RemoteException;

    void sendMessage(MessageEvent messageEvent) throws RemoteException;

    public abstract class MessageManagerStub extends Binder implements MessageManagerApi {
        private static final String DESCRIPTOR = "com.v3d.equalcore.inpc.aidl.message.IMessageManagerApi";

        public MessageManagerStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, and a proxy whenever the binder's local interface is
         * absent or of another type.
         */
        public static MessageManagerApi asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof MessageManagerApi)) {
                return new MessageManagerProxy(iBinder);
            }
            return (MessageManagerApi) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            } else if (code == 1) {
                // The listener arrives as a binder and is converted by
                // MessageListener.Stub.asInterface before registerCallback receives it.
                registerCallback(MessageListener.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            } else if (code != 2) {
                return super.onTransact(code, data, reply, flags);
            } else {
                // A flag of 0 in the parcel yields a null MessageEvent, which is passed on as is.
                sendMessage((MessageEvent) MessageManagerParcelHelper.readParcelable(data, MessageEvent.CREATOR));
                reply.writeNoException();
                return true;
            }
        }

        private static class MessageManagerProxy implements MessageManagerApi {
            private IBinder mRemote;

            MessageManagerProxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void registerCallback(MessageListener messageListener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(MessageManagerStub.DESCRIPTOR);
                    // Writes the listener's binder, or null for a null listener, to match
                    // readStrongBinder on the stub side.
                    data.writeStrongInterface(messageListener);
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void sendMessage(MessageEvent messageEvent) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(MessageManagerStub.DESCRIPTOR);
                    MessageManagerParcelHelper.writeParcelable(data, messageEvent, 0);
                    // A synchronous call: readException rethrows an exception the remote side
                    // reported, and the finally block recycles both parcels either way.
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    public abstract class MessageManagerParcelHelper {
        static Object readParcelable(Parcel parcel, Parcelable.Creator creator) {
            return readValue(parcel, creator);
        }

        static void writeParcelable(Parcel parcel, Parcelable parcelable, int flags) {
            writeValue(parcel, parcelable, flags);
        }

        private static Object readValue(Parcel parcel, Parcelable.Creator creator) {
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel);
            }
            return null;
        }

        /**
         * Uses the reader's flag-then-fields layout: 1 followed by writeToParcel, or a lone 0 for
         * null.
         */
        private static void writeValue(Parcel parcel, Parcelable parcelable, int flags) {
            if (parcelable != null) {
                parcel.writeInt(1);
                parcelable.writeToParcel(parcel, flags);
                return;
            }
            parcel.writeInt(0);
        }
    }
}
