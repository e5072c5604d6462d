package app.monitor;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder contract of the agent's user interface data manager, as UserInterfaceManagerService binds it under
 * "USER_INTERFACE_DATA_MANAGER". Its client calls no method on it.
 */
public interface MediaSessionListener extends IInterface
{
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements MediaSessionListener
    {
        private static final java.lang.String DESCRIPTOR = "com.v3d.equalcore.inpc.aidl.ui.IUserInterfaceDataManagerApi";
        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }
        /** The local stub in this process, else a proxy of the remote binder; null for null. */
        public static MediaSessionListener asInterface(IBinder obj)
        {
            if ((obj==null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof MediaSessionListener))) {
                return ((MediaSessionListener)iin);
            }
            return new Proxy(obj);
        }
        @Override public IBinder asBinder()
        {
            return this;
        }
        private static class Proxy implements MediaSessionListener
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
        }
    }
}
