/*
 * Defines the 28 calls of the alerting service and carries them over Binder. Stub decodes each
 * incoming transaction code, calls the matching method of the serving implementation and writes
 * its result into the reply; Proxy, handed out by asInterface for a binder in another process,
 * writes the interface token and the arguments, makes a blocking transact and reads the result
 * back. Alerts cross as Parcelables, lists through writeList, booleans as ints and Bundles behind
 * a presence flag. Both sides share DESCRIPTOR and the TRANSACTION_ codes, so both must be built
 * from the same definition.
 */
package app.monitor;

import android.os.IInterface;
import android.os.RemoteException;

import alerts.CellAlert;
import alerts.DataVolumeAlert;
import alerts.GeoAlert;
import alerts.NetworkAlert;
import alerts.TrafficAlert;
import alerts.VoiceAlert;
import alerts.WifiAlert;

/**
 * Binder contract of the alerting manager, which AlertingService serves and AlertingManagerService
 * binds. An alert travels as the Parcelable it is (read back with this class's loader); alerts
 * added or removed come in a Bundle under "BUNDLE_KEY_ALERT", the stored ones go out under
 * "BUNDLE_KEY_ALERTS".
 */
public interface IAlertingService extends IInterface
{
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements IAlertingService
    {
        /**
         * Interface token written first into every call's data and checked by enforceInterface on
         * the serving side; it is also the key queryLocalInterface looks up. Both processes must
         * hold the same string, since a mismatch makes enforceInterface throw SecurityException
         * before any method runs.
         */
        private static final java.lang.String DESCRIPTOR = "com.v3d.equalcore.inpc.aidl.alerting.IAlertingManagerApi";
        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            // Registering this object under the token lets queryLocalInterface on this binder, in
            // the same process, return the implementation itself instead of a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }
        /**
         * Cast an IBinder object into an IAlertingService interface,
         * generating a proxy if needed.
         */
        public static IAlertingService asInterface(android.os.IBinder obj)
        {
            // A null binder, as when no service is bound, gives a null interface rather than a
            // proxy round nothing.
            if ((obj==null)) {
                return null;
            }
            // In the serving process the binder finds its own stub, and calls then go straight to
            // the implementation on the caller's thread, with no Parcel in between.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof IAlertingService))) {
                return ((IAlertingService)iin);
            }
            // From another process queryLocalInterface gives null, so the binder is wrapped in a
            // new Proxy each time asInterface is called.
            return new Proxy(obj);
        }
        @Override public android.os.IBinder asBinder()
        {
            // The stub is itself the Binder, so the binder handed to clients is this very object.
            return this;
        }
        @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            java.lang.String descriptor = DESCRIPTOR;
            // Only application codes, from FIRST_CALL_TRANSACTION (1) up to LAST_CALL_TRANSACTION,
            // carry a token to check; system codes such as INTERFACE_TRANSACTION fall outside that
            // range and are answered without the check.
            if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    // Answers a query for the interface's name with the token alone, without
                    // calling the implementation.
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_getCellInfo:
                {
                    // With a remote caller this runs on a thread of the binder pool, so several
                    // calls may reach the implementation at the same time. writeNoException comes
                    // before the value because the proxy reads that header first.
                    CellAlert _result = this.getCellInfo();
                    reply.writeNoException();
                    // writeParcelable writes the alert's class name and then its fields, or a null
                    // marker that the proxy reads back as null; the return-value flag tells the
                    // alert it is being written as a result.
                    reply.writeParcelable(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_getCellInfoList:
                {
                    // writeList writes the size (-1 for a null list, read back as null) and then
                    // each element by its type; an element Parcel cannot write makes the call fail
                    // with a RuntimeException.
                    java.util.ArrayList _result = this.getCellInfoList();
                    reply.writeNoException();
                    reply.writeList(_result);
                    return true;
                }
                case TRANSACTION_isSlotClosed:
                {
                    // Arguments are read in the order the proxy wrote them after the token: here a
                    // single long, the time in milliseconds.
                    long _arg0 = data.readLong();
                    boolean _result = this.isSlotClosed(_arg0);
                    reply.writeNoException();
                    // A boolean crosses as an int, 1 for true and 0 for false; the proxy takes any
                    // nonzero value as true.
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_removeAlert:
                {
                    // The proxy writes 1 and then the Bundle, or 0 for null; after a 0 removeAlert
                    // receives null, so a null argument stays null across the call.
                    android.os.Bundle _arg0 = ((0!=data.readInt())?(android.os.Bundle.CREATOR.createFromParcel(data)):(null));
                    // The call returns nothing, but a reply is still written so that the caller's
                    // blocking transact ends only once removeAlert has run.
                    this.removeAlert(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCellAt:
                {
                    long _arg0 = data.readLong();
                    // Same shape as getCellInfo, with the time read first; a null alert for that
                    // time reaches the caller as null.
                    CellAlert _result = this.getCellAt(_arg0);
                    reply.writeNoException();
                    reply.writeParcelable(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_getNetworkInfo:
                {
                    // The value is the VoiceAlert this method declares, sent with its class name
                    // so the proxy rebuilds an object of that class.
                    VoiceAlert _result = this.getNetworkInfo();
                    reply.writeNoException();
                    reply.writeParcelable(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_getSignalInfo:
                {
                    // No argument follows the token, so nothing is read from data; the
                    // DataVolumeAlert goes back as every single alert does.
                    DataVolumeAlert _result = this.getSignalInfo();
                    reply.writeNoException();
                    reply.writeParcelable(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_getTrafficAt:
                {
                    long _arg0 = data.readLong();
                    // The long read here is the timeInMillis the proxy wrote straight after the
                    // token.
                    TrafficAlert _result = this.getTrafficAt(_arg0);
                    reply.writeNoException();
                    reply.writeParcelable(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_getSessions:
                {
                    // Lists travel untyped: the caller gets a raw ArrayList whose elements are
                    // rebuilt from the types they were written with.
                    java.util.ArrayList _result = this.getSessions();
                    reply.writeNoException();
                    reply.writeList(_result);
                    return true;
                }
                case TRANSACTION_getRecords:
                {
                    android.os.Bundle _result = this.getRecords();
                    reply.writeNoException();
                    // A Bundle result gets the same presence flag as a Bundle argument: 1 and then
                    // its contents, or 0 for null.
                    if ((_result!=null)) { reply.writeInt(1); _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE); } else { reply.writeInt(0); }
                    return true;
                }
                case TRANSACTION_getWifiAt:
                {
                    long _arg0 = data.readLong();
                    // Time-keyed lookup of a WifiAlert, encoded the way getCellAt is.
                    WifiAlert _result = this.getWifiAt(_arg0);
                    reply.writeNoException();
                    reply.writeParcelable(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_isWifiActive:
                {
                    long _arg0 = data.readLong();
                    // Example: an implementation answering true writes 1, which the proxy turns
                    // back into true; false writes 0.
                    boolean _result = this.isWifiActive(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_flush:
                {
                    // No argument and no result: the reply holds only the no-exception header, yet
                    // it still makes the caller wait until flush has finished.
                    this.flush();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getNetworkAt:
                {
                    long _arg0 = data.readLong();
                    // Time-keyed NetworkAlert, the same type getPrimaryInfo returns without a
                    // time.
                    NetworkAlert _result = this.getNetworkAt(_arg0);
                    reply.writeNoException();
                    reply.writeParcelable(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_getPrimaryInfo:
                {
                    // No argument is read; the NetworkAlert, or its null marker, goes back as
                    // getNetworkAt's does.
                    NetworkAlert _result = this.getPrimaryInfo();
                    reply.writeNoException();
                    reply.writeParcelable(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_getScreenInfo:
                {
                    // A TrafficAlert with no time argument, the counterpart of getTrafficAt.
                    TrafficAlert _result = this.getScreenInfo();
                    reply.writeNoException();
                    reply.writeParcelable(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_getEvents:
                {
                    // A large list can make the reply exceed the binder transaction buffer; the
                    // call then fails with TransactionTooLargeException, a RemoteException.
                    java.util.ArrayList _result = this.getEvents();
                    reply.writeNoException();
                    reply.writeList(_result);
                    return true;
                }
                case TRANSACTION_getProbes:
                {
                    // Same list encoding as getEvents; each element keeps the type it was written
                    // with.
                    java.util.ArrayList _result = this.getProbes();
                    reply.writeNoException();
                    reply.writeList(_result);
                    return true;
                }
                case TRANSACTION_addAlert:
                {
                    // Same presence flag as removeAlert: addAlert receives null when the caller
                    // passed null.
                    android.os.Bundle _arg0 = ((0!=data.readInt())?(android.os.Bundle.CREATOR.createFromParcel(data)):(null));
                    this.addAlert(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getGpsRecords:
                {
                    // Another list result, written element by element with writeList.
                    java.util.ArrayList _result = this.getGpsRecords();
                    reply.writeNoException();
                    reply.writeList(_result);
                    return true;
                }
                case TRANSACTION_getTests:
                {
                    // List result encoded as getEvents is, with the same size limit on the reply.
                    java.util.ArrayList _result = this.getTests();
                    reply.writeNoException();
                    reply.writeList(_result);
                    return true;
                }
                case TRANSACTION_getRatInfos:
                {
                    // List result; a null list from the implementation arrives as null.
                    java.util.ArrayList _result = this.getRatInfos();
                    reply.writeNoException();
                    reply.writeList(_result);
                    return true;
                }
                case TRANSACTION_getGeoAt:
                {
                    long _arg0 = data.readLong();
                    // Time-keyed GeoAlert, the counterpart of getGeoInfo.
                    GeoAlert _result = this.getGeoAt(_arg0);
                    reply.writeNoException();
                    reply.writeParcelable(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_isExpired:
                {
                    long _arg0 = data.readLong();
                    // Example: false from isExpired goes out as 0 and the proxy reads 0 back as
                    // false.
                    boolean _result = this.isExpired(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_getGeoInfo:
                {
                    // GeoAlert without a time; no argument is read from data.
                    GeoAlert _result = this.getGeoInfo();
                    reply.writeNoException();
                    reply.writeParcelable(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_getVoiceAt:
                {
                    long _arg0 = data.readLong();
                    // Time-keyed VoiceAlert, the counterpart of getNetworkInfo.
                    VoiceAlert _result = this.getVoiceAt(_arg0);
                    reply.writeNoException();
                    reply.writeParcelable(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_getDataAt:
                {
                    long _arg0 = data.readLong();
                    // Time-keyed DataVolumeAlert, the counterpart of getSignalInfo.
                    DataVolumeAlert _result = this.getDataAt(_arg0);
                    reply.writeNoException();
                    reply.writeParcelable(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_getCallInfo:
                {
                    // getCallInfo's value is a WifiAlert, written and read like every single
                    // alert.
                    WifiAlert _result = this.getCallInfo();
                    reply.writeNoException();
                    reply.writeParcelable(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                default:
                {
                    // Any other code, including any beyond the 28 defined here, goes to Binder's
                    // own handling, which answers the framework's system transactions and returns
                    // false for codes it does not know.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
        /**
         * Client side of a remote binder: each method packs the token and its arguments into a
         * fresh Parcel, calls transact and unpacks the reply, keeping nothing but the binder
         * between calls.
         */
        private static class Proxy implements IAlertingService
        {
            /**
             * Binder of the serving process; once that process has died, every call through it
             * throws DeadObjectException, a RemoteException.
             */
            private android.os.IBinder mRemote;
            Proxy(android.os.IBinder remote)
            {
                mRemote = remote;
            }
            @Override public android.os.IBinder asBinder()
            {
                // Gives back the remote binder rather than the proxy, so a caller can link to its
                // death or compare it with another binder.
                return mRemote;
            }
            @Override public CellAlert getCellInfo() throws android.os.RemoteException
            {
                // Parcels come from the platform's pool, one for the request and one for the
                // reply, and go back to it in the finally block.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                CellAlert _result;
                try {
                    // Must be written before any argument, since enforceInterface on the other
                    // side reads it first.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes the call two-way and blocking: this thread waits until the
                    // serving side's onTransact returns, so a slow implementation stalls the
                    // caller, the main thread included.
                    mRemote.transact(Stub.TRANSACTION_getCellInfo, _data, _reply, 0);
                    // Rethrows an exception the serving side wrote into the reply, such as a
                    // SecurityException from the token check, before anything is read as a result.
                    _reply.readException();
                    // The reply names the alert's class; resolving it through the loader of this
                    // class lets the app's own alert classes be found.
                    _result = _reply.readParcelable(getClass().getClassLoader());
                }
                finally {
                    // Recycling in finally returns both parcels even when transact or
                    // readException throws; the result was read out before this point.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public java.util.ArrayList getCellInfoList() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.util.ArrayList _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCellInfoList, _data, _reply, 0);
                    _reply.readException();
                    // readArrayList rebuilds each element by its written type, with this class's
                    // loader; a list written as null comes back null.
                    _result = _reply.readArrayList(getClass().getClassLoader());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public boolean isSlotClosed(long timeInMillis) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The time goes right after the token, the order in which the stub reads it.
                    _data.writeLong(timeInMillis);
                    mRemote.transact(Stub.TRANSACTION_isSlotClosed, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int reads as true, matching the 1 or 0 the stub writes.
                    _result = (0!=_reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public void removeAlert(android.os.Bundle bundle) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The flag int lets the stub tell a null Bundle from an empty one; flags 0
                    // writes the Bundle as an argument, not as a return value.
                    if ((bundle!=null)) { _data.writeInt(1); bundle.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    mRemote.transact(Stub.TRANSACTION_removeAlert, _data, _reply, 0);
                    // There is no value to read, but readException still surfaces a failure of
                    // removeAlert on the serving side.
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override public CellAlert getCellAt(long timeInMillis) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                CellAlert _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(timeInMillis);
                    mRemote.transact(Stub.TRANSACTION_getCellAt, _data, _reply, 0);
                    _reply.readException();
                    // Same decoding as getCellInfo; the time argument went out in the request.
                    _result = _reply.readParcelable(getClass().getClassLoader());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public VoiceAlert getNetworkInfo() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                VoiceAlert _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getNetworkInfo, _data, _reply, 0);
                    _reply.readException();
                    // Read with the same loader, so the VoiceAlert class resolves on this side.
                    _result = _reply.readParcelable(getClass().getClassLoader());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public DataVolumeAlert getSignalInfo() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                DataVolumeAlert _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSignalInfo, _data, _reply, 0);
                    _reply.readException();
                    // A DataVolumeAlert, or null when the stub wrote the null marker.
                    _result = _reply.readParcelable(getClass().getClassLoader());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public TrafficAlert getTrafficAt(long timeInMillis) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                TrafficAlert _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(timeInMillis);
                    mRemote.transact(Stub.TRANSACTION_getTrafficAt, _data, _reply, 0);
                    _reply.readException();
                    // TrafficAlert for the time sent in the request.
                    _result = _reply.readParcelable(getClass().getClassLoader());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public java.util.ArrayList getSessions() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.util.ArrayList _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSessions, _data, _reply, 0);
                    _reply.readException();
                    // Session list rebuilt element by element; null when the serving side returned
                    // no list.
                    _result = _reply.readArrayList(getClass().getClassLoader());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public android.os.Bundle getRecords() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                android.os.Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getRecords, _data, _reply, 0);
                    _reply.readException();
                    // The leading int says whether a Bundle follows; 0 gives null, matching the
                    // flag the stub wrote.
                    _result = ((0!=_reply.readInt())?(android.os.Bundle.CREATOR.createFromParcel(_reply)):(null));
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public WifiAlert getWifiAt(long timeInMillis) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                WifiAlert _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(timeInMillis);
                    mRemote.transact(Stub.TRANSACTION_getWifiAt, _data, _reply, 0);
                    _reply.readException();
                    // WifiAlert for the time sent, decoded like every single alert.
                    _result = _reply.readParcelable(getClass().getClassLoader());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public boolean isWifiActive(long timeInMillis) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(timeInMillis);
                    mRemote.transact(Stub.TRANSACTION_isWifiActive, _data, _reply, 0);
                    _reply.readException();
                    // The boolean answer for the time sent, 1 read as true and 0 as false.
                    _result = (0!=_reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public void flush() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_flush, _data, _reply, 0);
                    // Returns only once the serving side has written its reply, that is after
                    // flush has run there.
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override public NetworkAlert getNetworkAt(long timeInMillis) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                NetworkAlert _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(timeInMillis);
                    mRemote.transact(Stub.TRANSACTION_getNetworkAt, _data, _reply, 0);
                    _reply.readException();
                    // NetworkAlert for the time sent in the request.
                    _result = _reply.readParcelable(getClass().getClassLoader());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public NetworkAlert getPrimaryInfo() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                NetworkAlert _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getPrimaryInfo, _data, _reply, 0);
                    _reply.readException();
                    // NetworkAlert with no argument sent, decoded as getNetworkAt's is.
                    _result = _reply.readParcelable(getClass().getClassLoader());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public TrafficAlert getScreenInfo() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                TrafficAlert _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getScreenInfo, _data, _reply, 0);
                    _reply.readException();
                    // TrafficAlert with no argument sent.
                    _result = _reply.readParcelable(getClass().getClassLoader());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public java.util.ArrayList getEvents() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.util.ArrayList _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getEvents, _data, _reply, 0);
                    _reply.readException();
                    // Event list rebuilt with this class's loader; the reply's size is bound by
                    // the binder transaction buffer.
                    _result = _reply.readArrayList(getClass().getClassLoader());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public java.util.ArrayList getProbes() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.util.ArrayList _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getProbes, _data, _reply, 0);
                    _reply.readException();
                    // Probe list, decoded as getEvents is.
                    _result = _reply.readArrayList(getClass().getClassLoader());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public void addAlert(android.os.Bundle bundle) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written like removeAlert's argument: the flag, then the Bundle when there is
                    // one.
                    if ((bundle!=null)) { _data.writeInt(1); bundle.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    mRemote.transact(Stub.TRANSACTION_addAlert, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override public java.util.ArrayList getGpsRecords() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.util.ArrayList _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getGpsRecords, _data, _reply, 0);
                    _reply.readException();
                    // Another untyped list rebuilt by element type.
                    _result = _reply.readArrayList(getClass().getClassLoader());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public java.util.ArrayList getTests() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.util.ArrayList _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getTests, _data, _reply, 0);
                    _reply.readException();
                    // List result; null comes back when the stub wrote -1 as the size.
                    _result = _reply.readArrayList(getClass().getClassLoader());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public java.util.ArrayList getRatInfos() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.util.ArrayList _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getRatInfos, _data, _reply, 0);
                    _reply.readException();
                    // List result decoded with the same loader as the others.
                    _result = _reply.readArrayList(getClass().getClassLoader());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public GeoAlert getGeoAt(long timeInMillis) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                GeoAlert _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(timeInMillis);
                    mRemote.transact(Stub.TRANSACTION_getGeoAt, _data, _reply, 0);
                    _reply.readException();
                    // GeoAlert for the time sent in the request.
                    _result = _reply.readParcelable(getClass().getClassLoader());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public boolean isExpired(long timeInMillis) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(timeInMillis);
                    mRemote.transact(Stub.TRANSACTION_isExpired, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int reads as true.
                    _result = (0!=_reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public GeoAlert getGeoInfo() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                GeoAlert _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getGeoInfo, _data, _reply, 0);
                    _reply.readException();
                    // GeoAlert with no argument sent.
                    _result = _reply.readParcelable(getClass().getClassLoader());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public VoiceAlert getVoiceAt(long timeInMillis) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                VoiceAlert _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(timeInMillis);
                    mRemote.transact(Stub.TRANSACTION_getVoiceAt, _data, _reply, 0);
                    _reply.readException();
                    // VoiceAlert for the time sent in the request.
                    _result = _reply.readParcelable(getClass().getClassLoader());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public DataVolumeAlert getDataAt(long timeInMillis) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                DataVolumeAlert _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(timeInMillis);
                    mRemote.transact(Stub.TRANSACTION_getDataAt, _data, _reply, 0);
                    _reply.readException();
                    // DataVolumeAlert for the time sent in the request.
                    _result = _reply.readParcelable(getClass().getClassLoader());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public WifiAlert getCallInfo() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                WifiAlert _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCallInfo, _data, _reply, 0);
                    _reply.readException();
                    // WifiAlert with no argument sent, the last of the 28 calls.
                    _result = _reply.readParcelable(getClass().getClassLoader());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
        /**
         * Each code is FIRST_CALL_TRANSACTION (1) plus the method's index: getCellInfo is 1,
         * isSlotClosed 1 + 2 = 3, getCallInfo 1 + 27 = 28. The codes are the wire contract, so
         * inserting or reordering a method shifts every later code, and a peer built from the old
         * list would reach a different method.
         */
        static final int TRANSACTION_getCellInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getCellInfoList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_isSlotClosed = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_removeAlert = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getCellAt = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_getNetworkInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_getSignalInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_getTrafficAt = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_getSessions = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_getRecords = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_getWifiAt = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_isWifiActive = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_flush = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_getNetworkAt = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_getPrimaryInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_getScreenInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_getEvents = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_getProbes = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);
        static final int TRANSACTION_addAlert = (android.os.IBinder.FIRST_CALL_TRANSACTION + 18);
        static final int TRANSACTION_getGpsRecords = (android.os.IBinder.FIRST_CALL_TRANSACTION + 19);
        static final int TRANSACTION_getTests = (android.os.IBinder.FIRST_CALL_TRANSACTION + 20);
        static final int TRANSACTION_getRatInfos = (android.os.IBinder.FIRST_CALL_TRANSACTION + 21);
        static final int TRANSACTION_getGeoAt = (android.os.IBinder.FIRST_CALL_TRANSACTION + 22);
        static final int TRANSACTION_isExpired = (android.os.IBinder.FIRST_CALL_TRANSACTION + 23);
        static final int TRANSACTION_getGeoInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 24);
        static final int TRANSACTION_getVoiceAt = (android.os.IBinder.FIRST_CALL_TRANSACTION + 25);
        static final int TRANSACTION_getDataAt = (android.os.IBinder.FIRST_CALL_TRANSACTION + 26);
        /**
         * The highest code, 28, lies far below LAST_CALL_TRANSACTION, so every method here passes
         * through the token check in onTransact.
         */
        static final int TRANSACTION_getCallInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 27);
    }
    /**
     * Implemented by the serving side through Stub and by Proxy; for a proxy, RemoteException
     * means the transaction itself failed, as when the serving process has died.
     */
    public CellAlert getCellInfo() throws RemoteException;
    public java.util.ArrayList getCellInfoList() throws RemoteException;
    /**
     * Time-keyed methods take milliseconds as a long, written as the call's only argument.
     */
    public boolean isSlotClosed(long timeInMillis) throws RemoteException;
    /**
     * The Bundle argument may be null; it crosses behind a presence flag.
     */
    public void removeAlert(android.os.Bundle bundle) throws RemoteException;
    public CellAlert getCellAt(long timeInMillis) throws RemoteException;
    public VoiceAlert getNetworkInfo() throws RemoteException;
    public DataVolumeAlert getSignalInfo() throws RemoteException;
    public TrafficAlert getTrafficAt(long timeInMillis) throws RemoteException;
    public java.util.ArrayList getSessions() throws RemoteException;
    /**
     * The Bundle result may be null, sent behind the same flag.
     */
    public android.os.Bundle getRecords() throws RemoteException;
    public WifiAlert getWifiAt(long timeInMillis) throws RemoteException;
    public boolean isWifiActive(long timeInMillis) throws RemoteException;
    /**
     * Returns nothing, yet a proxy call still waits for the reply.
     */
    public void flush() throws RemoteException;
    public NetworkAlert getNetworkAt(long timeInMillis) throws RemoteException;
    public NetworkAlert getPrimaryInfo() throws RemoteException;
    public TrafficAlert getScreenInfo() throws RemoteException;
    public java.util.ArrayList getEvents() throws RemoteException;
    public java.util.ArrayList getProbes() throws RemoteException;
    /**
     * Takes a Bundle that may be null, like removeAlert.
     */
    public void addAlert(android.os.Bundle bundle) throws RemoteException;
    public java.util.ArrayList getGpsRecords() throws RemoteException;
    public java.util.ArrayList getTests() throws RemoteException;
    public java.util.ArrayList getRatInfos() throws RemoteException;
    public GeoAlert getGeoAt(long timeInMillis) throws RemoteException;
    /**
     * The boolean answer crosses as an int.
     */
    public boolean isExpired(long timeInMillis) throws RemoteException;
    public GeoAlert getGeoInfo() throws RemoteException;
    public VoiceAlert getVoiceAt(long timeInMillis) throws RemoteException;
    public DataVolumeAlert getDataAt(long timeInMillis) throws RemoteException;
    /**
     * Returns a WifiAlert, possibly null.
     */
    public WifiAlert getCallInfo() throws RemoteException;
}
