/*
 * Defines a Binder callback interface with three events, onDataReady carrying an optional
 * LogRecord, onSuccess and onFailure, plus the marshalling for both sides of the process boundary.
 * Callers get an instance through Stub.asInterface, which returns the local object when the binder
 * lives in the same process and a Proxy otherwise. The Proxy writes an interface token and the
 * arguments into a Parcel and transacts under one of three codes. The receiving Stub checks the
 * token, reads the arguments in the same order and calls the matching method, so both sides must
 * agree on DESCRIPTOR and the codes.
 */
package app.monitor;

import app.error.LogRecord;

public interface DataSpoolerListener extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements DataSpoolerListener
  {
    /** Construct the stub and attach it to the interface. */
    public Stub()
    {
      // Registers this object under DESCRIPTOR so queryLocalInterface on it returns itself, which
      // is what lets asInterface skip the Proxy in-process.
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an com.v3d.equalcore.inpc.aidl.debug.IDataSpoolerListener interface,
     * generating a proxy if needed.
     */
    public static DataSpoolerListener asInterface(android.os.IBinder obj)
    {
      // A null binder yields a null listener rather than a Proxy.
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      // queryLocalInterface answers only for a binder in this process; a non-null answer of
      // another type also ends up wrapped in a Proxy.
      if (((iin!=null)&&(iin instanceof DataSpoolerListener))) {
        return ((DataSpoolerListener)iin);
      }
      return new DataSpoolerListener.Stub.Proxy(obj);
    }

    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      // Only application call codes carry an interface token; system codes arrive without one.
      if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
        data.enforceInterface(DESCRIPTOR);
      }
      // INTERFACE_TRANSACTION returns the descriptor so a caller can check which interface it
      // reached; unknown codes go to Binder's default handling.
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_onSuccess:
        {
          this.onSuccess();
          // writeNoException marks a normal return, so the Proxy's readException returns without
          // throwing.
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onFailure:
        {
          this.onFailure();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onDataReady:
        {
          // Read as Proxy writes it: 1 followed by the record, or 0 alone for null.
          LogRecord _arg0 = (0 != data.readInt()) ? LogRecord.CREATOR.createFromParcel(data) : null;
          this.onDataReady(_arg0);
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
     * Caller-side implementation. Each method blocks in transact until the remote Stub has run the
     * method, because the flags argument is 0 rather than FLAG_ONEWAY.
     */
    private static class Proxy implements DataSpoolerListener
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

      @Override public void onDataReady(LogRecord pLogRecord) throws android.os.RemoteException
      {
        // Both Parcels come from the system pool and go back to it in the finally block, even when
        // transact or readException throws.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Writes a 1 marker and then the record, or a lone 0 for null, matching how the Stub
          // reads it.
          ParcelableWriter.writeParcelable(_data, pLogRecord, 0);
          mRemote.transact(Stub.TRANSACTION_onDataReady, _data, _reply, 0);
          // Rethrows on this side any exception the remote side wrote into the reply.
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override public void onSuccess() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_onSuccess, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override public void onFailure() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_onFailure, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }

  }
  /**
   * Proxy and Stub must use the same offsets from FIRST_CALL_TRANSACTION; changing them breaks any
   * peer built with the other values.
   */
  static final int TRANSACTION_onSuccess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
  static final int TRANSACTION_onFailure = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
  static final int TRANSACTION_onDataReady = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
  static final  java.lang.String DESCRIPTOR = "com.v3d.equalcore.inpc.aidl.debug.IDataSpoolerListener";

  /**
   * Declared inside an interface, so this class is implicitly public and static; writeParcelable
   * only forwards to the null-aware writer.
   */
  abstract class ParcelableWriter
  {
    static void writeParcelable(android.os.Parcel dest, android.os.Parcelable val, int flags)
    {
      writeNullableParcelable(dest,val,flags);
    }

    private static void writeNullableParcelable(android.os.Parcel dest, android.os.Parcelable val, int flags)
    {
      if (val!=null) {
        dest.writeInt(1);
        val.writeToParcel(dest,flags);
      }
      else {
        dest.writeInt(0);
      }
    }
  }

  public void onDataReady(LogRecord pLogRecord) throws android.os.RemoteException;

  public void onSuccess() throws android.os.RemoteException;

  public void onFailure() throws android.os.RemoteException;
}
