/*
 * Binder interface through which a completion result crosses processes: the caller either reports
 * success or hands over an ErrorInfo. asInterface returns the local object when the binder lives
 * in this process; otherwise it wraps the binder in a proxy. The proxy marshals each call into a
 * Parcel and sends it with a transaction code, and the stub's onTransact reads the same code and
 * calls the matching method. Codes 1 and 2 and the null-flag layout of InformationParcelHelper
 * must match on both sides.
 */
package app.monitor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import app.error.ErrorInfo;

public interface InformationCompletionCallback extends IInterface {
    void onInformationReady(ErrorInfo errorInfo);

    void onSuccess();

    public abstract class InformationCompletionCallbackStub extends Binder implements InformationCompletionCallback {
        /**
         * The proxy writes this as the interface token, and enforceInterface in the stub rejects
         * calls that carry a different one.
         */
        private static final String DESCRIPTOR = "com.v3d.equalcore.inpc.aidl.information.IInformationCompletionCallback";

        public InformationCompletionCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder yields null. A local object that does not implement this interface still
         * gets a proxy, so its calls go through transact.
         */
        public static InformationCompletionCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof InformationCompletionCallback)) {
                return new InformationCompletionCallbackProxy(iBinder);
            }
            return (InformationCompletionCallback) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only codes in the user call range carry the token, so system codes such as
            // INTERFACE_TRANSACTION skip the check.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            } else if (code == 1) {
                onSuccess();
                reply.writeNoException();
                return true;
            } else if (code != 2) {
                return super.onTransact(code, data, reply, flags);
            } else {
                onInformationReady((ErrorInfo) InformationParcelHelper.readParcelable(data, ErrorInfo.CREATOR));
                reply.writeNoException();
                return true;
            }
        }

        private static class InformationCompletionCallbackProxy implements InformationCompletionCallback {
            private IBinder mRemote;

            InformationCompletionCallbackProxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void onSuccess() {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(InformationCompletionCallbackStub.DESCRIPTOR);
                        // Flags 0 makes the call synchronous, so reply is filled when transact
                        // returns, and readException rethrows any exception reported back.
                        this.mRemote.transact(1, data, reply, 0);
                        reply.readException();
                    } finally {
                        // Both parcels return to the pool even when transact throws.
                        reply.recycle();
                        data.recycle();
                    }
                } catch (RemoteException e) {
                    // onSuccess declares no checked exceptions, so callers receive a
                    // RemoteException that its signature does not list.
                    throw sneakyThrow(e);
                }
            }

            public void onInformationReady(ErrorInfo errorInfo) {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(InformationCompletionCallbackStub.DESCRIPTOR);
                        InformationParcelHelper.writeParcelable(data, errorInfo, 0);
                        this.mRemote.transact(2, data, reply, 0);
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                }
            }

            // Rethrows the remote failure unchanged without declaring it
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }

    /**
     * Encodes an optional Parcelable as an int flag followed by its fields: 1 then the object, or
     * a lone 0 for null. readValue expects the same layout and returns null on 0.
     */
    public abstract class InformationParcelHelper {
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
