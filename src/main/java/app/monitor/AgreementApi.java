/*
 * Defines a six-operation cross-process API over Android Binder: Stub receives incoming
 * transactions and dispatches each one to the concrete implementation, and Proxy turns each local
 * call into a Parcel sent to a remote binder. Both sides share DESCRIPTOR and the TRANSACTION_
 * codes, so a call's code and argument layout must match on both ends. Every Proxy method writes
 * the interface token, then its int argument if it has one, sends the call and then reads the
 * reply. Stub writes the no-exception header first and then any result. Booleans travel as ints, 1
 * for true and 0 for false.
 */
package app.monitor;

import android.os.IInterface;
import android.os.RemoteException;

public interface AgreementApi extends IInterface
{
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements AgreementApi
    {
        /**
         * Proxy writes this value as the interface token and Stub checks it in onTransact, so both
         * must use the same string.
         */
        private static final java.lang.String DESCRIPTOR = "com.v3d.equalcore.inpc.aidl.agreement.IAgreementManagerApi";
        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in the same
            // process returns it, which lets asInterface skip the proxy.
            this.attachInterface(this, DESCRIPTOR);
        }
        /**
         * Cast an IBinder object into an AgreementApi interface,
         * generating a proxy if needed.
         */
        public static AgreementApi asInterface(android.os.IBinder obj)
        {
            // A null binder yields null rather than a proxy around nothing.
            if ((obj==null)) {
                return null;
            }
            // A non-null local interface means the implementation lives in this process, so calls
            // go to it directly with no parceling.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof AgreementApi))) {
                return ((AgreementApi)iin);
            }
            // Any other binder belongs to another process and gets wrapped so that its calls are
            // sent as transactions.
            return new Proxy(obj);
        }
        @Override public android.os.IBinder asBinder()
        {
            return this;
        }
        @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            java.lang.String descriptor = DESCRIPTOR;
            // Only codes in the user call range carry an interface token. System codes such as
            // INTERFACE_TRANSACTION arrive without one and would be rejected if checked.
            if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    // Answers a descriptor query with the interface name, with no no-exception
                    // header.
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_getAgreementCount:
                {
                    int _result = this.getAgreementCount();
                    // The header must come before the result because Proxy calls readException
                    // before readInt; swapping the two would misread the reply.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_isAgreementAccepted:
                {
                    int _arg0;
                    _arg0 = data.readInt();
                    boolean _result = this.isAgreementAccepted(_arg0);
                    reply.writeNoException();
                    // Any nonzero int is decoded as true on the Proxy side.
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_setAgreement:
                {
                    int _arg0;
                    _arg0 = data.readInt();
                    this.setAgreement(_arg0);
                    // Void calls still write the header so that the caller's readException
                    // succeeds.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAgreementStatus:
                {
                    int _result = this.getAgreementStatus();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_hasAgreement:
                {
                    int _arg0;
                    _arg0 = data.readInt();
                    boolean _result = this.hasAgreement(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_resetAgreement:
                {
                    int _arg0;
                    _arg0 = data.readInt();
                    this.resetAgreement(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default:
                {
                    // Codes outside the six handled here fall back to Binder's own handling of
                    // system transactions.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
        /**
         * Client-side half that runs in the caller's process and forwards each call to mRemote as
         * a synchronous transaction.
         */
        private static class Proxy implements AgreementApi
        {
            private android.os.IBinder mRemote;
            Proxy(android.os.IBinder remote)
            {
                // The binder is kept as given and is returned unchanged by asBinder.
                mRemote = remote;
            }
            @Override public android.os.IBinder asBinder()
            {
                return mRemote;
            }
            @Override public int getAgreementCount() throws android.os.RemoteException
            {
                // Parcels come from a pool, and the finally block returns both even when transact
                // or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    // The token goes first so that the receiving Stub's enforceInterface finds it.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes a two-way call that blocks until the remote side has replied.
                    mRemote.transact(Stub.TRANSACTION_getAgreementCount, _data, _reply, 0);
                    // Rethrows an exception that the remote implementation reported, before any
                    // result is read.
                    _reply.readException();
                    _result = _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public boolean isAgreementAccepted(int agreementId) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(agreementId);
                    mRemote.transact(Stub.TRANSACTION_isAgreementAccepted, _data, _reply, 0);
                    _reply.readException();
                    // The reply's 1 or 0 is turned back into a boolean; any nonzero value counts
                    // as true.
                    _result = (0!=_reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public void setAgreement(int agreementId) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(agreementId);
                    mRemote.transact(Stub.TRANSACTION_setAgreement, _data, _reply, 0);
                    // No result is read, but readException still surfaces remote failures for void
                    // calls.
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override public int getAgreementStatus() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getAgreementStatus, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public boolean hasAgreement(int agreementId) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(agreementId);
                    mRemote.transact(Stub.TRANSACTION_hasAgreement, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public void resetAgreement(int agreementId) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(agreementId);
                    mRemote.transact(Stub.TRANSACTION_resetAgreement, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
        /**
         * Codes are offsets 0 to 5 from FIRST_CALL_TRANSACTION. A peer built with different
         * offsets would send calls to the wrong method.
         */
        static final int TRANSACTION_getAgreementCount = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_isAgreementAccepted = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_setAgreement = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getAgreementStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_hasAgreement = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_resetAgreement = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    }

    /**
     * Through Proxy, each method can throw RemoteException when the remote process fails or dies
     * during the call.
     */
    public int getAgreementCount() throws RemoteException;

    public boolean isAgreementAccepted(int agreementId) throws RemoteException;

    public int getAgreementStatus() throws RemoteException;

    public boolean hasAgreement(int agreementId) throws RemoteException;

    public void setAgreement(int agreementId) throws RemoteException;

    public void resetAgreement(int agreementId) throws RemoteException;
}
