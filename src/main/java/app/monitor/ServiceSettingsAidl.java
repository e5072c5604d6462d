/*
 * Carries these calls across processes. A caller gets its object from Stub.asInterface, which
 * returns the service itself in the same process and a Proxy otherwise. Each Proxy method writes
 * the interface token and its arguments into pooled Parcels, sends them synchronously under the
 * method's transaction code, rethrows any remote exception and reads the result. On the serving
 * side, onTransact checks the token, reads the arguments in the same order, calls the
 * implementation, and writes a no-exception marker and then the result. Both sides must share the
 * token, the numbering and each argument's order and encoding.
 */
package app.monitor;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder contract of the agent's information manager (AgentInfoBinder serves it): its state, entries and KPI requests,
 * enums as ordinals and results as Bundles.
 */
public interface ServiceSettingsAidl extends IInterface
{
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements ServiceSettingsAidl
    {
        /**
         * The interface token. Every Proxy call writes it first, onTransact checks it, and
         * attachInterface keys the local lookup on it. Changing it on one side only makes every
         * call fail the check.
         */
        private static final java.lang.String DESCRIPTOR = "com.v3d.equalcore.inpc.aidl.agent.IAgentInformationManagerApi";
        /**
         * Registers this object under the token. That lets queryLocalInterface find it, so
         * asInterface in the same process returns it directly with no parceling at all.
         */
        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }
        /**
         * Turns a binder into the interface. Null gives null. A binder whose local interface under
         * the token is this type gives that object. Any other binder is wrapped in a new Proxy, so
         * each call on a remote binder yields a fresh wrapper.
         */
        public static ServiceSettingsAidl asInterface(android.os.IBinder obj)
        {
            if ((obj==null)) {
                return null;
            }
            // queryLocalInterface finds only an object registered with attachInterface under the
            // same token in this process; for a binder of another process it gives null.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test guards the cast: an object registered under the same token but
            // of another type falls through to a Proxy instead of failing with ClassCastException.
            if (((iin!=null)&&(iin instanceof ServiceSettingsAidl))) {
                return ((ServiceSettingsAidl)iin);
            }
            return new Proxy(obj);
        }
        /**
         * The stub is its own binder; the Proxy answers with the remote binder instead.
         */
        @Override public android.os.IBinder asBinder()
        {
            return this;
        }
        /**
         * Dispatches one incoming call by its code. Each case reads its arguments in the exact
         * order the matching Proxy method wrote them, calls the implementation, then writes the
         * reply. Returning true marks the code as handled.
         */
        @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            java.lang.String descriptor = DESCRIPTOR;
            // Only codes in the user call range carry a token. System codes such as
            // INTERFACE_TRANSACTION arrive without one, and checking them would fail. A mismatched
            // token makes enforceInterface throw SecurityException before any argument is read.
            if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code)
            {
                // Answers the binder's interface query with the token itself; no implementation
                // method runs.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(descriptor);
                    return true;
                }
                // Takes no arguments. The list goes out with writeList, so every element must be a
                // type that Parcel can write.
                case TRANSACTION_getEntries:
                {
                    java.util.List _result = this.getEntries();
                    // The no-exception marker must come before the result, because the Proxy's
                    // readException consumes it before it reads anything else.
                    reply.writeNoException();
                    reply.writeList(_result);
                    return true;
                }
                case TRANSACTION_getDuration:
                {
                    // The long is written with writeLong and read back on the Proxy with readLong;
                    // no narrowing happens on either side.
                    long _result = this.getDuration();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                // Booleans travel as the int 1 or 0, and the Proxy reads any non-zero value as
                // true.
                case TRANSACTION_isWifiEnabled:
                {
                    boolean _result = this.isWifiEnabled();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_isScanning:
                {
                    boolean _result = this.isScanning();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_isConnected:
                {
                    boolean _result = this.isConnected();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                // The int array can be null on the wire: createIntArray gives null back when the
                // caller passed null, so the implementation can receive null here.
                case TRANSACTION_createRequestBundle:
                {
                    int[] _arg0 = data.createIntArray();
                    android.os.Bundle _result = this.createRequestBundle(_arg0);
                    reply.writeNoException();
                    // A null Bundle is sent as a single 0. Otherwise a 1 comes first and the
                    // Bundle follows, and the Proxy reads that flag to decide whether to unparcel
                    // one. PARCELABLE_WRITE_RETURN_VALUE marks the write as a return value.
                    if ((_result!=null)) { reply.writeInt(1); _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE); } else { reply.writeInt(0); }
                    return true;
                }
                // writeString also carries null, so a null string from the implementation reaches
                // the caller as null.
                case TRANSACTION_getTitle:
                {
                    String _result = this.getTitle();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getSummary:
                {
                    String _result = this.getSummary();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getUrl:
                {
                    String _result = this.getUrl();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getEndpoint:
                {
                    String _result = this.getEndpoint();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // The string is read first and the listener's binder second, matching the Proxy's
                // write order. The reply holds only the no-exception marker.
                case TRANSACTION_putValue:
                {
                    String _arg0 = data.readString();
                    // The binder is turned back into a CouponListener through that interface's own
                    // stub. A caller that passed no listener sends a null binder.
                    CouponListener _arg1 = app.monitor.CouponListener.Stub.asInterface(data.readStrongBinder());
                    this.putValue(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getSessionId:
                {
                    String _result = this.getSessionId();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getConfig:
                {
                    // A bare int with no range check on either side; whatever the implementation
                    // returns reaches the caller unchanged.
                    int _result = this.getConfig();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getNetworkInfo:
                {
                    int _result = this.getNetworkInfo();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // The int is read before the array, the same order the Proxy writes them. Swapping
                // the order on only one side would misread the array's length as kpiType.
                case TRANSACTION_createKpiBundle:
                {
                    int _arg0 = data.readInt();
                    int[] _arg1 = data.createIntArray();
                    android.os.Bundle _result = this.createKpiBundle(_arg0, _arg1);
                    reply.writeNoException();
                    // Uses the same null-flag scheme as createRequestBundle: 0 for no Bundle, or 1
                    // followed by the Bundle.
                    if ((_result!=null)) { reply.writeInt(1); _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE); } else { reply.writeInt(0); }
                    return true;
                }
                case TRANSACTION_isValid:
                {
                    boolean _result = this.isValid();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_isEmpty:
                {
                    boolean _result = this.isEmpty();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_getPriority:
                {
                    int _result = this.getPriority();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getLevel:
                {
                    int _result = this.getLevel();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // One int comes in and only the no-exception marker goes out. The caller still
                // waits for that marker, because the Proxy sends the call without the one-way
                // flag.
                case TRANSACTION_setLevel:
                {
                    int _arg0 = data.readInt();
                    this.setLevel(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // The label can arrive as null when the caller passed null, since readString
                // mirrors writeString's null encoding.
                case TRANSACTION_setLabel:
                {
                    String _arg0 = data.readString();
                    this.setLabel(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // The array result is written with its length first. A null array is sent as
                // length -1, which the Proxy's createIntArray turns back into null.
                case TRANSACTION_getItems:
                {
                    int[] _result = this.getItems();
                    reply.writeNoException();
                    reply.writeIntArray(_result);
                    return true;
                }
                case TRANSACTION_getMaxCount:
                {
                    int _result = this.getMaxCount();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getCount:
                {
                    int _result = this.getCount();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getSize:
                {
                    int _result = this.getSize();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Each int getter writes exactly one int after the marker. The Proxy reads exactly
                // one back, so the reply leaves nothing unread.
                case TRANSACTION_getIndex:
                {
                    int _result = this.getIndex();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // A string result that can be null, carried the same way as the other string
                // getters.
                case TRANSACTION_getKey:
                {
                    String _result = this.getKey();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getDqaId:
                {
                    String _result = this.getDqaId();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // The capability array is read with createIntArray, so a null array from the
                // caller reaches hasCapabilities as null.
                case TRANSACTION_hasCapabilities:
                {
                    int[] _arg0 = data.createIntArray();
                    boolean _result = this.hasCapabilities(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                // accessType is read before simId, matching the Proxy. Both are plain ints, with
                // no range check here.
                case TRANSACTION_isAllowed:
                {
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    boolean _result = this.isAllowed(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                // Each of the state queries from here to isActive takes no arguments and answers
                // one int, 1 or 0.
                case TRANSACTION_isReady:
                {
                    boolean _result = this.isReady();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_isRunning:
                {
                    boolean _result = this.isRunning();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_isPaused:
                {
                    boolean _result = this.isPaused();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_isClosed:
                {
                    boolean _result = this.isClosed();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_isActive:
                {
                    boolean _result = this.isActive();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                // generation is read before networkType, in the Proxy's write order.
                case TRANSACTION_isCompatible:
                {
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    boolean _result = this.isCompatible(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                // The listener arrives as a binder and is rebuilt through ConfigurationListener's
                // stub before addListener sees it.
                case TRANSACTION_addListener:
                {
                    ConfigurationListener _arg0 = app.monitor.ConfigurationListener.ConfigurationListenerStub.asInterface(data.readStrongBinder());
                    this.addListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Decoded the same way as addListener's argument.
                case TRANSACTION_removeListener:
                {
                    ConfigurationListener _arg0 = app.monitor.ConfigurationListener.ConfigurationListenerStub.asInterface(data.readStrongBinder());
                    this.removeListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Codes this interface does not define go to Binder's default handling, which
                // answers the system codes and returns false for any other.
                default:
                {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
        /**
         * The caller's side of the contract, used when the binder belongs to another process. Each
         * method is one blocking transact call that writes the arguments in declaration order and
         * reads the reply in the order the Stub wrote it.
         */
        private static class Proxy implements ServiceSettingsAidl
        {
            /**
             * The remote binder that every call goes through; it is assigned only in the
             * constructor.
             */
            private android.os.IBinder mRemote;
            Proxy(android.os.IBinder remote)
            {
                mRemote = remote;
            }
            @Override public android.os.IBinder asBinder()
            {
                return mRemote;
            }
            @Override public java.util.List getEntries() throws android.os.RemoteException
            {
                // Both parcels come from the Parcel pool and are returned in the finally block,
                // even when transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.util.List _result;
                try {
                    // The token goes first, and onTransact's enforceInterface checks it before
                    // reading anything else.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a synchronous call: the thread blocks until the service
                    // replies. A dead remote process surfaces as a RemoteException.
                    mRemote.transact(Stub.TRANSACTION_getEntries, _data, _reply, 0);
                    // Consumes the Stub's no-exception marker, or rethrows the exception the
                    // service side wrote in its place, before any result is read.
                    _reply.readException();
                    // The list is read back with the class loader that loaded Proxy, so element
                    // classes that loader cannot see fail to unparcel.
                    _result = _reply.readArrayList(getClass().getClassLoader());
                }
                finally {
                    // Recycling runs only after the result has been read into _result, which the
                    // return then hands back.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public long getDuration() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getDuration, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public boolean isWifiEnabled() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isWifiEnabled, _data, _reply, 0);
                    _reply.readException();
                    // Any non-zero int counts as true, matching the Stub's 1 or 0.
                    _result = (0!=_reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public boolean isScanning() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isScanning, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public boolean isConnected() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isConnected, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public android.os.Bundle createRequestBundle(int[] reqIndices) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                android.os.Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null array is written as length -1 and reaches the Stub's createIntArray
                    // as null.
                    _data.writeIntArray(reqIndices);
                    mRemote.transact(Stub.TRANSACTION_createRequestBundle, _data, _reply, 0);
                    _reply.readException();
                    // The leading int says whether a Bundle follows. 0 gives null without reading
                    // further, and any other value unparcels one with Bundle.CREATOR.
                    _result = ((0!=_reply.readInt())?(android.os.Bundle.CREATOR.createFromParcel(_reply)):(null));
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public String getTitle() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getTitle, _data, _reply, 0);
                    _reply.readException();
                    // readString gives null when the service wrote null, so callers of every
                    // string getter can get null.
                    _result = _reply.readString();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public String getSummary() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSummary, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public String getUrl() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getUrl, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public String getEndpoint() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getEndpoint, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public void putValue(String eventName, CouponListener couponListener) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(eventName);
                    // A missing listener is sent as a null binder. Otherwise its binder goes over,
                    // so any call the service makes on it comes back into the process that owns
                    // the listener.
                    _data.writeStrongBinder((((couponListener!=null))?(couponListener.asBinder()):(null)));
                    mRemote.transact(Stub.TRANSACTION_putValue, _data, _reply, 0);
                    // Nothing is read after readException, since putValue returns nothing. The
                    // call still blocks until the service has run it.
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override public String getSessionId() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSessionId, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public int getConfig() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getConfig, _data, _reply, 0);
                    _reply.readException();
                    // A plain readInt, the mirror of the Stub's writeInt, with no check on the
                    // value.
                    _result = _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public int getNetworkInfo() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getNetworkInfo, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public android.os.Bundle createKpiBundle(int kpiType, int[] probeFieldOrdinals) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                android.os.Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // kpiType is written before the array, the order in which onTransact reads
                    // them.
                    _data.writeInt(kpiType);
                    _data.writeIntArray(probeFieldOrdinals);
                    mRemote.transact(Stub.TRANSACTION_createKpiBundle, _data, _reply, 0);
                    _reply.readException();
                    // Uses the same flag-then-Bundle reading as createRequestBundle, so a 0 flag
                    // returns null.
                    _result = ((0!=_reply.readInt())?(android.os.Bundle.CREATOR.createFromParcel(_reply)):(null));
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public boolean isValid() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isValid, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public boolean isEmpty() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isEmpty, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public int getPriority() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getPriority, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public int getLevel() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getLevel, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public void setLevel(int level) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(level);
                    mRemote.transact(Stub.TRANSACTION_setLevel, _data, _reply, 0);
                    // Even this void setter sends no one-way flag, so it blocks until setLevel has
                    // run on the other side. Any exception the service wrote comes back through
                    // readException.
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override public void setLabel(String label) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(label);
                    mRemote.transact(Stub.TRANSACTION_setLabel, _data, _reply, 0);
                    // The label is written with writeString, so null is allowed and arrives as
                    // null.
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override public int[] getItems() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getItems, _data, _reply, 0);
                    _reply.readException();
                    // createIntArray reads the length first, and the Stub's length of -1 for a
                    // null array gives null here.
                    _result = _reply.createIntArray();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public int getMaxCount() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getMaxCount, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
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
                    _result = _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public int getSize() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSize, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public int getIndex() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getIndex, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public String getKey() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getKey, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public String getDqaId() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getDqaId, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public boolean hasCapabilities(int[] capsInt) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The whole capability array goes over in one write, and the Stub rebuilds it
                    // with createIntArray.
                    _data.writeIntArray(capsInt);
                    mRemote.transact(Stub.TRANSACTION_hasCapabilities, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public boolean isAllowed(int accessType, int simId) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // accessType goes on the wire before simId, and onTransact reads them in that
                    // order. Reordering the parameters on only one side would silently swap their
                    // values.
                    _data.writeInt(accessType);
                    _data.writeInt(simId);
                    mRemote.transact(Stub.TRANSACTION_isAllowed, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public boolean isReady() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isReady, _data, _reply, 0);
                    _reply.readException();
                    // Like every boolean getter, it decodes the reply's int as true for any
                    // non-zero value.
                    _result = (0!=_reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public boolean isRunning() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isRunning, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public boolean isPaused() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isPaused, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public boolean isClosed() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isClosed, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public boolean isActive() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isActive, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public boolean isCompatible(int generation, int networkType) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // generation is written before networkType, the same order in which onTransact
                    // reads them.
                    _data.writeInt(generation);
                    _data.writeInt(networkType);
                    mRemote.transact(Stub.TRANSACTION_isCompatible, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public void addListener(ConfigurationListener listener) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the listener's binder travels, and the service rebuilds its own wrapper
                    // from it. A null listener goes as a null binder.
                    _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
                    mRemote.transact(Stub.TRANSACTION_addListener, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override public void removeListener(ConfigurationListener listener) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The listener is sent the same way as in addListener.
                    _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
                    mRemote.transact(Stub.TRANSACTION_removeListener, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
        /**
         * Codes start at FIRST_CALL_TRANSACTION and rise by one per method in declaration order,
         * from +0 to +37. Both processes must use the same numbering, because the code is all the
         * Stub uses to pick the method.
         */
        static final int TRANSACTION_getEntries = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getDuration = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_isWifiEnabled = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_isScanning = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_isConnected = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_createRequestBundle = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_getTitle = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_getSummary = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_getUrl = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_getEndpoint = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
        /**
         * Inserting a method before this point would shift this code and every later one, and a
         * peer built with the old numbering would then run the wrong method.
         */
        static final int TRANSACTION_putValue = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_getSessionId = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_getConfig = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_getNetworkInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_createKpiBundle = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_isValid = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_isEmpty = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_getPriority = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);
        static final int TRANSACTION_getLevel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 18);
        static final int TRANSACTION_setLevel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 19);
        static final int TRANSACTION_setLabel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 20);
        static final int TRANSACTION_getItems = (android.os.IBinder.FIRST_CALL_TRANSACTION + 21);
        static final int TRANSACTION_getMaxCount = (android.os.IBinder.FIRST_CALL_TRANSACTION + 22);
        static final int TRANSACTION_getCount = (android.os.IBinder.FIRST_CALL_TRANSACTION + 23);
        static final int TRANSACTION_getSize = (android.os.IBinder.FIRST_CALL_TRANSACTION + 24);
        static final int TRANSACTION_getIndex = (android.os.IBinder.FIRST_CALL_TRANSACTION + 25);
        static final int TRANSACTION_getKey = (android.os.IBinder.FIRST_CALL_TRANSACTION + 26);
        static final int TRANSACTION_getDqaId = (android.os.IBinder.FIRST_CALL_TRANSACTION + 27);
        static final int TRANSACTION_hasCapabilities = (android.os.IBinder.FIRST_CALL_TRANSACTION + 28);
        static final int TRANSACTION_isAllowed = (android.os.IBinder.FIRST_CALL_TRANSACTION + 29);
        static final int TRANSACTION_isReady = (android.os.IBinder.FIRST_CALL_TRANSACTION + 30);
        static final int TRANSACTION_isRunning = (android.os.IBinder.FIRST_CALL_TRANSACTION + 31);
        static final int TRANSACTION_isPaused = (android.os.IBinder.FIRST_CALL_TRANSACTION + 32);
        static final int TRANSACTION_isClosed = (android.os.IBinder.FIRST_CALL_TRANSACTION + 33);
        static final int TRANSACTION_isActive = (android.os.IBinder.FIRST_CALL_TRANSACTION + 34);
        static final int TRANSACTION_isCompatible = (android.os.IBinder.FIRST_CALL_TRANSACTION + 35);
        static final int TRANSACTION_addListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 36);
        /**
         * The last of the 38 codes. A method added at the end would take FIRST_CALL_TRANSACTION +
         * 38 without disturbing the others.
         */
        static final int TRANSACTION_removeListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 37);
    }

    /**
     * The list crosses with writeList and readArrayList, so its elements are limited to what
     * Parcel can write and read back.
     */
    public java.util.List getEntries() throws RemoteException;

    /**
     * On the wire: no arguments, and one long in the reply.
     */
    public long getDuration() throws RemoteException;

    public boolean isWifiEnabled() throws RemoteException;

    public boolean isScanning() throws RemoteException;

    public boolean isConnected() throws RemoteException;

    /**
     * The indices cross as an int array that can be null. The result Bundle can be null too, and a
     * flag on the wire says which.
     */
    public android.os.Bundle createRequestBundle(int[] reqIndices) throws RemoteException;

    public String getTitle() throws RemoteException;

    public String getSummary() throws RemoteException;

    public String getUrl() throws RemoteException;

    public String getEndpoint() throws RemoteException;

    /**
     * The string goes first on the wire and the listener follows as a binder, through which the
     * service can call back into the caller's process.
     */
    public void putValue(String eventName, CouponListener couponListener) throws RemoteException;

    public String getSessionId() throws RemoteException;

    public int getConfig() throws RemoteException;

    public int getNetworkInfo() throws RemoteException;

    /**
     * kpiType goes first, then the ordinals array. The Bundle result can be null.
     */
    public android.os.Bundle createKpiBundle(int kpiType, int[] probeFieldOrdinals) throws RemoteException;

    public boolean isValid() throws RemoteException;

    public boolean isEmpty() throws RemoteException;

    public int getPriority() throws RemoteException;

    public int getLevel() throws RemoteException;

    /**
     * One int in and nothing out, yet still a blocking call that carries exceptions back.
     */
    public void setLevel(int level) throws RemoteException;

    public void setLabel(String label) throws RemoteException;

    /**
     * Can return null, because a null array crosses as length -1.
     */
    public int[] getItems() throws RemoteException;

    public int getMaxCount() throws RemoteException;

    public int getCount() throws RemoteException;

    public int getSize() throws RemoteException;

    public int getIndex() throws RemoteException;

    public String getKey() throws RemoteException;

    public String getDqaId() throws RemoteException;

    /**
     * The array is the only argument, and the answer is one int read as a boolean.
     */
    public boolean hasCapabilities(int[] capsInt) throws RemoteException;

    /**
     * Two ints on the wire, accessType first.
     */
    public boolean isAllowed(int accessType, int simId) throws RemoteException;

    public boolean isReady() throws RemoteException;

    public boolean isRunning() throws RemoteException;

    public boolean isPaused() throws RemoteException;

    public boolean isClosed() throws RemoteException;

    public boolean isActive() throws RemoteException;

    /**
     * Two ints on the wire, generation first. The answer crosses as 1 or 0.
     */
    public boolean isCompatible(int generation, int networkType) throws RemoteException;

    /**
     * The listener crosses as a binder and is rebuilt on the service side through
     * ConfigurationListener's stub.
     */
    public void addListener(ConfigurationListener listener) throws RemoteException;

    /**
     * Decoded on the service side the same way as addListener's argument.
     */
    public void removeListener(ConfigurationListener listener) throws RemoteException;

}
