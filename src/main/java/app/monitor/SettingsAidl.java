/*
 * Defines a Binder interface of twelve calls and its two sides. Stub receives transactions and
 * sends each to its own implementation by transaction code. Proxy packs each call into a Parcel
 * and sends it through a remote IBinder. asInterface chooses between them: a binder that lives in
 * this process with Stub's descriptor attached is returned as is, and any other binder is wrapped
 * in a Proxy. Each request carries the descriptor token first and then its arguments in a fixed
 * order, which onTransact reads back in that same order, so both sides must agree on codes and
 * order. Booleans travel as the ints 1 or 0.
 */
package app.monitor;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder contract of the agent's settings manager (SettingsBinder serves it, AgentSettingsManager is its client). A KPI
 * overload travels as its KpiOverloadInterface binder.
 */
public interface SettingsAidl extends IInterface
{
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements SettingsAidl
    {
        /**
         * Identifies the interface on both sides. attachInterface registers it,
         * queryLocalInterface looks it up, Proxy writes it as every request's token, and
         * enforceInterface checks it on arrival. Changing it on one side only makes every call
         * from the other side fail that check.
         */
        private static final java.lang.String DESCRIPTOR = "com.v3d.equalcore.inpc.aidl.settings.IAgentSettingsManagerApi";
        public Stub()
        {
            // Binds this object to the descriptor, so queryLocalInterface on it returns this
            // object in the same process and asInterface can skip the Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }
        public static SettingsAidl asInterface(android.os.IBinder obj)
        {
            // A null binder gives a null interface, so callers must check the result before use.
            if ((obj==null)) {
                return null;
            }
            // queryLocalInterface gives non-null only for a binder object in this process that
            // attached this descriptor; the instanceof test then guards the cast.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof SettingsAidl))) {
                return ((SettingsAidl)iin);
            }
            // Any other binder is remote, so every call through the returned Proxy crosses
            // processes and may throw RemoteException.
            return new Proxy(obj);
        }
        @Override public android.os.IBinder asBinder()
        {
            return this;
        }
        /**
         * Runs for each incoming transaction, reading arguments in exactly the order the matching
         * Proxy method wrote them. It returns true for every code it handles.
         */
        @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            java.lang.String descriptor = DESCRIPTOR;
            // Only user call codes carry the descriptor token, so only those are checked. System
            // codes such as INTERFACE_TRANSACTION arrive without one and would fail
            // enforceInterface, which rejects a parcel whose token differs from the descriptor.
            if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code)
            {
                // Answers an interface query with the descriptor, so a caller holding only an
                // IBinder can learn which interface it serves.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_getStringValue:
                {
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    String _result = this.getStringValue(_arg0, _arg1);
                    // Every reply starts with this no-exception header, which Proxy's
                    // readException consumes before reading the result.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_hasIntValue:
                {
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    boolean _result = this.hasIntValue(_arg0, _arg1);
                    reply.writeNoException();
                    // A boolean goes back as 1 or 0; the Proxy treats any nonzero int as true.
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_hasSubscription:
                {
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    boolean _result = this.hasSubscription(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                // This code calls the one-argument hasSubscription overload. A parcel carries no
                // method signature, so each overload needs its own code.
                case TRANSACTION_hasSubscriptionWithoutVersion:
                {
                    String _arg0 = data.readString();
                    boolean _result = this.hasSubscription(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_hasTriple:
                {
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    boolean _result = this.hasTriple(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_isReady:
                {
                    boolean _result = this.isReady();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_putOptionWithoutIndex:
                {
                    String _arg0 = data.readString();
                    // readStrongBinder gives a bare IBinder, and
                    // KpiOverloadInterface.Stub.asInterface turns it back into a
                    // KpiOverloadInterface before the implementation sees it.
                    KpiOverloadInterface _arg1 = app.monitor.KpiOverloadInterface.Stub.asInterface(data.readStrongBinder());
                    // The flag is read after the binder, matching the order in which putOption's
                    // Proxy writes key, binder and flag.
                    boolean _arg2 = (0!=data.readInt());
                    boolean _result = this.putOption(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_putSubscriptionWithoutVersion:
                {
                    String _arg0 = data.readString();
                    boolean _result = this.putSubscription(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_putSubscription:
                {
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    boolean _result = this.putSubscription(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                // setEnabled returns nothing, so its reply holds only the no-exception header and
                // the Proxy reads nothing further.
                case TRANSACTION_setEnabled:
                {
                    boolean _arg0 = (0!=data.readInt());
                    this.setEnabled(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isEnabled:
                {
                    boolean _result = this.isEnabled();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                // The four-argument putOption reads index last, after flag. Reordering these reads
                // without changing the Proxy would swap the meaning of the two ints on the wire.
                case TRANSACTION_putOption:
                {
                    String _arg0 = data.readString();
                    KpiOverloadInterface _arg1 = app.monitor.KpiOverloadInterface.Stub.asInterface(data.readStrongBinder());
                    boolean _arg2 = (0!=data.readInt());
                    int _arg3 = data.readInt();
                    boolean _result = this.putOption(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                // Codes not listed above go to Binder.onTransact, which handles the remaining
                // system transactions and returns false for anything else.
                default:
                {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
        /**
         * Client side: it holds only the remote binder. Each method obtains two Parcels, writes
         * the token and arguments, calls transact, reads the reply and recycles both Parcels.
         */
        private static class Proxy implements SettingsAidl
        {
            private android.os.IBinder mRemote;
            Proxy(android.os.IBinder remote)
            {
                mRemote = remote;
            }
            @Override public android.os.IBinder asBinder()
            {
                // Returns the remote binder itself, so passing this proxy on in another Parcel
                // sends the original binder rather than a wrapper.
                return mRemote;
            }
            @Override public String getStringValue(String netKey, int severity) throws android.os.RemoteException
            {
                // Both Parcels come from the pool returned by obtain; the finally block returns
                // them even when transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(netKey);
                    _data.writeInt(severity);
                    // Flags 0 make the call synchronous: this thread blocks until the server's
                    // onTransact has filled the reply.
                    mRemote.transact(Stub.TRANSACTION_getStringValue, _data, _reply, 0);
                    // Rethrows here any exception the server wrote into the reply. The result is
                    // read only when the header reports none.
                    _reply.readException();
                    // readString returns the server's string unchanged, including null if the
                    // server returned null.
                    _result = _reply.readString();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public boolean hasIntValue(String netKey, int valIndex) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(netKey);
                    _data.writeInt(valIndex);
                    mRemote.transact(Stub.TRANSACTION_hasIntValue, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public boolean hasSubscription(String valueKey, int version) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(valueKey);
                    _data.writeInt(version);
                    mRemote.transact(Stub.TRANSACTION_hasSubscription, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            /**
             * Sends only one string, under the code for the versionless overload, so the server
             * runs its one-argument hasSubscription.
             */
            @Override public boolean hasSubscription(String limit) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(limit);
                    mRemote.transact(Stub.TRANSACTION_hasSubscriptionWithoutVersion, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            /**
             * Writes two strings around one int. The server reads string, int, string, so this
             * order cannot change on one side alone.
             */
            @Override public boolean hasTriple(String analysisKey, int format, String sparse) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(analysisKey);
                    _data.writeInt(format);
                    _data.writeString(sparse);
                    mRemote.transact(Stub.TRANSACTION_hasTriple, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            /**
             * Sends only the token, since the call takes no arguments, and reads the readiness
             * boolean from the reply.
             */
            @Override public boolean isReady() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isReady, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public boolean putOption(String key, KpiOverloadInterface overload, boolean flag) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    // A null overload is sent as a null binder. A non-null one is sent through
                    // asBinder, so the server gets a live binder it can call back rather than a
                    // copy.
                    _data.writeStrongBinder((((overload!=null))?(overload.asBinder()):(null)));
                    _data.writeInt(((flag)?(1):(0)));
                    // This overload has no index and uses the putOptionWithoutIndex code, keeping
                    // it apart from the four-argument putOption.
                    mRemote.transact(Stub.TRANSACTION_putOptionWithoutIndex, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public boolean putSubscription(String key) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    // The versionless putSubscription writes only the key and uses its own code,
                    // so the server does not expect an int after it.
                    mRemote.transact(Stub.TRANSACTION_putSubscriptionWithoutVersion, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public boolean putSubscription(String valueKey, int version) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(valueKey);
                    _data.writeInt(version);
                    mRemote.transact(Stub.TRANSACTION_putSubscription, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            /**
             * Although nothing comes back, the call still blocks for the reply, so a server-side
             * exception reaches the caller through readException.
             */
            @Override public void setEnabled(boolean extra) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((extra)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_setEnabled, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * Reads the enabled state that setEnabled last set on the server side; it sends no
             * arguments.
             */
            @Override public boolean isEnabled() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isEnabled, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public boolean putOption(String key, KpiOverloadInterface overload, boolean flag, int index) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    _data.writeStrongBinder((((overload!=null))?(overload.asBinder()):(null)));
                    _data.writeInt(((flag)?(1):(0)));
                    // Index is written last, after the flag, matching the order in which
                    // onTransact reads the four-argument putOption.
                    _data.writeInt(index);
                    mRemote.transact(Stub.TRANSACTION_putOption, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
        /**
         * Each method's code is a fixed offset from FIRST_CALL_TRANSACTION, and both Stub and
         * Proxy use these constants. A client and server that number them differently would run
         * the wrong method on each call.
         */
        static final int TRANSACTION_getStringValue = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_hasIntValue = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_hasSubscription = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_hasSubscriptionWithoutVersion = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_hasTriple = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_isReady = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_putOptionWithoutIndex = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_putSubscriptionWithoutVersion = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_putSubscription = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_setEnabled = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_isEnabled = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
        /**
         * The highest offset used is 11, so all twelve codes lie inside the user call range that
         * onTransact checks against the descriptor.
         */
        static final int TRANSACTION_putOption = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    }

    /**
     * Proxy and Stub both pass netKey before severity.
     */
    public String getStringValue(String netKey, int severity) throws RemoteException;

    public boolean hasIntValue(String netKey, int valIndex) throws RemoteException;

    public boolean hasSubscription(String valueKey, int version) throws RemoteException;

    /**
     * Versionless form of hasSubscription, sent under its own code.
     */
    public boolean hasSubscription(String limit) throws RemoteException;

    public boolean hasTriple(String analysisKey, int format, String sparse) throws RemoteException;

    public boolean isReady() throws RemoteException;

    /**
     * Three-argument form, sent without an index under its own code.
     */
    public boolean putOption(String key, KpiOverloadInterface overload, boolean flag) throws RemoteException;

    public boolean putSubscription(String key) throws RemoteException;

    public boolean putSubscription(String valueKey, int version) throws RemoteException;

    /**
     * Returns nothing; only a thrown exception tells the caller that the call failed.
     */
    public void setEnabled(boolean extra) throws RemoteException;

    public boolean isEnabled() throws RemoteException;

    public boolean putOption(String key, KpiOverloadInterface overload, boolean flag, int index) throws RemoteException;

}
