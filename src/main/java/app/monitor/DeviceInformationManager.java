/*
 * Exposes one remote call that returns device information, together with its Binder server and
 * client code. A Stub subclass implements getDeviceInformation and registers itself under the
 * descriptor string. asInterface in the same process then returns that object directly, and in
 * other processes wraps the binder in Proxy. Proxy sends transaction 1 carrying only the interface
 * token; Stub.onTransact checks the token, calls the implementation and writes a no-exception
 * header followed by the result. ParcelHelper reads and writes the result as an optional
 * Parcelable, and both sides depend on that same layout.
 */
package app.monitor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import device.DeviceInformation;

public interface DeviceInformationManager extends IInterface {
    DeviceInformation getDeviceInformation() throws RemoteException;


    abstract class Stub extends Binder implements DeviceInformationManager {
        public Stub() {
            // Attaching this object under the descriptor lets queryLocalInterface in asInterface
            // find it, so callers in the same process skip marshalling.
            attachInterface(this, "com.v3d.equalcore.inpc.aidl.device.IDeviceInformationManagerApi");
        }

        @SuppressWarnings("unused")
        public static DeviceInformationManager asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            } else {
                IInterface iInterface = iBinder.queryLocalInterface("com.v3d.equalcore.inpc.aidl.device.IDeviceInformationManagerApi");
                return iInterface != null && iInterface instanceof DeviceInformationManager ? (DeviceInformationManager) iInterface : new DeviceInformationManager.Stub.Proxy(iBinder);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only user call codes carry an interface token, so system codes such as
            // INTERFACE_TRANSACTION are not checked. enforceInterface throws SecurityException if
            // the token differs.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface("com.v3d.equalcore.inpc.aidl.device.IDeviceInformationManagerApi");
            }

            switch (code) {
                case 1:
                    DeviceInformation deviceInformation = this.getDeviceInformation();
                    // The exception header must come before the payload, because Proxy calls
                    // readException before it reads the result.
                    reply.writeNoException();
                    // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which marks the object
                    // as a return value.
                    ParcelHelper.writeParcelable(reply, deviceInformation, 1);
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.v3d.equalcore.inpc.aidl.device.IDeviceInformationManagerApi");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }


        private static class Proxy implements DeviceInformationManager {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                remote = iBinder;
            }

            public IBinder asBinder() {
                return remote;
            }

            public DeviceInformation getDeviceInformation() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                DeviceInformation deviceInformation;
                try {
                    data.writeInterfaceToken("com.v3d.equalcore.inpc.aidl.device.IDeviceInformationManagerApi");
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    // Reads the presence int written by writeNullableParcelable. A 0 yields null;
                    // any other value builds the object through DeviceInformation.CREATOR from the
                    // bytes that follow.
                    deviceInformation = (DeviceInformation) ParcelHelper.readParcelable(reply, DeviceInformation.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return deviceInformation;
            }
        }
    }


    abstract class ParcelHelper {
        static Object readParcelable(Parcel parcel, Parcelable.Creator creator) {
            return readNullableParcelable(parcel, creator);
        }

        static void writeParcelable(Parcel parcel, Parcelable parcelable, int flags) {
            writeNullableParcelable(parcel, parcelable, flags);
        }

        private static Object readNullableParcelable(Parcel parcel, Parcelable.Creator creator) {
            return parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
        }

        private static void writeNullableParcelable(Parcel parcel, Parcelable parcelable, int flags) {
            if (parcelable != null) {
                parcel.writeInt(1);
                parcelable.writeToParcel(parcel, flags);
            } else {
                parcel.writeInt(0);
            }

        }
    }
}
