/*
 * Client for the service named PERMISSION_MANAGER; on bind it wraps the received binder in a
 * PermissionService proxy.
 */
package app.monitor;

import android.content.Context;
import android.os.IBinder;

public class PermissionServiceClient extends ManagerBase {

    /**
     * Null until onBind runs; onRelease leaves it unchanged.
     */
    private PermissionService service;

    public PermissionServiceClient(Context pContext, MessageFactory pMessageFactory, ServiceListener pContextProvider) {
        super(pContext, pMessageFactory, pContextProvider);
    }

    @Override
    public String getServiceName() {
        return "PERMISSION_MANAGER";
    }

    @Override
    public void onBind(IBinder pService) {
        service = PermissionService.ServiceProxy.fromBinder(pService);
    }

    @Override
    protected void onRelease() {
        // Nothing to do.
    }

}
