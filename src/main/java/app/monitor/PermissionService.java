package app.monitor;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder contract of the agent's permission manager, as PermissionServiceClient binds it under
 * "PERMISSION_MANAGER". Its client calls no method on it.
 */
public interface PermissionService extends IInterface
{
    /** Local-side IPC implementation stub class. */
    public static abstract class ServiceProxy extends android.os.Binder implements PermissionService
    {
        private static final java.lang.String DESCRIPTOR = "com.v3d.equalcore.inpc.aidl.permission.IPermissionManagerApi";
        public ServiceProxy()
        {
            this.attachInterface(this, DESCRIPTOR);
        }
        /** The local stub in this process, else a proxy of the remote binder; null for null. */
        public static PermissionService fromBinder(IBinder obj)
        {
            if ((obj==null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof PermissionService))) {
                return ((PermissionService)iin);
            }
            return new Proxy(obj);
        }
        @Override public IBinder asBinder()
        {
            return this;
        }
        private static class Proxy implements PermissionService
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
