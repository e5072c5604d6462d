/*
 * Defines a Binder IPC callback for configuration events, written in the form that AIDL generates.
 * ConfigurationListenerStub is subclassed on the receiving side and turns incoming transactions
 * into calls on the three methods. ConfigurationListenerProxy, obtained through asInterface, packs
 * each call into Parcels and sends it over the remote binder. Both sides must agree on the
 * interface token and on the transaction codes: 1 for setInterval, 2 for notifyReset and 3 for
 * onConfigurationChanged. ParcelHelper writes the ErrorInfo argument with a leading presence flag
 * so that null can cross the boundary.
 */
package app.monitor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import app.error.ErrorInfo;

public interface ConfigurationListener extends IInterface {

    void setInterval(long duration) throws RemoteException;

    void onConfigurationChanged(ErrorInfo errorInfo) throws RemoteException;

    void notifyReset() throws RemoteException;

    public static abstract class ConfigurationListenerStub extends Binder implements ConfigurationListener {

        public ConfigurationListenerStub() {
            // Registers this object under the interface token, so queryLocalInterface in
            // asInterface returns it directly when the caller and the stub share a process.
            attachInterface(this, "com.v3d.equalcore.inpc.aidl.agent.IConfigurationListener");
        }

        public static ConfigurationListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iface = obj.queryLocalInterface("com.v3d.equalcore.inpc.aidl.agent.IConfigurationListener");
                // A local object is used as is, with no marshalling; otherwise calls go through a
                // proxy wrapping the remote binder.
                return iface != null && iface instanceof ConfigurationListener ? (ConfigurationListener) iface : new ConfigurationListener.ConfigurationListenerStub.ConfigurationListenerProxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only user-defined call codes carry the interface token, so the check is limited to
            // that range. A token mismatch makes enforceInterface throw.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface("com.v3d.equalcore.inpc.aidl.agent.IConfigurationListener");
            }

            // These codes must match the proxy's transact calls; notifyReset uses 2 and
            // onConfigurationChanged uses 3, which differs from the order of the declarations.
            switch (code) {
                case 1: {
                    setInterval(data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    notifyReset();
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    // The ErrorInfo is null when the sender wrote a 0 presence flag.
                    ErrorInfo intent = (ErrorInfo) ParcelHelper.readParcelable(data, ErrorInfo.CREATOR);
                    onConfigurationChanged(intent);
                    reply.writeNoException();
                    return true;
                }
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString("com.v3d.equalcore.inpc.aidl.agent.IConfigurationListener");
                    return true;
                }
            }
            // Unknown codes fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class ConfigurationListenerProxy implements ConfigurationListener {

            private IBinder remoteBinder;

            ConfigurationListenerProxy(IBinder remote) {
                this.remoteBinder = remote;
            }

            @Override
            public void setInterval(long duration) throws RemoteException {
                // Both Parcels come from a pool and are recycled in finally, even when transact or
                // readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.v3d.equalcore.inpc.aidl.agent.IConfigurationListener");
                    data.writeLong(duration);
                    remoteBinder.transact(1, data, reply, 0);
                    // readException rethrows an exception that the remote side wrote into the
                    // reply in place of writeNoException.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remoteBinder;
            }

            @Override
            public void onConfigurationChanged(ErrorInfo intent) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.v3d.equalcore.inpc.aidl.agent.IConfigurationListener");
                    ParcelHelper.writeParcelable(data, intent, 0);
                    remoteBinder.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void notifyReset() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.v3d.equalcore.inpc.aidl.agent.IConfigurationListener");
                    remoteBinder.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    public static abstract class ParcelHelper {
        static Object readParcelable(Parcel pcl, Parcelable.Creator creator) {
            return readNullableParcelable(pcl, creator);
        }

        static void writeParcelable(Parcel pcl, Parcelable obj, int flag) {
            writeNullableParcelable(pcl, obj, flag);
        }

        private static Object readNullableParcelable(Parcel pcl, Parcelable.Creator creator) {
            int i = pcl.readInt();
            return i != 0 ? creator.createFromParcel(pcl) : null;
        }

        /**
         * Writes 1 followed by the object, or 0 alone for null. readNullableParcelable mirrors
         * this and calls the creator only after a nonzero flag, so both sides must use these
         * helpers for the field.
         */
        private static void writeNullableParcelable(Parcel pcl, Parcelable obj, int flag) {
            if (obj != null) {
                pcl.writeInt(1);
                obj.writeToParcel(pcl, flag);
            } else {
                pcl.writeInt(0);
            }
        }
    }
}
