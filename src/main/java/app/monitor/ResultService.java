/*
 * Defines a results-manager binder interface and the plumbing that carries it across processes. A
 * Stub subclass serves the calls. asInterface gives a caller either that object directly or a
 * Proxy that writes each call's arguments with typed parcel writes under a fixed transaction code.
 * The Stub reads them back with matching typed reads in the same order, runs the method, and
 * writes an exception header followed by any return value. Codes, argument order and types must
 * match on both sides, since the parcel carries no names.
 */
package app.monitor;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder contract of the agent's results manager (ResultsService serves it, ResultManagerService is its client): result
 * counters and the events they count, as ProbeSource ordinals and KpiType values.
 */
public interface ResultService extends IInterface
{
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements ResultService
    {
        /**
         * Token written first by every proxy call and checked by onTransact; both sides must use
         * the same string or enforceInterface rejects the call.
         */
        private static final java.lang.String DESCRIPTOR = "com.v3d.equalcore.inpc.aidl.results.IResultManagerApi";
        public Stub()
        {
            // Registering under DESCRIPTOR lets a caller in the same process get this object back
            // from queryLocalInterface.
            this.attachInterface(this, DESCRIPTOR);
        }
        public static ResultService asInterface(android.os.IBinder obj)
        {
            // A null binder yields null rather than a proxy.
            if ((obj==null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Same-process case: the local object is used directly, so calls run without
            // parcelling and its exceptions reach the caller as thrown.
            if (((iin!=null)&&(iin instanceof ResultService))) {
                return ((ResultService)iin);
            }
            // Cross-process case: every call becomes a transact on the remote binder.
            return new Proxy(obj);
        }
        @Override public android.os.IBinder asBinder()
        {
            return this;
        }
        @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            java.lang.String descriptor = DESCRIPTOR;
            // Only call codes carry the token; INTERFACE_TRANSACTION and other system codes fall
            // outside this range and skip the check.
            if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    // Answers the descriptor query; no exception header is written for this code.
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_setCount:
                {
                    // Reads the single int that the proxy's setCount wrote.
                    int _arg0 = data.readInt();
                    this.setCount(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getLastValue:
                {
                    // Getters read no arguments; the reply holds the exception header, then the
                    // int, which the proxy reads in that order.
                    int _result = this.getLastValue();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_addEvents:
                {
                    int _arg0 = data.readInt();
                    // createIntArray reads the length and then the elements as writeIntArray wrote
                    // them; a null array sent by the proxy comes back as null.
                    int[] _arg1 = data.createIntArray();
                    this.addEvents(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setTotal:
                {
                    int _arg0 = data.readInt();
                    this.setTotal(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_hasEvent:
                {
                    int _arg0 = data.readInt();
                    // Type first, then event, matching hasEvent's parameter order; swapping the
                    // reads would test the wrong pair.
                    int _arg1 = data.readInt();
                    boolean _result = this.hasEvent(_arg0, _arg1);
                    reply.writeNoException();
                    // Booleans travel as an int, 1 for true and 0 for false.
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_setLastDate:
                {
                    // Read as a long to match the proxy's writeLong; an int read would return only
                    // part of the value.
                    long _arg0 = data.readLong();
                    this.setLastDate(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getTotal:
                {
                    int _result = this.getTotal();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_clearAll:
                {
                    // Carries no arguments; the parcel holds only the token.
                    this.clearAll();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clearSlot:
                {
                    int _arg0 = data.readInt();
                    // One int, the slot type, which this case passes straight to clearSlot.
                    this.clearSlot(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isSlotUsed:
                {
                    int _arg0 = data.readInt();
                    // Same layout as hasEvent's reply: header, then 1 or 0.
                    boolean _result = this.isSlotUsed(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_removeEvent:
                {
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    // Same two-int layout as hasEvent, but no result follows the header.
                    this.removeEvent(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setLastValue:
                {
                    int _arg0 = data.readInt();
                    this.setLastValue(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_recordEvent:
                {
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    // Three values in order: type, event, then the time as a long.
                    long _arg2 = data.readLong();
                    this.recordEvent(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCount:
                {
                    int _result = this.getCount();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                default:
                {
                    // Codes this interface does not define fall through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
        /**
         * Client side: each method obtains two parcels, writes the token and its arguments,
         * transacts and reads the reply, then recycles both parcels in finally.
         */
        private static class Proxy implements ResultService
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
            @Override public void setCount(int value) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    // Token first, since onTransact enforces it before reading anything else.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(value);
                    // Flags 0 makes the call blocking: it returns only after the remote method has
                    // run.
                    mRemote.transact(Stub.TRANSACTION_setCount, _data, _reply, 0);
                    // Rethrows any exception the remote side wrote into the reply header.
                    _reply.readException();
                }
                finally {
                    // Recycled in finally so the pooled parcels go back even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override public int getLastValue() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getLastValue, _data, _reply, 0);
                    _reply.readException();
                    // Read only after readException, matching the order the stub writes the reply.
                    _result = _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public void addEvents(int type, int[] events) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    // Writes the length and then the elements; a null array is written as a
                    // negative length, which onTransact's createIntArray turns back into null.
                    _data.writeIntArray(events);
                    mRemote.transact(Stub.TRANSACTION_addEvents, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override public void setTotal(int value) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(value);
                    mRemote.transact(Stub.TRANSACTION_setTotal, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override public boolean hasEvent(int type, int event) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeInt(event);
                    // Both ints are written before the transact, in the order the stub reads them.
                    mRemote.transact(Stub.TRANSACTION_hasEvent, _data, _reply, 0);
                    _reply.readException();
                    // Any non-zero int counts as true, mirroring the stub's 1 or 0.
                    _result = (0!=_reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public void setLastDate(long date) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The date is written as a long, eight bytes, which the stub reads with
                    // readLong.
                    _data.writeLong(date);
                    mRemote.transact(Stub.TRANSACTION_setLastDate, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override public int getTotal() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getTotal, _data, _reply, 0);
                    _reply.readException();
                    // The total comes back as the reply's only int after the header.
                    _result = _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public void clearAll() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is sent; the reply holds just the exception header.
                    mRemote.transact(Stub.TRANSACTION_clearAll, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override public void clearSlot(int type) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The slot type is the only argument.
                    _data.writeInt(type);
                    mRemote.transact(Stub.TRANSACTION_clearSlot, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override public boolean isSlotUsed(int type) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    mRemote.transact(Stub.TRANSACTION_isSlotUsed, _data, _reply, 0);
                    _reply.readException();
                    // Non-zero means the slot is reported as used.
                    _result = (0!=_reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public void removeEvent(int type, int event) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeInt(event);
                    // Same arguments as hasEvent, but the reply carries no result.
                    mRemote.transact(Stub.TRANSACTION_removeEvent, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override public void setLastValue(int value) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends one int, which the stub reads before it calls setLastValue.
                    _data.writeInt(value);
                    mRemote.transact(Stub.TRANSACTION_setLastValue, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override public void recordEvent(int type, int event, long timeInMillis) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeInt(event);
                    // The time goes last and as a long, matching the stub's recordEvent case.
                    _data.writeLong(timeInMillis);
                    mRemote.transact(Stub.TRANSACTION_recordEvent, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override public int getCount() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCount, _data, _reply, 0);
                    _reply.readException();
                    // Read after the header, like the other getters.
                    _result = _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
        /**
         * Codes numbered in sequence from FIRST_CALL_TRANSACTION; the proxy and the stub share
         * them, so renumbering one sends calls from an older peer to a different method.
         */
        static final int TRANSACTION_setCount = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getLastValue = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_addEvents = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_setTotal = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_hasEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_setLastDate = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_getTotal = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_clearAll = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_clearSlot = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_isSlotUsed = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_removeEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_setLastValue = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_recordEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_getCount = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
    }

    public void setCount(int value) throws RemoteException;

    public int getLastValue() throws RemoteException;

    /**
     * The array may be null; it travels as a negative length and arrives as null.
     */
    public void addEvents(int type, int[] events) throws RemoteException;

    public void setTotal(int value) throws RemoteException;

    public boolean hasEvent(int type, int event) throws RemoteException;

    public void setLastDate(long date) throws RemoteException;

    public int getTotal() throws RemoteException;

    public void clearAll() throws RemoteException;

    public void clearSlot(int type) throws RemoteException;

    public boolean isSlotUsed(int type) throws RemoteException;

    public void removeEvent(int type, int event) throws RemoteException;

    public void setLastValue(int value) throws RemoteException;

    /**
     * The time is sent as a long, in milliseconds as the parameter name has it.
     */
    public void recordEvent(int type, int event, long timeInMillis) throws RemoteException;

    public int getCount() throws RemoteException;

}
