/*
 * Defines a Binder listener that receives LogRecord events and a success signal across processes.
 * asInterface returns the local object for a binder in the same process and otherwise wraps the
 * binder in a proxy. The proxy marshals each call into a Parcel, sends it with transact and waits
 * for the reply, then rethrows any exception the remote side wrote back.
 */
package app.monitor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import debuglog.LogRecord;

/**
 * AIDL listener receiving {@link LogRecord} events.
 */
public interface LogListener extends IInterface
{
    /**
     * Send {@link LogRecord} to the listener.
     */
    void onEvent(LogRecord record) throws RemoteException;

    void onSuccess() throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class LogListenerStub extends Binder implements LogListener
    {
        /**
         * A null binder gives null; a binder whose local interface for the descriptor is a
         * LogListener is returned directly, with no IPC.
         */
        public static LogListener asInterface(IBinder obj)
        {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.v3d.equalcore.inpc.aidl.debug.ILogListener");
            if (iin != null && (iin instanceof LogListener)) {
                return ((LogListener) iin);
            }
            return new LogListenerProxy(obj);
        }

        private static class LogListenerProxy implements LogListener
        {

            private IBinder mRemote;

            LogListenerProxy(IBinder iBinder)
            {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder()
            {
                return mRemote;
            }

            @Override
            public void onEvent(LogRecord record) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must match the descriptor the receiving stub checks; code 2
                    // identifies onEvent, and flag 0 makes the call wait for the reply.
                    _data.writeInterfaceToken("com.v3d.equalcore.inpc.aidl.debug.ILogListener");
                    ParcelHelper.writeParcelable(_data, record, 0);
                    mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onSuccess() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.v3d.equalcore.inpc.aidl.debug.ILogListener");
                    // Code 1 identifies onSuccess; no payload follows the interface token.
                    mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    abstract class ParcelHelper
    {
        static void writeParcelable(Parcel out, Parcelable p, int flags)
        {
            writeParcelableOrNull(out, p, flags);
        }

        /**
         * Writes an int marker before the payload: 1 followed by the record's own parcel data, or
         * 0 alone for null, so the reader can tell a null record apart.
         */
        private static void writeParcelableOrNull(Parcel out, Parcelable p, int flags)
        {
            if (p != null) {
                out.writeInt(1);
                p.writeToParcel(out, flags);
            } else {
                out.writeInt(0);
            }
        }
    }

}
