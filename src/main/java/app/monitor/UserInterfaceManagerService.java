/*
 * Manager for the service identified as USER_INTERFACE_DATA_MANAGER. When the service binds,
 * onBind converts the binder into a MediaSessionListener proxy and keeps it in dataManager.
 * onRelease does nothing.
 */
package app.monitor;

import android.content.Context;
import android.os.IBinder;

public class UserInterfaceManagerService extends ManagerBase {

    private MediaSessionListener dataManager;

    /**
     * Seven separate IncludedOptionsUiModel instances, one per event category, created with the
     * manager and never replaced because the fields are final.
     */
    private final IncludedOptionsUiModel sessionEvents = new IncludedOptionsUiModel();
    private final IncludedOptionsUiModel uiEvents = new IncludedOptionsUiModel();
    private final IncludedOptionsUiModel menuEvents = new IncludedOptionsUiModel();
    private final IncludedOptionsUiModel dialogEvents = new IncludedOptionsUiModel();
    private final IncludedOptionsUiModel pageEvents = new IncludedOptionsUiModel();
    private final IncludedOptionsUiModel actionEvents = new IncludedOptionsUiModel();
    private final IncludedOptionsUiModel errorEvents = new IncludedOptionsUiModel();

    public UserInterfaceManagerService(Context context, MessageFactory factory, ServiceListener listener) {
        super(context, factory, listener);
    }

    @Override
    public String getServiceName() {
        return "USER_INTERFACE_DATA_MANAGER";
    }

    @Override
    public void onBind(IBinder serviceBinder) {
        dataManager = MediaSessionListener.Stub.asInterface(serviceBinder);
    }

    @Override
    protected void onRelease() {

    }
}
