/*
 * Gives the agent's kernel a binder interface that works both in its own process and across
 * processes. A caller wraps a binder with Stub.asInterface and gets either the stub itself or a
 * Proxy. Each Proxy method writes the interface token and its arguments into a parcel, sends them
 * under its transaction code, checks the reply for an exception and then reads the result. On the
 * serving side, Stub.onTransact reads the same arguments in the same order and calls the
 * implementation's method. It then writes a no-exception marker followed by the result. Both sides
 * share the descriptor and the transaction codes, so any change to argument order or codes must be
 * made on both at once.
 */
package app.monitor;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder contract of the agent's kernel (ServiceProxyBinder serves it over KernelApi): init, start, stop, release and
 * status, with the kernel's life events sent back to a CoreLifecycleCallbacks binder.
 */
public interface ProxyStub extends IInterface
{
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements ProxyStub
    {
        /**
         * The token that each proxy call writes first and that the stub checks with
         * enforceInterface. It is also the key under which the stub registers itself for
         * queryLocalInterface, so both processes must use the same string.
         */
        private static final java.lang.String DESCRIPTOR = "com.v3d.equalcore.inpc.aidl.IServiceProxy";
        /**
         * Registering the stub as the local interface lets asInterface in the same process return
         * this object instead of building a Proxy.
         */
        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }
        /**
         * Returns null for a null binder. A binder whose local interface is a ProxyStub is
         * returned as it is, so calls stay in-process without parcels. Any other binder is wrapped
         * in a Proxy that marshals each call.
         */
        public static ProxyStub asInterface(android.os.IBinder obj)
        {
            if ((obj==null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof ProxyStub))) {
                return ((ProxyStub)iin);
            }
            return new Proxy(obj);
        }
        @Override public android.os.IBinder asBinder()
        {
            return this;
        }
        /**
         * Decodes one incoming call, runs the matching method of the implementation and writes the
         * reply. Codes it does not know go to the Binder superclass.
         */
        @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            java.lang.String descriptor = DESCRIPTOR;
            // Only application call codes carry the interface token. System codes such as
            // INTERFACE_TRANSACTION fall outside this range and are answered without the check.
            if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code)
            {
                // Answers a caller that asks which contract this binder serves, by writing the
                // descriptor back.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_initKernel:
                {
                    // The callbacks binder is turned back into a CoreLifecycleCallbacks through
                    // that interface's own asInterface, so a null binder gives a null callbacks
                    // argument.
                    CoreLifecycleCallbacks _arg0 = app.monitor.CoreLifecycleCallbacks.Stub.asInterface(data.readStrongBinder());
                    this.initKernel(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_initForeground:
                {
                    CoreLifecycleCallbacks _arg0 = app.monitor.CoreLifecycleCallbacks.Stub.asInterface(data.readStrongBinder());
                    // The notification comes after an int flag: 0 means it was null, and any other
                    // value means a parcelled Notification follows. This mirrors how the proxy
                    // writes it.
                    android.app.Notification _arg1 = ((0!=data.readInt())?(android.app.Notification.CREATOR.createFromParcel(data)):(null));
                    this.initForeground(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_release:
                {
                    this.release();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_start:
                {
                    // The boolean result travels as an int, 1 or 0, and it follows the
                    // no-exception marker, which the proxy reads first.
                    boolean _result = this.start();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_getStatus:
                {
                    int _result = this.getStatus();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_stop:
                {
                    boolean _result = this.stop();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_addListener:
                {
                    // Arguments are read in the order the proxy writes them, the string first and
                    // then the listener binder. Swapping them would misread the parcel.
                    String _arg0 = data.readString();
                    EqualIdListener _arg1 = app.monitor.EqualIdListener.Stub.asInterface(data.readStrongBinder());
                    this.addListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                default:
                {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
        /**
         * Client side of a binder in another process. Each interface method becomes a parcel
         * transaction on mRemote.
         */
        private static class Proxy implements ProxyStub
        {
            private android.os.IBinder mRemote;
            Proxy(android.os.IBinder remote)
            {
                mRemote = remote;
            }
            @Override public android.os.IBinder asBinder()
            {
                return mRemote;
            }
            @Override public void initKernel(CoreLifecycleCallbacks callbacks) throws android.os.RemoteException
            {
                // Both parcels come from the platform pool and are recycled in the finally block,
                // even when transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((callbacks!=null))?(callbacks.asBinder()):(null)));
                    // Flags 0 make this a two-way call, so the calling thread blocks until the
                    // remote side has written its reply.
                    mRemote.transact(Stub.TRANSACTION_initKernel, _data, _reply, 0);
                    // Rethrows an exception that the remote side wrote into the reply. For methods
                    // with a result this happens before the result is read, because the marker
                    // comes first.
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override public void initForeground(CoreLifecycleCallbacks callbacks, android.app.Notification notification) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((callbacks!=null))?(callbacks.asBinder()):(null)));
                    // Writes the flag the stub checks before reading the notification: 0 for null,
                    // otherwise 1 followed by the notification's parcelled form.
                    if ((notification!=null)) { _data.writeInt(1); notification.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    mRemote.transact(Stub.TRANSACTION_initForeground, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override public void release() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_release, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override public boolean start() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_start, _data, _reply, 0);
                    _reply.readException();
                    // Any non-zero int reads as true, which matches the stub writing 1 for true.
                    _result = (0!=_reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public int getStatus() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getStatus, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public boolean stop() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_stop, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public void addListener(String fragment, EqualIdListener listener) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(fragment);
                    _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
                    mRemote.transact(Stub.TRANSACTION_addListener, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
        /**
         * Call codes are offsets from FIRST_CALL_TRANSACTION, from 0 for initKernel to 6 for
         * addListener. The stub and the proxy use these same constants, and a peer in another
         * process must number the calls the same way.
         */
        static final int TRANSACTION_initKernel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_initForeground = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_release = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_start = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_stop = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_addListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    }

    /**
     * The callbacks binder, which may be null, is the channel through which the kernel sends its
     * life events back.
     */
    public void initKernel(CoreLifecycleCallbacks callbacks) throws RemoteException;

    /**
     * The notification may be null. It is then sent as a 0 flag with no parcelled body.
     */
    public void initForeground(CoreLifecycleCallbacks callbacks, android.app.Notification notification) throws RemoteException;

    public void release() throws RemoteException;

    public boolean start() throws RemoteException;

    public int getStatus() throws RemoteException;

    public boolean stop() throws RemoteException;

    public void addListener(String fragment, EqualIdListener listener) throws RemoteException;

}
