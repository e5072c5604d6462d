package app.monitor;

import android.content.Context;

import java.lang.ref.WeakReference;

import lifecycle.StopReason;

/**
 * The permission manager ("permission_manager"), as ManagerFactory creates it and KernelApi hands
 * it to the binders by name. It does nothing once started: no call, broadcast or binder method
 * asks anything of it.
 */
public class PermissionManager extends BaseManager implements KernelManager {

    public PermissionManager(Context context, ToggleState config, Broadcaster broadcaster, PermissionHelper permissionHelper,
            WeakReference kernel, ManagerRegistry registry, ObservableModel configuration) {
        super(context, config);
    }

    @Override
    protected void doStart() {
    }

    @Override
    protected void doStop(StopReason reason) {
    }

    @Override
    public String getName() {
        return "Permission";
    }
}
