/*
 * Defines two callbacks for coupon requests and the Binder code that carries them between
 * processes. Stub.asInterface returns the local object when the binder was created in this process
 * under the same descriptor, and otherwise wraps the binder in Proxy. Proxy turns each callback
 * into a numbered transaction. Each call writes the interface token first and then any argument,
 * so the receiving side must read them in that order. ParcelWriter encodes an optional Parcelable
 * as a presence marker followed by the object's fields.
 */
package app.monitor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import app.error.ErrorInfo;

/**
 * Binder listener for coupon requests
 *
 */
public interface CouponListener extends IInterface {

    void onSuccess() throws RemoteException;

    void onCoupon(ErrorInfo errorInfo) throws RemoteException;


    /**
     * Stub
     *
     */
    abstract class Stub extends Binder implements CouponListener {

        @SuppressWarnings("unused")
        public static CouponListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            } else {
                // queryLocalInterface returns non-null only for an interface attached in this
                // process under this descriptor. The instanceof check stops an object of another
                // type registered under the same string from being cast.
                IInterface iInterface = iBinder.queryLocalInterface("com.v3d.equalcore.inpc.aidl.agent.ICouponListener");
                return iInterface != null && iInterface instanceof CouponListener ? (CouponListener) iInterface : new Proxy(iBinder);
            }
        }

        /**
         * Proxy
         *
         */
        private static class Proxy implements CouponListener {

            private IBinder remote;

            Proxy(IBinder iBinder) {
                remote = iBinder;
            }

            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onSuccess() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.v3d.equalcore.inpc.aidl.agent.ICouponListener");
                    // Transaction code 1 stands for onSuccess and 2 for onCoupon. Flags 0 make the
                    // call block until the reply arrives.
                    remote.transact(1, data, reply, 0);
                    // Rethrows an exception that the receiving side wrote into the reply, so
                    // remote failures surface here.
                    reply.readException();
                } finally {
                    // Both parcels come from Parcel.obtain's pool and go back in finally, even
                    // when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onCoupon(ErrorInfo wrappedException) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.v3d.equalcore.inpc.aidl.agent.ICouponListener");
                    ParcelWriter.writeParcelable(data, wrappedException, 0);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Parcel writer
     *
     */
    abstract class ParcelWriter {

        static void writeParcelable(Parcel parcel, Parcelable parcelable, int flags) {
            writeNullableParcelable(parcel, parcelable, flags);
        }

        /**
         * Write parcelable
         *
         * @param parcel
         * @param parcelable
         * @param flags
         */
        private static void writeNullableParcelable(Parcel parcel, Parcelable parcelable, int flags) {
            // Writes 1 and then the object's fields, or only 0 for null. The reader therefore
            // checks the int before building an object, and a null ErrorInfo can be sent.
            if (parcelable != null) {
                parcel.writeInt(1);
                parcelable.writeToParcel(parcel, flags);
            } else {
                parcel.writeInt(0);
            }
        }
    }
}
