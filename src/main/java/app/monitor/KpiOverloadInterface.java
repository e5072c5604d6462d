/*
 * Binder interface that reads a KPI overload value for a namespace and a name. Stub.asInterface
 * turns an IBinder into a usable instance. When the binder lives in the same process, it returns
 * the local object. Otherwise it returns a Proxy, which marshals each call into a Parcel and sends
 * it through transact.
 */
package app.monitor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface KpiOverloadInterface extends IInterface {

    public static abstract class Stub extends Binder implements KpiOverloadInterface {

        private static class Proxy implements KpiOverloadInterface {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String getKpiOverload(String namespace, String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token, then namespace, then name must be written in the order the
                    // receiving side reads them.
                    data.writeInterfaceToken("com.v3d.equalcore.inpc.aidl.settings.IKpiOverloadInterface");
                    data.writeString(namespace);
                    data.writeString(name);
                    this.remote.transact(1, data, reply, 0);
                    // If the remote side wrote an exception into the reply, it is rethrown here
                    // before the result is read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public static KpiOverloadInterface asInterface(IBinder iBinder) {
            // A null binder gives a null interface, not a proxy.
            if (iBinder == null) {
                return null;
            }
            android.os.IInterface queryLocalInterface = iBinder.queryLocalInterface("com.v3d.equalcore.inpc.aidl.settings.IKpiOverloadInterface");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof KpiOverloadInterface)) {
                return new Proxy(iBinder);
            }
            return (KpiOverloadInterface) queryLocalInterface;
        }
    }

    String getKpiOverload(String namespace, String name) throws RemoteException;
}
