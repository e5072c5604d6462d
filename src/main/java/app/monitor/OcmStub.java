/*
 * Carries five scenario calls across processes with the Android Binder. A caller gets an OcmStub
 * from asInterface, whose Proxy writes the interface token and arguments into a Parcel and sends
 * one transaction code. On the serving side, Stub.onTransact checks the token, reads the arguments
 * in the same order, calls its own implementation and writes the result or exception back. Both
 * sides must agree on DESCRIPTOR, the codes and the argument order.
 */
package app.monitor;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the agent's scenarios that the user starts (OcmBinder serves it under
 * "ONCLICK_MANAGER", OcmManager binds it), in MonitoringApi's form: the scenarios configured, whether
 * one runs, its stop, its start with a RemoteCallback that hears it, and a delegated step's KPI
 * (its bundle) handed back to its scenario. A mode is a SessionMode's ordinal.
 */
public interface OcmStub extends IInterface
{
    public static abstract class Stub extends android.os.Binder implements OcmStub
    {
        /**
         * Written as the interface token by every Proxy call and checked by enforceInterface on
         * receipt; a token that differs makes the call fail instead of being dispatched.
         */
        private static final String DESCRIPTOR = "app.monitor.OcmStub";
        /**
         * Each method's code is its offset from FIRST_CALL_TRANSACTION, used by both Proxy and
         * onTransact, so adding or reordering a method shifts calls unless both sides change
         * together.
         */
        static final int TRANSACTION_listScenarios = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_queryRunning = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_queryStop = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_startScenario = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_delegateTask = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder from the same process answers queryLocalInterface with the Stub itself, which
         * is used directly with no parcelling; any other binder is wrapped in a Proxy. A null
         * binder gives null.
         */
        public static OcmStub asInterface(IBinder obj)
        {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof OcmStub) {
                return (OcmStub) iin;
            }
            return new Proxy(obj);
        }

        @Override public IBinder asBinder()
        {
            return this;
        }

        @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            // Only real method codes carry a token. INTERFACE_TRANSACTION lies outside this range,
            // so it is answered with the descriptor without checking one.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_listScenarios:
                {
                    ScriptEnvelope[] _result = this.listScenarios();
                    reply.writeNoException();
                    reply.writeTypedArray(_result, 0);
                    return true;
                }
                case TRANSACTION_queryRunning:
                {
                    // Arguments are read in the order Proxy writes them, id then mode; a boolean
                    // result goes back as 1 or 0.
                    boolean _result = this.queryRunning(data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_queryStop:
                {
                    boolean _result = this.queryStop(data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_startScenario:
                {
                    this.startScenario(data.readInt(), data.readInt(),
                            RemoteCallback.RemoteCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_delegateTask:
                {
                    // The bundle is read with the implementation's class loader so that serialized
                    // classes inside it can be resolved.
                    this.delegateTask(data.readInt(), data.readBundle(getClass().getClassLoader()));
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes not listed here go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements OcmStub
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

            @Override public ScriptEnvelope[] listScenarios() throws RemoteException
            {
                // The reply array is rebuilt with ScriptEnvelope.CREATOR, and the reply parcel is
                // recycled even if that fails.
                Parcel _reply = send(TRANSACTION_listScenarios, arguments());
                try {
                    return _reply.createTypedArray(ScriptEnvelope.CREATOR);
                }
                finally {
                    _reply.recycle();
                }
            }

            @Override public boolean queryRunning(int id, int mode) throws RemoteException
            {
                return answer(TRANSACTION_queryRunning, id, mode);
            }

            @Override public boolean queryStop(int id, int mode) throws RemoteException
            {
                return answer(TRANSACTION_queryStop, id, mode);
            }

            @Override public void startScenario(int id, int mode, RemoteCallback callback) throws RemoteException
            {
                Parcel _data = arguments();
                _data.writeInt(id);
                _data.writeInt(mode);
                // A null callback is sent as a null binder rather than causing a
                // NullPointerException here.
                _data.writeStrongBinder(callback == null ? null : callback.asBinder());
                send(TRANSACTION_startScenario, _data).recycle();
            }

            @Override public void delegateTask(int id, Bundle kpi) throws RemoteException
            {
                Parcel _data = arguments();
                _data.writeInt(id);
                _data.writeBundle(kpi);
                send(TRANSACTION_delegateTask, _data).recycle();
            }

            /**
             * Shared by queryRunning and queryStop, which differ only in code; any nonzero int in
             * the reply counts as true.
             */
            private boolean answer(int code, int id, int mode) throws RemoteException
            {
                Parcel _data = arguments();
                _data.writeInt(id);
                _data.writeInt(mode);
                Parcel _reply = send(code, _data);
                try {
                    return _reply.readInt() != 0;
                }
                finally {
                    _reply.recycle();
                }
            }

            private static Parcel arguments()
            {
                // The token must come first, ahead of any argument, because onTransact checks it
                // before reading them.
                Parcel _data = Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                return _data;
            }

            /** Sends the call (its data recycled here); the reply is the caller's to read and recycle. */
            private Parcel send(int code, Parcel data) throws RemoteException
            {
                Parcel _reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, _reply, 0);
                    // Rethrows here an exception the serving side wrote into the reply; a reply
                    // written with writeNoException passes through.
                    _reply.readException();
                    return _reply;
                }
                catch (RemoteException | RuntimeException e) {
                    // On failure the reply is recycled here because the caller never receives it;
                    // the data parcel is recycled in every case by the finally block.
                    _reply.recycle();
                    throw e;
                }
                finally {
                    data.recycle();
                }
            }
        }
    }

    public ScriptEnvelope[] listScenarios() throws RemoteException;

    public boolean queryRunning(int id, int mode) throws RemoteException;

    public boolean queryStop(int id, int mode) throws RemoteException;

    public void startScenario(int id, int mode, RemoteCallback callback) throws RemoteException;

    public void delegateTask(int id, Bundle kpi) throws RemoteException;
}
