/*
 * Binder contract with two calls, isOn and setOn, each answering a boolean. Stub.onTransact checks
 * the interface token on call transactions, runs the method, then writes no-exception followed by
 * the boolean as an int. Proxy writes the token and, for setOn, the argument, makes a blocking
 * transact and reads the reply in the same order. Both processes must use the same DESCRIPTOR and
 * the same transaction codes, which are FIRST_CALL_TRANSACTION and the code after it.
 */
package app.monitor;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the agent's monitoring switch (MonitoringBinder serves it under
 * "MONITORING_MANAGER", vallelix.FlagService binds it), in AgreementApi's form: whether the user
 * lets the agent collect, and the switch, which answers whether it changed anything.
 */
public interface MonitoringApi extends IInterface
{
    public static abstract class Stub extends android.os.Binder implements MonitoringApi
    {
        /**
         * enforceInterface throws a SecurityException when the caller's token differs from this
         * value.
         */
        private static final String DESCRIPTOR = "app.monitor.MonitoringApi";
        static final int TRANSACTION_isOn = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_setOn = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static MonitoringApi asInterface(IBinder obj)
        {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // In the same process queryLocalInterface returns the stub itself, so calls skip
            // parceling.
            if (iin instanceof MonitoringApi) {
                return (MonitoringApi) iin;
            }
            return new Proxy(obj);
        }

        @Override public IBinder asBinder()
        {
            return this;
        }

        @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            // Only call codes carry a token; system codes such as INTERFACE_TRANSACTION send none.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code)
            {
                // Answers a caller asking for the binder's interface name.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_isOn:
                {
                    boolean _result = this.isOn();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setOn:
                {
                    // The argument is read as an int, and any nonzero value means true; for
                    // example, 1 switches on and 0 switches off.
                    boolean _result = this.setOn(data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                // Unknown codes go to Binder's default handling.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements MonitoringApi
        {
            private final IBinder mRemote;

            Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            @Override public IBinder asBinder()
            {
                return mRemote;
            }

            @Override public boolean isOn() throws RemoteException
            {
                return call(TRANSACTION_isOn, null);
            }

            @Override public boolean setOn(boolean on) throws RemoteException
            {
                return call(TRANSACTION_setOn, on);
            }

            /**
             * A null argument writes no payload, so isOn sends only the token; flags 0 make the
             * call wait for the reply.
             */
            private boolean call(int code, Boolean argument) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (argument != null) {
                        _data.writeInt(argument ? 1 : 0);
                    }
                    mRemote.transact(code, _data, _reply, 0);
                    // Rethrows an exception the remote side reported before the result int is
                    // read.
                    _reply.readException();
                    return _reply.readInt() != 0;
                }
                finally {
                    // Recycled in finally, so both pooled parcels are returned even when transact
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    public boolean isOn() throws RemoteException;

    public boolean setOn(boolean on) throws RemoteException;
}
