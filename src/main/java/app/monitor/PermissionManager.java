package app.monitor;

import android.content.Context;

import java.lang.ref.WeakReference;

import lifecycle.StopReason;

/**
 * The permission manager ("permission_manager"), as ManagerFactory creates it and KernelApi hands
 * it to the binders by name. The tree tells only its constructor and that it is a manager: no
 * call, broadcast or binder method tells what it does, so it does nothing once started.
 */
public class PermissionManager extends BaseManager implements ComponentBase2 {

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
