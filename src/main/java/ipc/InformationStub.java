/*
 * Carries InformationService calls across a Binder. A service subclasses this stub and implements
 * the three methods; a client wraps the service's binder with asInterface. The proxy writes the
 * interface token and the arguments into a parcel, sends them under a transaction code and reads
 * back the exception status and any result. On the service side, onTransact checks the token,
 * reads the arguments in the same order, calls the method and writes the reply. Both sides must
 * agree on the descriptor, the codes and the parcel layout, so a change on one side needs the same
 * change on the other.
 */
package ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.v3d.equalcore.external.manager.information.Information;

import java.util.List;

import app.monitor.InformationCompletionCallback;

/** Local-side IPC implementation stub of {@link InformationService}, with its proxy. */
public abstract class InformationStub extends Binder implements InformationService {

    private static final String DESCRIPTOR = "com.v3d.equalcore.inpc.aidl.information.IInformationManagerApi";

    /**
     * Codes count up from FIRST_CALL_TRANSACTION. Proxy and stub must share them, so inserting a
     * method shifts the codes after it.
     */
    static final int TRANSACTION_getInformations = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_updateInformation = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_setValueFromBundle = IBinder.FIRST_CALL_TRANSACTION + 2;

    public InformationStub() {
        // Registers this object under DESCRIPTOR, so that queryLocalInterface in asInterface finds
        // it for callers in the same process.
        attachInterface(this, DESCRIPTOR);
    }

    /** The local stub in this process, else a proxy of the remote binder; null for null. */
    public static InformationService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        // In the same process the stub itself is returned, and calls are plain method calls with
        // no parcel.
        if (iin instanceof InformationService) {
            return (InformationService) iin;
        }
        return new Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Only call codes carry the interface token. System codes such as INTERFACE_TRANSACTION
        // come without one, so checking those would reject them.
        if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
            data.enforceInterface(DESCRIPTOR);
        }
        switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_getInformations: {
                List<Information> result = getInformations();
                reply.writeNoException();
                reply.writeTypedList(result);
                return true;
            }
            case TRANSACTION_updateInformation:
                updateInformation(InformationCompletionCallback.InformationCompletionCallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case TRANSACTION_setValueFromBundle:
                // Reads the flag the proxy writes: 1 followed by the bundle, or 0 for a null
                // bundle.
                setValueFromBundle(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

    private static class Proxy implements InformationService {
        private final IBinder mRemote;

        Proxy(IBinder remote) {
            mRemote = remote;
        }

        @Override
        public IBinder asBinder() {
            return mRemote;
        }

        @Override
        public List<Information> getInformations() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                mRemote.transact(TRANSACTION_getInformations, data, reply, 0);
                // Rethrows, in the caller, an exception the service wrote into the reply, before
                // any result is read.
                reply.readException();
                return reply.createTypedArrayList(Information.CREATOR);
            } finally {
                // The parcels are recycled in finally, so they go back to the pool even when
                // transact throws.
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void updateInformation(InformationCompletionCallback callback) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeStrongBinder(callback == null ? null : callback.asBinder());
                mRemote.transact(TRANSACTION_updateInformation, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void setValueFromBundle(Bundle bundle) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                if (bundle != null) {
                    data.writeInt(1);
                    bundle.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                mRemote.transact(TRANSACTION_setValueFromBundle, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
